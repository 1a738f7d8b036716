/*
 * One shared instance passes text to TextUtil.getPingYin, so contact sorting gets the same pinyin
 * conversion, and null gives "".
 */
package com.gl365.android.merchant.utils;

import com.gl365.android.merchant.util.TextUtil;

/**
 * 汉字转拼音(用于联系人按首字母排序)。
 */
public class CharacterParserUtils {

	private static final CharacterParserUtils INSTANCE = new CharacterParserUtils();

	public static CharacterParserUtils getInstance() {
		return INSTANCE;
	}

	/** 汉字转成小写拼音，其余字符不变，例如"张三a"得到"zhangsana" */
	public String getSelling(String chs) {
		return TextUtil.getPingYin(chs);
	}
}
