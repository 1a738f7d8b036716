/*
 * Null and blank helpers. TextUtilsAndTrim gives either a trimmed non-empty string or null.
 */
package com.gl365.android.merchant.utils;

/**
 * 字符串判空与去空白。
 */
public class StringUtil {

	/** 非null且去掉首尾空白后不为空 */
	public static boolean notEmpty(String s) {
		return s != null && s.trim().length() > 0;
	}

	/** null变为"" */
	public static String doEmpty(String s) {
		return s == null ? "" : s;
	}

	/** 去掉首尾空白；null或空白串返回null */
	public static String TextUtilsAndTrim(String s) {
		return notEmpty(s) ? s.trim() : null;
	}
}
