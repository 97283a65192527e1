/*
 * Collects text fields and files in insertion order and turns them into either a GET query string
 * or a POST entity. getEntity sends a urlencoded form when there are no files and a multipart body
 * when there is at least one file. Text fields go into both formats, but files appear only in the
 * multipart body and never in the query string.
 */
package com.rc.mobile.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

/**
 * 请求参数：文本字段和文件。
 * 只有文本字段时 POST 为 urlencoded 表单，带文件时为 multipart；GET 时拼成查询串。
 */
public class RequestParams {

	private static final String ENCODING = "UTF-8";

	/**
	 * LinkedHashMap keeps insertion order, so fields are encoded in the order they were put.
	 * Putting an existing key again replaces its value but keeps its first position.
	 */
	private Map<String, String> urlParams = new LinkedHashMap<String, String>();
	private Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public RequestParams() {
	}

	public RequestParams(String key, String value) {
		put(key, value);
	}

	public void put(String key, String value) {
		// A null key or a null value is ignored without any error, so unset optional fields simply
		// drop out of the request.
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	public void put(String key, File file) throws FileNotFoundException {
		// A missing file fails here at put time; existence is not checked again later when the
		// entity is built.
		if (file == null || !file.exists()) {
			throw new FileNotFoundException(file == null ? null : file.getPath());
		}
		fileParams.put(key, file);
	}

	/**
	 * GET 用的查询串
	 */
	String getParamString() {
		// For example, a=1 and b="x y" become "a=1&b=x+y" after UTF-8 URL encoding; files are left
		// out.
		return URLEncodedUtils.format(getParamsList(), ENCODING);
	}

	/**
	 * POST 用的请求体
	 */
	HttpEntity getEntity() throws UnsupportedEncodingException {
		// With no files, the body is a urlencoded form of the text fields; no fields at all gives
		// an empty form body.
		if (fileParams.isEmpty()) {
			return new UrlEncodedFormEntity(getParamsList(), ENCODING);
		}
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		// UTF-8 is set so that non-ASCII field names and file names are written as UTF-8 in the
		// part headers.
		builder.setCharset(Charset.forName(ENCODING));
		ContentType textType = ContentType.create("text/plain", ENCODING);
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			builder.addTextBody(entry.getKey(), entry.getValue(), textType);
		}
		for (Map.Entry<String, File> entry : fileParams.entrySet()) {
			File file = entry.getValue();
			// Each file is sent as an octet-stream part, with the file's own name as the part's
			// filename.
			builder.addBinaryBody(entry.getKey(), file, ContentType.APPLICATION_OCTET_STREAM, file.getName());
		}
		return builder.build();
	}

	private List<NameValuePair> getParamsList() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return list;
	}
}
