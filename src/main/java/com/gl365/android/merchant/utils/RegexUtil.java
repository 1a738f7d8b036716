/*
 * Precompiled patterns for the digits-only and the contains-Chinese checks. Null input gives false
 * for both.
 */
package com.gl365.android.merchant.utils;

import java.util.regex.Pattern;

/**
 * 正则校验。
 */
public class RegexUtil {

	private static final Pattern NUMERIC = Pattern.compile("[0-9]+");
	private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

	/** 非空且全为数字 */
	public static boolean isNumeric(String s) {
		return s != null && NUMERIC.matcher(s).matches();
	}

	/** 含有汉字时为true */
	public static boolean isFilterChineseLan(String s) {
		// find succeeds on any single character in the basic CJK range. matches above needs the
		// whole string to be digits.
		return s != null && CHINESE.matcher(s).find();
	}
}
