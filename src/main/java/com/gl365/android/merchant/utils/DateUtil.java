/*
 * Thin layer over DateTimeUtils that fixes one default pattern, so callers convert between Date
 * and String without naming a format.
 */
package com.gl365.android.merchant.utils;

import java.util.Date;

/**
 * 日期与字符串互转，默认格式yyyy-MM-dd HH:mm:ss。
 */
public class DateUtil {

	/**
	 * Read from DateTimeUtils so both classes share a single format.
	 */
	public static final String DEFAULT_PATTERN = DateTimeUtils.formatDataTimeString;

	public static String date2Str(Date date) {
		return DateTimeUtils.formatData(date, DEFAULT_PATTERN);
	}

	/**
	 * pattern为null时用默认格式；无法解析时返回null。
	 */
	public static Date str2Date(String str, String pattern) {
		return DateTimeUtils.getDateByFormat(str, pattern == null ? DEFAULT_PATTERN : pattern);
	}
}
