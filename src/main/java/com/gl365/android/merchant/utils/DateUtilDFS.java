/*
 * Parses chat timestamps and turns them into short labels. stringToShortDate accepts epoch
 * milliseconds or two text forms, and falls back to the current time. Both display methods sort a
 * date with daysAgo into today, yesterday or older, then use sameYear to decide whether the year
 * is shown.
 */
package com.gl365.android.merchant.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 聊天与消息列表的时间：存储格式yyyy-MM-dd HH:mm:ss，显示时按今天/昨天/今年/更早缩写。
 */
public class DateUtilDFS {

	/** 当前时间，yyyy-MM-dd HH:mm:ss */
	public static String getStandardDateTime() {
		return DateUtil.date2Str(new Date());
	}

	/**
	 * 解析yyyy-MM-dd HH:mm:ss(之后的毫秒等被忽略)、yyyy-MM-dd或毫秒数；都不是时返回当前时间。
	 */
	public static Date stringToShortDate(String str) {
		if (str != null) {
			str = str.trim();
			// A string of ten or more digits is taken as epoch milliseconds, such as a 13-digit
			// server value. Shorter digit strings fall through to the text patterns.
			if (str.matches("\\d{10,}")) {
				return new Date(Long.parseLong(str));
			}
			// The full pattern is tried first. SimpleDateFormat.parse ignores trailing text, so
			// trying date-only first would turn every full timestamp into midnight.
			for (String p : new String[] { DateUtil.DEFAULT_PATTERN, "yyyy-MM-dd" }) {
				try {
					return new SimpleDateFormat(p).parse(str);
				} catch (Exception e) {
					// next pattern
				}
			}
		}
		// Null or unparseable input gives the current time rather than null.
		return new Date();
	}

	/** 聊天记录：今天HH:mm，昨天"昨天 HH:mm"，今年MM-dd HH:mm，更早yyyy-MM-dd HH:mm */
	public static String getTimeDisplay(Date date) {
		int days = daysAgo(date);
		String hm = new SimpleDateFormat("HH:mm").format(date);
		if (days == 0) {
			return hm;
		} else if (days == 1) {
			return "昨天 " + hm;
		}
		return new SimpleDateFormat(sameYear(date) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm").format(date);
	}

	/** 会话列表：今天HH:mm，昨天"昨天"，今年MM-dd，更早yyyy-MM-dd */
	public static String getTimeDisplayAtIMFragment(Date date) {
		int days = daysAgo(date);
		if (days == 0) {
			return new SimpleDateFormat("HH:mm").format(date);
		} else if (days == 1) {
			return "昨天";
		}
		return new SimpleDateFormat(sameYear(date) ? "MM-dd" : "yyyy-MM-dd").format(date);
	}

	/** 0为今天，1为昨天；将来的时间算作今天 */
	private static int daysAgo(Date date) {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		long start = today.getTimeInMillis();
		// Local midnight today is the cutoff for day 0.
		if (date.getTime() >= start) {
			return 0;
		}
		// Stepping back one calendar day keeps the cutoff on midnight. Anything before yesterday's
		// midnight returns 2.
		today.add(Calendar.DAY_OF_MONTH, -1);
		return date.getTime() >= today.getTimeInMillis() ? 1 : 2;
	}

	private static boolean sameYear(Date date) {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Compares calendar years in the default time zone, so a date from late last year shown
		// early this year gets the full yyyy form.
		c.setTime(date);
		return c.get(Calendar.YEAR) == year;
	}
}
