/*
 * Returns the Base64 text of the bytes as a char array, using the Android encoder.
 */
package com.gl365.android.merchant.utils;

import android.util.Base64;

/**
 * Base64编码(不换行)。
 */
public class Base64Coder {

	public static char[] encode(byte[] in) {
		return Base64.encodeToString(in, Base64.NO_WRAP).toCharArray();
	}
}
