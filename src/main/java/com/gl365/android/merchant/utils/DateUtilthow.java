/*
 * Reformats a server time string into the caller's pattern. It accepts epoch milliseconds or a
 * date with minutes and optional seconds.
 */
package com.gl365.android.merchant.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 服务器时间串重新格式化。
 */
public class DateUtilthow {

	/**
	 * time为yyyy-MM-dd HH:mm:ss(秒及之后可缺省)或毫秒数，按pattern输出；无法解析时原样返回。
	 */
	public static String formatXmppTime(String time, String pattern) {
		if (time == null) {
			return "";
		}
		try {
			// Two different colon positions means seconds are present. With one colon the HH:mm
			// pattern is used. With no colon the parse fails and the input is returned as given.
			Date date = time.trim().matches("\\d{10,}") ? new Date(Long.parseLong(time.trim()))
					: new SimpleDateFormat(time.trim().indexOf(':') != time.trim().lastIndexOf(':')
							? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm").parse(time.trim());
			return new SimpleDateFormat(pattern).format(date);
		} catch (Exception e) {
			return time;
		}
	}
}
