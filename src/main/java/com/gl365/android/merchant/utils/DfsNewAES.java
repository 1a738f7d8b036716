/*
 * Builds request signatures. The map form joins the entries into k=v&k=v text, signs that text and
 * writes the result back under "sign". The string form encrypts with Constant.AESKEY through
 * encrypt.
 */
package com.gl365.android.merchant.utils;

import com.gl365.android.merchant.constant.Constant;

import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 商户服务器(agentapp.action)请求签名：明文(UTF-8)用Constant.AESKEY做AES/ECB/PKCS5Padding加密，
 * 结果写成大写十六进制，可直接拼进URL。
 */
public class DfsNewAES implements IAES {

	@Override
	public String encode(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		// Values go in without URL encoding, and iteration order decides the signed text. So maps
		// with equal entries but different orders sign differently.
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
		}
		String sign = encode(sb.toString());
		// The map is modified, so a second call on the same map includes the earlier sign entry in
		// the signed text.
		params.put("sign", sign);
		return sign;
	}

	@Override
	public String encode(String plain) {
		return encrypt(Constant.AESKEY, plain);
	}

	/** AES/ECB/PKCS5Padding of plain (UTF-8) with key (16, 24 or 32 bytes), as upper-case hex. */
	public static String encrypt(String key, String plain) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
			byte[] out = cipher.doFinal(plain.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(out.length * 2);
			for (byte b : out) {
				// Each byte becomes two hex digits, high nibble first. Masking with 0xF drops the
				// sign extension, so byte -1 gives "ff".
				sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			// The AES output is a whole number of 16-byte blocks, so the hex length is always a
			// multiple of 32.
			return sb.toString().toUpperCase();
		} catch (Exception e) {
			// Only a key that is not 16/24/32 bytes gets here.
			throw new IllegalStateException(e);
		}
	}
}
