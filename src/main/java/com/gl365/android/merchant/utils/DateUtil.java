package com.gl365.android.merchant.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期与字符串互转，默认格式yyyy-MM-dd HH:mm:ss。
 */
public class DateUtil {

	public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String date2Str(Date date) {
		return new SimpleDateFormat(DEFAULT_PATTERN).format(date);
	}

	/**
	 * pattern为null时用默认格式；无法解析时返回null。
	 */
	public static Date str2Date(String str, String pattern) {
		try {
			return new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern).parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
