/*
 * Static helpers that format and parse dates, add days, and count days between dates. Each call
 * creates its own SimpleDateFormat or Calendar, so no formatter state is shared. The "ToInt"
 * methods return epoch seconds as text by cutting a millisecond value to its first ten digits.
 * Most errors are printed and swallowed, and the method then returns "", null, -1 or 0. Day
 * differences are worked out in two ways: from calendar fields (dateInterval with numerical), or
 * by dividing millisecond differences (calDateDay, getDistDates).
 */
package com.gl365.android.merchant.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateTimeUtils {
	public static final String formatDataString = "yyyy-MM-dd";
	public static final String formatDataStringCN = "yyyy年MM月dd";
	public static final String formatDataTimeString = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 格式化日期；date为空，返回当前日期
	 * 
	 * @param date
	 *            Date
	 * @param formatDataString
	 *            String
	 * @return String
	 */
	public static final String formatData(Date date, String formatDataString) {
		String result = "";
		// A null pattern falls back to yyyy-MM-dd, and a null date on the next lines means now.
		formatDataString = (formatDataString == null ? "yyyy-MM-dd"
				: formatDataString);
		DateFormat df = new SimpleDateFormat(formatDataString);
		if (date == null) {
			result = df.format(new Date());
		} else {
			result = df.format(date);
		}

		return result;
	}

	/**
	 * 格式化日期,pattern形式 如果时间为空以当前时间为准
	 * 
	 * @param dateString
	 *            String
	 * @param formatDataString
	 *            String
	 * @return String
	 */
	public static final String formatDataString(String dateString,
			String formatDataString) {
		String result = "";
		formatDataString = (formatDataString == null ? "yyyy-MM-dd"
				: formatDataString);
		// 用于格式化时间字符串
		DateFormat df = new SimpleDateFormat(formatDataString);
		if (dateString == null) {
			// 获取当前时间
			result = df.format(new Date());
		} else {
			// 转换为时间类型
			try {
				// Parsing and then formatting with the same pattern pads the fields; for example
				// "2017-5-5" becomes "2017-05-05". If parsing fails, the result stays "".
				Date date = df.parse(dateString);
				// 格式化当前时间
				result = df.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 格式化日期,默认pattern形式
	 * 
	 * @param dateString
	 *            String
	 * @return String
	 */
	public static final String formatDataString(String dateString) {

		return formatDataString(dateString, null);
	}

	/**
	 * 字符串 转 日期 "2017-05-05"
	 * 
	 * @param str
	 * @return
	 */
	public static Date StrToDate(String str) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			// Returns null if the text does not match yyyy-MM-dd.
			date = format.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 当前日期
	 * 
	 * @return String
	 */
	public static final String getCurrDataString() {
		String result = "";
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			result = df.format(new Date());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 当前日期时间
	 * 
	 * @return String
	 */
	public static final String getCurrDataTimeString() {
		String result = "";
		DateFormat df = new SimpleDateFormat(formatDataTimeString);
		try {
			result = df.format(new Date());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取现在时间-转化int类型
	 * 
	 * @return String
	 */
	public static final String getCurrDataNowToInt() {
		String result = "";
		SimpleDateFormat dft = new SimpleDateFormat(formatDataTimeString);
		try {
			// Formatting and then parsing again drops the milliseconds, so 12:00:00.789 becomes
			// 12:00:00.000.
			Date date = dft.parse(dft.format(new Date()));
			String times = date.getTime() + "";
			// Keeping the first ten digits turns milliseconds into seconds only while the value
			// has 13 digits; for example 1494000000123 becomes "1494000000".
			times = times.substring(0, 10);
			result = times;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 当前日期(0点0分0秒) -转化int类型 获取到时间戳(s)
	 * 
	 * @return String
	 */
	public static final String getCurrData00ToInt() {
		String result = "";
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat dft = new SimpleDateFormat(formatDataTimeString);
		try {
			// Midnight of today in the default time zone; 23:59:59 is used the same way below for
			// the end of the day.
			Date date = dft.parse(df.format(new Date()) + " 00:00:00");
			String times = date.getTime() + "";
			times = times.substring(0, 10);
			result = times;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 当前日期(23点59分59秒) -转化int类型 获取到时间戳(s)
	 * 
	 * @return String
	 */
	public static final String getCurrData24ToInt() {
		String result = "";
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat dft = new SimpleDateFormat(formatDataTimeString);
		try {
			Date date = dft.parse(df.format(new Date()) + " 23:59:59");
			String times = date.getTime() + "";
			times = times.substring(0, 10);
			result = times;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 日期+N天 得时间戳(s)
	 * 
	 * @param startDate
	 *            String
	 * @param i
	 *            int
	 * @return String
	 */
	public static final String formatDataString(String startDate, int i) {
		String result = "";
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// startDate must be yyyy-MM-dd; it is shifted by i days and then returned as epoch
			// seconds.
			Date Date_1 = df.parse(startDate);
			result = formatDataTimeToInt(Date_1, i);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 时间类型 如:"2014-05-27 00:00:00" 1、转化int类型 获取到时间戳(s)
	 * 
	 * @回参 String
	 */
	public static final String formatDataTimeToInt(String dateString) {
		return formatDataTimeToInt(dateString, 0);
	}

	/**
	 * 字符串时间类型 如:"2014-05-27 00:00:00" 转化int类型 获取到时间戳(s)
	 * 
	 * @回参 String
	 */
	public static final String formatDataTimeToInt(String dateString, int i) {
		String result = "";
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			java.util.Date Date_1;
			Date_1 = df.parse(dateString);
			result = formatDataTimeToInt(Date_1, i);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 当前时间-转化int类型 获取到时间戳(s)
	 * 
	 * @回参 String
	 */
	public static final String getCurrDataTimeToInt() {
		return formatDataTimeToInt(new Date(), 0);
	}

	/**
	 * 时间-转化int类型 获取到时间戳(s).无日期加操作
	 * 
	 * @返回 String
	 */
	public static final String formatDataTimeToInt(Date date) {
		return formatDataTimeToInt(date, 0);
	}

	/**
	 * 时间-转化int类型 获取到时间戳(s). i 大于0时返回加 i 天后的时间
	 * 
	 * @返回 String
	 */
	public static final String formatDataTimeToInt(Date date, int i) {
		String result = "";
		try {
			// Days are added only when i is positive; zero or a negative i keeps the date as it
			// is, so i = -3 returns the original date.
			Date Date_1 = i > 0 ? addDay(date, i) : date;
			String times = Date_1.getTime() + "";
			times = times.substring(0, 10);
			result = times;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 日期+N天
	 * 
	 * @param date
	 *            Date
	 * @param num
	 *            int
	 * @回参 Date
	 */
	public static final Date addDay(Date date, int num) {
		Calendar startDT = Calendar.getInstance();
		startDT.setTime(date);
		// Adding to DAY_OF_MONTH carries into the month and year, so Jan 31 plus 1 gives Feb 1.
		startDT.add(Calendar.DAY_OF_MONTH, num);
		return startDT.getTime();
	}

	/**
	 * 日期相减 字符串 （默认yyyyMMdd）
	 * 
	 * @ aDate ,bDate
	 * @回参int
	 */
	public static final int compareDay(String aDate, String bDate) {
		int day = -1;
		long cha1 = getDateTime(aDate);
		long cha2 = getDateTime(bDate);

		// Both strings are read as yyyyMMdd, and the result is a minus b; for example ("20170510",
		// "20170505") gives 5.
		day = dateInterval(cha1, cha2);
		return day;
	}

	/**
	 * 日期相减 当前日期与bDate
	 * 
	 * @ bDate
	 * @回参int
	 */
	public static final int compareDay(String bDate) {
		int day = -1;
		try {
			// Today is formatted as yyyyMMdd and then parsed back, so it compares at midnight,
			// like bDate.
			long cha1 = getDateTime(formatDataString(null, "yyyyMMdd"));
			long cha2 = getDateTime(bDate);

			day = dateInterval(cha1, cha2);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return day;
	}

	public static long getDateTime(String aDate) {
		return getDateByFormat(aDate, "yyyyMMdd").getTime();
	}

	/**
	 * 字符转日期
	 * 
	 * @param str
	 * @return
	 */
	public static Date getDateByFormat(String aDate, String str) {
		SimpleDateFormat sdf = new SimpleDateFormat(str);
		Date d = null;
		try {
			// Any parse error is swallowed and d stays null.
			d = sdf.parse(aDate);
		} catch (Exception e) {
		}
		return d;
	}

	/**
	 * 两个日期相差的天数:cha1-cha2
	 * 
	 * @param cha1
	 * @param cha2
	 * @return
	 */
	public static int dateInterval(long cha1, long cha2) {
		Calendar aCalendar1 = Calendar.getInstance();
		aCalendar1.setTimeInMillis(cha1);
		Calendar aCalendar2 = Calendar.getInstance();
		aCalendar2.setTimeInMillis(cha2);
		int year1 = aCalendar1.get(Calendar.YEAR);
		int year2 = aCalendar2.get(Calendar.YEAR);

		int day1 = aCalendar1.get(Calendar.DAY_OF_YEAR);
		int day2 = aCalendar2.get(Calendar.DAY_OF_YEAR);
		int days = 0;// 两个日期间隔天数
		int maxDays = 0;
		// If year1 is not after year2, the result is just day1 minus day2 with no year correction.
		int b = year1 - year2;
		if (b > 0) {
			days = numerical(maxDays, day1, day2, year1, year2, aCalendar2);
		} else {
			days = day1 - day2;
		}
		return days;
	}

	/**
	 * 计算间隔天数
	 * 
	 * @param maxDays
	 * @param day1
	 * @param day2
	 * @param year1
	 * @param year2
	 * @param aCalendar2
	 * @return
	 */
	public static int numerical(int maxDays, int day1, int day2, int year1,
			int year2, Calendar aCalendar2) {
		int days = 0;
		// Starts from the day-of-year difference. The loop then adds the lengths of the years from
		// year2+1 through year1, then adds 1 if year2 is a leap year and subtracts 1 if year1 is
		// one. This equals the sum of year2 through year1-1. Example: 2017-12-30 to 2018-01-05
		// gives 5-364+365 = 6. aCalendar2 is moved forward in place.
		days = day1 - day2;
		int betweenYear = year1 - year2;
		List<Integer> d366 = new ArrayList<Integer>();
		if (aCalendar2.getActualMaximum(Calendar.DAY_OF_YEAR) == 366) {
			System.out.println(aCalendar2.getActualMaximum(Calendar.DAY_OF_YEAR));
			days = days + 1;
		}
		// Each pass moves aCalendar2 forward one year; lengths of 366 are held in d366 and added
		// after the loop.
		for (int i = 0; i < betweenYear; i++) {
			aCalendar2.set(Calendar.YEAR, aCalendar2.get(Calendar.YEAR) + 1);
			int d = aCalendar2.getActualMaximum(Calendar.DAY_OF_YEAR);
			if (d != 366) {
				days += d;
			} else {
				d366.add(d);
			}
			// 减去闰年相差日期
			if (i == betweenYear - 1 && d == 366) {
				days--;
			}
		}
		for (int i = 0; i < d366.size(); i++) {
			if (d366.size() >= 1) {
				days += d366.get(i);
			}
		}
		return days;
	}

	/**
	 * 获取yyyy-MM-dd 格式的计算天数
	 * 
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public static final int calDateDay(String startDate, String endDate) {
		int result = 0;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = df.parse(startDate);
			Date currDate = df.parse(endDate);
			long l1 = date.getTime();
			long l2 = currDate.getTime();
			// Whole days are truncated, and +1 counts both end dates: 2017-05-01 to 2017-05-05
			// gives 4+1 = 5, and the same date gives 1. A parse failure returns 0.
			long ll = (l2 - l1) / 1000 / 3600 / 24;
			result = (int) ll + 1;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * These are instance methods, so they need an object; ParseException is passed to the caller.
	 */
	public long getDistDates(String str1, String str2) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date1 = sdf.parse(str1);
		Date date2 = sdf.parse(str2);
		return getDistDates(date1, date2);
	}

	public long getDistDates(Date startDate, Date endDate) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(startDate);
		long timestart = calendar.getTimeInMillis();
		calendar.setTime(endDate);
		long timeend = calendar.getTimeInMillis();

		// The absolute value makes the order of the dates irrelevant, and the division truncates
		// to whole days; 2017-05-05 and 2017-05-01 give 4.
		return Math.abs(timeend - timestart) / (1000 * 60 * 60 * 24);
	}

	/**
	 * 获取指定月的之前几个月 1.1、引用 getMonthsAgo(12,true)
	 * 
	 * @param int months 几个月
	 * @param boolean isPlusCurrMonth 是否包含当前月
	 * @return String
	 */

	public static String getMonthsAgo(int months, boolean isPlusCurrMonth) {
		return getMonthsAgo(null, months, isPlusCurrMonth);
	}

	/**
	 * 获取指定月 传date 获取date(yyyyMM) 的之前几个月
	 * 
	 * @param date
	 *            Date
	 * @param months
	 *            int
	 * @param isPlusCurrMonth
	 *            boolean
	 * @return String
	 */
	public static String getMonthsAgo(Date date, int months,
			boolean isPlusCurrMonth) {
		String retMonths = null;
		Calendar cal = Calendar.getInstance();
		// The base month is now unless a date is given.
		cal.setTime(new Date());
		if (date != null) {
			cal.setTime(date);
		}
		// Leaving out the current month starts the list one month earlier.
		if (!isPlusCurrMonth) {
			cal.add(Calendar.MONTH, -1);
		}
		// Months are joined newest first; for example March 2017 with 3 months including the
		// current one gives "201703,201702,201701". If months is zero or less, the result is null.
		for (int i = 0; i < months; i++) {
			if (retMonths == null) {
				retMonths = formatData(cal.getTime(), "yyyyMM");
			} else {
				retMonths += ("," + formatData(cal.getTime(), "yyyyMM"));
			}
			cal.add(Calendar.MONTH, -1);
		}
		return retMonths;
	}

	/**
	 * Prints 15 months counting back from and including the current one, followed by the current
	 * time in milliseconds.
	 */
	public static void main(String[] args) {
		String ss = DateTimeUtils.getMonthsAgo(null, 15, true);

		System.out.println(ss);
		System.out.println(System.currentTimeMillis());
	}

}
