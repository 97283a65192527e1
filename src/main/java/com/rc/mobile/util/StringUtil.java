/*
 * Builds a random string from 62 letters and digits, with one SecureRandom draw per character; a
 * length of 0 or less gives an empty string.
 */
package com.rc.mobile.util;

import java.security.SecureRandom;

/**
 * 字符串工具
 */
public class StringUtil {

	private static final String RAND_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final SecureRandom random = new SecureRandom();

	/**
	 * 指定长度的随机字符串（字母和数字）
	 */
	public static String getRand(int length) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			// nextInt(62) picks each character with equal chance.
			sb.append(RAND_CHARS.charAt(random.nextInt(RAND_CHARS.length())));
		}
		return sb.toString();
	}
}
