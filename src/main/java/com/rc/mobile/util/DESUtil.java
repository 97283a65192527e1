/*
 * Encrypts and decrypts text with DES in CBC mode with PKCS5 padding. UTF-8 text becomes Base64
 * ciphertext, and Base64 ciphertext becomes text again. Both public methods build a new Cipher
 * through createCipher on every call. On any failure they print the stack trace and return null.
 */
package com.rc.mobile.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES 加解密：DES/CBC/PKCS5Padding，密钥和向量都是 8 位密钥字符串的 UTF-8 字节，密文为 Base64 文本
 */
public class DESUtil {

	private static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";

	/**
	 * 加密，失败返回 null
	 */
	public static String encryptDES(String text, String key) {
		try {
			Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, key);
			byte[] data = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(data);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * 解密，失败返回 null
	 */
	public static String decryptDES(String text, String key) {
		try {
			Cipher cipher = createCipher(Cipher.DECRYPT_MODE, key);
			// Trimming removes surrounding spaces and line breaks, which the standard Base64
			// decoder would reject.
			byte[] data = cipher.doFinal(Base64.getDecoder().decode(text.trim()));
			return new String(data, StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static Cipher createCipher(int mode, String key) throws Exception {
		byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// DESKeySpec takes the first 8 key bytes, and the IV reuses bytes 0 to 7. A key shorter
		// than 8 UTF-8 bytes throws here, and both callers turn that into null.
		cipher.init(mode, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(keyBytes, 0, 8));
		return cipher;
	}
}
