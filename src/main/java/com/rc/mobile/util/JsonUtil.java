/*
 * Converts between objects and JSON with one shared Gson, and adds DES-wrapped variants for
 * JsonMsgOut messages. All object-to-JSON methods call gson.toJson. The parsing methods catch any
 * exception and return null. The DES pair encrypts the JSON with Global.deskey, or decrypts with
 * it before parsing. The Plain pair has the same shape without encryption, so a caller switches
 * modes by choosing the method.
 */
package com.rc.mobile.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.model.JsonMsgOut;

import java.util.List;
import java.util.Map;

/**
 * JSON 工具（Gson）
 */
public class JsonUtil {

	/**
	 * Gson instances are thread-safe, so one static instance serves every call.
	 */
	private static Gson gson = new Gson();

	/**
	 * 对象转 JSON
	 */
	public static String createJsonString(Object obj) {
		return gson.toJson(obj);
	}

	public static String ObjToJson(Object obj) {
		return gson.toJson(obj);
	}

	public static String getJsonStr(Object obj) {
		return gson.toJson(obj);
	}

	/**
	 * JSON 转对象，失败返回 null
	 */
	public static <T> T getByJson(String json, Class<T> cls) {
		try {
			return gson.fromJson(json, cls);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public static <T> T getObject(String json, Class<T> cls) {
		return getByJson(json, cls);
	}

	/**
	 * JSON 数组转 cls 的列表，失败返回 null
	 */
	public static <T> List<T> getListObject(String json, Class<T> cls) {
		try {
			// getParameterized builds the type List<cls> at run time, so the elements are parsed
			// as cls rather than as Gson's default map objects.
			return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * JSON 对象转 Map，失败返回 null
	 */
	public static Map<String, Object> getMapObj(String json) {
		try {
			// For Object values Gson reads JSON numbers as Double, e.g. {"a":1} gives a = 1.0.
			return gson.fromJson(json, new TypeToken<Map<String, Object>>() {
			}.getType());
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public static JsonMsgOut jsonToJsonMsgOut(String json) {
		// Null or empty input gives null without parsing.
		if (json == null || json.length() == 0) {
			return null;
		}
		return getByJson(json, JsonMsgOut.class);
	}

	/**
	 * 对象转 JSON 后用 Global.deskey 做 DES 加密
	 */
	public static String ObjToJsonWithDES(Object obj) {
		return DESUtil.encryptDES(createJsonString(obj), Global.deskey);
	}

	/**
	 * 用 Global.deskey 解密后转 JsonMsgOut
	 */
	public static JsonMsgOut desJsonToJsonMsgOut(String content) {
		if (content == null || content.length() == 0) {
			return null;
		}
		// If decryption fails, decryptDES returns null and jsonToJsonMsgOut returns null as well,
		// so one null covers both bad ciphertext and bad JSON.
		return jsonToJsonMsgOut(DESUtil.decryptDES(content, Global.deskey));
	}

	/**
	 * 明码：对象转 JSON，不加密
	 */
	public static String ObjToJsonWithDESPlain(Object obj) {
		return createJsonString(obj);
	}

	/**
	 * 明码：JSON 转 JsonMsgOut，不解密
	 */
	public static JsonMsgOut desJsonToJsonMsgOutPlain(String content) {
		return jsonToJsonMsgOut(content);
	}
}
