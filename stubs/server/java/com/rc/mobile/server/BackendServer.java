// Stand-in for the app's backend (test code, not part of the app): HTTP, protocol and DES.
package com.rc.mobile.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 后台服务的替身（stand-in for the app's backend）：在 127.0.0.1 上用 JDK 的 HttpServer 回答 App 的全部请求。
 * 协议：表单字段 jsonstr；login 明文收 LoginBeanIn，用其中新的 deskey 加密回答；其余请求是 JsonMsgIn，
 * obj 为 JSON 文本（明文接口）或 DES 文本（加密接口，密钥是该 token 登录时的 deskey），回答同样方式。
 * 上传（multipart 的 file 部分）回答 "success"；image/ 下是生成的纯色 PNG，upload/ 下是上传的文件，
 * sucaifenlei/N 是简单的 HTML 页面。业务和数据在 BackendStore。
 */
public class BackendServer implements HttpHandler {

	/** 未登录时 App 的 Global.deskey */
	public static final String DEFAULT_KEY = "12345678";

	private HttpServer http;
	private BackendStore store;

	/**
	 * 在 127.0.0.1 的 port 端口启动，port 为 0 时用空闲端口
	 */
	public static BackendServer start(int port) throws IOException {
		BackendServer server = new BackendServer();
		server.store = new BackendStore();
		server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.http.createContext("/", server);
		server.http.start();
		return server;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** 以 / 结尾，可直接作 Global.serverurl */
	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	/** 替身的数据，供测试查看 */
	public BackendStore getStore() {
		return store;
	}

	public static void main(String[] args) throws IOException {
		String port = args.length > 0 ? args[0] : System.getProperty("backend.port", "0");
		BackendServer server = start(Integer.parseInt(port));
		System.out.println("Backend stand-in running at " + server.getUrl());
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().substring(1);
			byte[] body = readAll(exchange.getRequestBody());
			if (path.startsWith("image/")) {
				reply(exchange, 200, "image/png", png(path.hashCode()));
			} else if (path.startsWith("upload/")) {
				byte[] data = store.uploads.get(path);
				reply(exchange, data == null ? 404 : 200, "image/jpeg", data == null ? new byte[0] : data);
			} else if (path.startsWith("sucaifenlei/")) {
				reply(exchange, 200, "text/html; charset=UTF-8", store.page(path.substring(12)).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("uploadHeadPhotoFile/") || path.startsWith("uploadTempFile/")) {
				String name = path.substring(path.indexOf('/') + 1);
				byte[] file = multipartFile(exchange.getRequestHeaders().getFirst("Content-Type"), body);
				boolean ok = file != null && (path.startsWith("uploadTempFile/") ? store.uploadTemp(name, file) : store.uploadHead(name, file));
				reply(exchange, 200, "text/plain; charset=UTF-8", (ok ? "success" : "fail").getBytes(StandardCharsets.UTF_8));
			} else {
				Map<String, String> form = form(exchange.getRequestURI().getRawQuery());
				form.putAll(form(new String(body, StandardCharsets.UTF_8)));
				String answer = answer(path, form.get("jsonstr"));
				reply(exchange, 200, "text/plain; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			reply(exchange, 500, "text/plain", new byte[0]);
		}
	}

	/**
	 * 一次请求的回答正文
	 */
	private String answer(String action, String jsonstr) {
		if ("login".equals(action)) {
			JsonObject in = parse(jsonstr);
			String key = BackendStore.str(in, "deskey");
			if (key == null || key.length() < 8) {
				key = DEFAULT_KEY;
			}
			return encrypt(call(action, null, in).toString(), key);
		}
		JsonObject msgIn = parse(jsonstr);
		String token = BackendStore.str(msgIn, "token");
		String obj = BackendStore.str(msgIn, "obj");
		// 明文接口的 obj 是 JSON 文本，加密接口的是 Base64 密文
		boolean plain = obj == null || obj.startsWith("{") || obj.startsWith("[") || "null".equals(obj);
		String key = store.keyOf(token);
		String text = plain ? (obj == null ? "{}" : obj) : decrypt(obj, key);
		JsonObject out = text == null ? error("请求无法解密，请重新登录") : call(action, token, parse(text));
		return plain ? out.toString() : encrypt(out.toString(), key);
	}

	private JsonObject call(String action, String token, JsonObject in) {
		try {
			return store.handle(action, token, in);
		} catch (BackendStore.Fail fail) {
			return error(fail.getMessage());
		}
	}

	private static JsonObject error(String message) {
		JsonObject info = new JsonObject();
		info.addProperty("errorMsg", message);
		info.addProperty("errorCode", -1);
		JsonArray infos = new JsonArray();
		infos.add(info);
		JsonObject out = new JsonObject();
		out.addProperty("resultCode", -1);
		out.add("errorInfos", infos);
		return out;
	}

	private static JsonObject parse(String text) {
		try {
			JsonElement element = JsonParser.parseString(text);
			if (element.isJsonObject()) {
				return element.getAsJsonObject();
			}
		} catch (Exception ex) {
			// 不是 JSON 对象时按空请求处理
		}
		return new JsonObject();
	}

	// ---------- DES：DES/CBC/PKCS5Padding，密钥和向量为 8 位密钥的 UTF-8 字节，密文 Base64 ----------

	static String encrypt(String text, String key) {
		try {
			return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	static String decrypt(String text, String key) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			return null;
		}
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		byte[] bytes = key.getBytes(StandardCharsets.UTF_8);
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(bytes)), new IvParameterSpec(bytes, 0, 8));
		return cipher;
	}

	// ---------- HTTP 细节 ----------

	private static Map<String, String> form(String text) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (text == null || text.length() == 0) {
			return map;
		}
		for (String pair : text.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		return map;
	}

	/**
	 * multipart/form-data 中名为 file 的部分的内容
	 */
	private static byte[] multipartFile(String contentType, byte[] body) {
		if (contentType == null || contentType.indexOf("boundary=") < 0) {
			return null;
		}
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
		// ISO-8859-1 把字节一一映射成字符，便于查找
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd > 0 && part.substring(0, headEnd).indexOf("name=\"file\"") >= 0) {
				String content = part.substring(headEnd + 4);
				if (content.endsWith("\r\n")) {
					content = content.substring(0, content.length() - 2);
				}
				return content.getBytes(StandardCharsets.ISO_8859_1);
			}
		}
		return null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void reply(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}

	/**
	 * 64x64 的纯色 PNG 图片，颜色由 seed 决定
	 */
	static byte[] png(int seed) throws IOException {
		int size = 64;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < size; y++) {
			raw.write(0);
			for (int x = 0; x < size; x++) {
				raw.write(0x80 | (seed >> 16) & 0x7f);
				raw.write(0x80 | (seed >> 8) & 0x7f);
				raw.write(0x80 | seed & 0x7f);
			}
		}
		ByteArrayOutputStream deflated = new ByteArrayOutputStream();
		DeflaterOutputStream deflater = new DeflaterOutputStream(deflated);
		deflater.write(raw.toByteArray());
		deflater.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 137, 80, 78, 71, 13, 10, 26, 10 });
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(header);
		data.writeInt(size);
		data.writeInt(size);
		data.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(out, "IHDR", header.toByteArray());
		chunk(out, "IDAT", deflated.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream stream = new DataOutputStream(out);
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		stream.writeInt(data.length);
		stream.write(name);
		stream.write(data);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		stream.writeInt((int) crc.getValue());
	}
}
