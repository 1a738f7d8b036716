/*
 * Orders contacts by their sortLetters text in natural String order, except that "#" comes after
 * every letter.
 */
package com.gl365.android.merchant.utils;

import com.gl365.android.merchant.entity.FriendInfo;

import java.util.Comparator;

/**
 * 按首字母(sortLetters)排序联系人，"#"排在最后。
 */
public class PinyinComparatorUtils implements Comparator<FriendInfo> {

	@Override
	public int compare(FriendInfo o1, FriendInfo o2) {
		String a = String.valueOf(o1.getSortLetters());
		String b = String.valueOf(o2.getSortLetters());
		// Equal values return 0 first, so two "#" entries tie instead of both claiming to sort
		// last.
		if (a.equals(b)) {
			return 0;
		} else if ("#".equals(a)) {
			return 1;
		} else if ("#".equals(b)) {
			return -1;
		}
		return a.compareTo(b);
	}
}
