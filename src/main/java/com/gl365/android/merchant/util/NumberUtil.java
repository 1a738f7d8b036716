/*
 * Static helpers with no shared state: number parsing that falls back to a default, comparison of
 * decimal strings, validation and display formatting of money strings, phone number masking,
 * upper-case GUIDs and half-step score rounding.
 */
package com.gl365.android.merchant.util;

import java.math.BigDecimal;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtil {
	/**
	 * Null or empty input returns the default, and so does any parse failure, such as "12a", " 5"
	 * or an overflowing "3000000000".
	 */
	public static int parseInt(String intStr, int defaultValue) {
		int value;
		if (intStr == null || intStr.length() == 0)
			return defaultValue;
		try {
			value = Integer.parseInt(intStr);
		} catch (Exception e) {
			value = defaultValue;
		}
		return value;
	}

	public static long parseLong(String intStr, long defaultValue) {
		long value;
		if (intStr == null || intStr.length() == 0)
			return defaultValue;
		try {
			value = Long.parseLong(intStr);
		} catch (Exception e) {
			value = defaultValue;
		}
		return value;
	}

	/**
	 * The default is a long, widened to float.
	 */
	public static float parseFloat(String floatStr, long defaultValue) {
		float value;
		if (floatStr == null || floatStr.length() == 0)
			return defaultValue;
		try {
			value = Float.parseFloat(floatStr);
		} catch (Exception e) {
			value = defaultValue;
		}
		return value;
	}

	public static double parseDouble(String doubleStr, long defaultValue) {
		double value;
		if (doubleStr == null || doubleStr.length() == 0)
			return defaultValue;
		try {
			value = Double.parseDouble(doubleStr);
		} catch (Exception e) {
			value = defaultValue;
		}
		return value;
	}

	/**
	 * Returns true when the first value is greater than or equal to the second, and unparsable
	 * text counts as 0: ("1.5","2") gives false, and ("abc","0") gives true.
	 */
	public static boolean compareDouble(String dataStr1, String dataStr2) {
		boolean result = true;
		double val1 = parseDouble(dataStr1, 0);
		double val2 = parseDouble(dataStr2, 0);
		BigDecimal data1 = new BigDecimal(val1);
		BigDecimal data2 = new BigDecimal(val2);
		if (data1.compareTo(data2) < 0) {
			result = false;
		} else if (data1.compareTo(data2) == 0) {

		}
		return result;
	}

	/**
	 * Returns -1, 0 or 1 like compareTo, and unparsable text counts as 0.
	 */
	public static int compareDoubleNum(String dataStr1, String dataStr2) {
		int result = 1;
		double val1 = parseDouble(dataStr1, 0);
		double val2 = parseDouble(dataStr2, 0);
		BigDecimal data1 = new BigDecimal(val1);
		BigDecimal data2 = new BigDecimal(val2);
		if (data1.compareTo(data2) < 0) {
			result = -1;
		} else if (data1.compareTo(data2) == 0) {
			result = 0;
		} else {
			result = 1;
		}
		return result;
	}

	public static boolean isMoneyNumber(String str) {

		// Accepts a whole part without leading zeros, or a single 0, and an optional point with
		// zero to two digits: "01" and "12.345" fail, while "1." and "0.50" match. str must be
		// non-null.
		String mode = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$";

		Pattern pattern = Pattern.compile(mode);

		Matcher match = pattern.matcher(str);
		if (match.matches()) {
			// Only the exact string "0" is rejected; "0.0", "0." and "0.00" still pass.
			if (str.length() == 1 && "0".equals(str)) {
				return false;
			}
			return true;
		} else {
			return false;
		}

	}

	public static boolean isLdMoneyNumber(String str) {

		// Same pattern as isMoneyNumber, but here "0" itself is accepted.
		String mode = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$";

		Pattern pattern = Pattern.compile(mode);

		Matcher match = pattern.matcher(str);
		if (match.matches()) {

			return true;
		} else {
			return false;
		}

	}

	public static String getGuid() {
		UUID uuid = UUID.randomUUID();
		String uuidString = uuid.toString();
		return uuidString.toUpperCase();
	}

	/**
	 * Input shorter than 11 characters returns ""; otherwise the four characters before the last
	 * four are masked: "13812345678" becomes "138****5678".
	 */
	public static String getHideNumber(String num) {
		String number = "";
		if (num == null || num.length() < 11) {
			return number;
		}
		int size = num.length();
		number = num.substring(0, size - 8) + "****" + num.substring(size - 4, size);
		return number;
	}
	/**
	 * 金额格式转换：整数不带小数，否则保留一位或两位小数
	 * 
	 * @param money
	 * @return
	 */
	public static String moneyConvert(String money) {
			// Blank input, as judged by TextUtil.isEmptyTrim, is returned unchanged; non-numeric
			// text makes Float.valueOf throw. For example, "12.0" gives "12", "12.50" gives
			// "12.5", and "3.14159" gives "3.14".
			if (!TextUtil.isEmptyTrim(money)) {
				float f = Float.valueOf(money);
				if (f == (int) f) {
					money = (int) f + "";
				} else if (f * 10 == (int) (10 * f)) {
						money = String.format("%.1f", f);
					} else {
						money = String.format("%.2f", f);
					}
				}
    		return money;
    	}
	/**
	 * 小数部分按0.3和0.8为界取整到0、0.5或1
	 * 
	 * @param d
	 * @return
	 */
	public static float convertScore(float d){
		// Casting truncates toward zero, so a negative value always gets a fraction below 0.3 and
		// rounds to 0: -1.7 gives -1.0. For positive values, 3.2 gives 3.0, 3.5 gives 3.5 and 3.85
		// gives 4.0.
		int intData = (int) d;
		float decData = d - intData;
		if(decData < (float)0.3){
			decData = 0.0f;
		}else if((decData>=(float)0.3) && (decData < (float)0.8)){
			decData = (float)(0.5);
		}else{
			decData = 1.0f;
		}
		return intData + decData;
	}
}
