/*
 * Null and blank checks plus conversion of Chinese characters to pinyin, with one lazily built
 * shared ICU transliterator.
 */
package com.gl365.android.merchant.util;

import android.icu.text.Transliterator;

/**
 * 字符串判空与汉字转拼音。
 */
public class TextUtil {

	/**
	 * Created on the first getPingYin call and then reused by every later call.
	 */
	private static Transliterator toPinyin;

	/** null或长度为0 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** null或只有空白 */
	public static boolean isEmptyTrim(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * 汉字转成不带声调的小写拼音，字与字之间不留空格，其余字符不变；null返回""。
	 * 例如"重庆"得到"chongqing"。
	 */
	public static synchronized String getPingYin(String s) {
		if (s == null) {
			return "";
		}
		// The method is synchronized, so this lazy creation runs once and callers use the shared
		// instance one at a time.
		if (toPinyin == null) {
			toPinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
		}
		// Han-Latin puts a space after each converted character; only those spaces are removed.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Only characters whose script is HAN go through the transliterator. Digits, letters
			// and punctuation are appended as they are.
			sb.append(Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN
					? toPinyin.transliterate(String.valueOf(c)).trim() : String.valueOf(c));
		}
		return sb.toString();
	}
}
