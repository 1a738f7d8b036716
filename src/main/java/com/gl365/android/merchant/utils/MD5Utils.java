/*
 * Hashes the UTF-8 bytes of the text with MessageDigest MD5 and writes the 16-byte digest as hex.
 */
package com.gl365.android.merchant.utils;

import java.security.MessageDigest;

/**
 * MD5摘要。
 */
public class MD5Utils {

	/**
	 * 返回UTF-8字节的MD5，32位小写十六进制。
	 */
	public static String changeToMD5(String plain) {
		try {
			byte[] md = MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : md) {
				// Masking each nibble keeps leading zeros, so byte 0x0A gives "0a" and the result
				// is always 32 characters.
				sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
