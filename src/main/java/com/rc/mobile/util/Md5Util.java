/*
 * Returns the MD5 digest of the text's UTF-8 bytes as 32 lowercase hex characters, or an empty
 * string if the digest cannot be made.
 */
package com.rc.mobile.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 工具
 */
public class Md5Util {

	/**
	 * 字符串的 MD5 值（32位小写十六进制）
	 */
	public static String getMD5(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// String.valueOf turns a null text into the four letters null, so null is hashed
			// instead of throwing.
			byte[] digest = md.digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
			StringBuffer sb = new StringBuffer();
			for (byte b : digest) {
				// b & 0xff gives 0 to 255, and %02x pads to two digits, e.g. 10 becomes 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
			return "";
		}
	}
}
