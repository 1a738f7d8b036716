/*
 * Converts between bare user names and jids on Constant.SERVER_NAME, and shortens user names for
 * display.
 */
package com.gl365.android.merchant.utils;

import android.content.Context;

import com.gl365.android.merchant.constant.Constant;

public class UtilsDemo {
	
	/**
	 * @Description 去掉jid域名
	 */
	public static String getJidToUsername(String jid){
		if (jid == null) {
			return "";
		}
		// Keeps the text before the first '@', so "abc@host/res" gives "abc"; a string without '@'
		// comes back whole.
		String user = jid.split("@")[0];
		return user;
	}
	
	/**
	 * @Description 拼接jid域名
	 */
	public static String getUserNameToJid(String userName){
		if (userName == null) {
			return "";
		}
		String user = userName + "@" + Constant.SERVER_NAME;
		return user;
	}
	
	/**
	 * @Description 拼接带服务器资源的jid
	 */
	public static String getUserNameToJidContainRes(String userName, Context context){
		if (userName == null) {
			return "";
		}
		//拿到服务器资源
		String res = (String) SPUtils.get(context, "res", "", "order_fragment");
		String user;
		// res comes from the "res" key in the order_fragment preferences; an empty or missing
		// value makes the jid end in "/resfail".
		if (!res.equals("")) {
			user = userName + "@" + Constant.SERVER_NAME+"/"+res;

		} else {
			user = userName + "@" + Constant.SERVER_NAME+"/"+"resfail";
		}

		return user;
	}
	
	/**
	 * @Description 自定义用户名称的长度 超过6位显示...
	 */
	public static String getCustomLengthUserNameAtSix(String userName) {
		if (userName==null || userName.equals("")) {
			userName=null;
			return userName;
		}
		
		String substring = userName.substring(userName.length()-1);
		String substring2 = userName.substring(0, 1);
		boolean isPhone = RegexUtil.isNumeric(substring);
		boolean isNumUser = RegexUtil.isNumeric(userName);
		
		// A name that starts with "1", contains "***", ends in a character RegexUtil.isNumeric
		// accepts and has 11 characters is returned unchanged. Names that isNumeric accepts as a
		// whole are cut to 11 characters plus "...", and all others to 6, so a 9-character name in
		// the last branch shows its first 6 characters followed by "...".
		if (substring2.equals("1") && userName.contains("***") && isPhone && userName.length()==11) {
			//手机号码不处理
		}else if (isNumUser) {
			if (userName.length()>11) {
				userName = userName.substring(0, 11)+"...";
			}
		}else {
			if (userName.length()>6) {
				userName = userName.substring(0, 6)+"...";
			}
		}
		return userName;
	}

	/**
	 * @Description 自定义用户名称的长度 超过8位显示...
	 */
	public static String getCustomLengthUserNameAtEig(String userName) {
		if (userName==null || userName.equals("")) {
			userName=null;
			return userName;
		}

		String substring = userName.substring(userName.length()-1);
		String substring2 = userName.substring(0, 1);
		boolean isPhone = RegexUtil.isNumeric(substring);
		boolean isNumUser = RegexUtil.isNumeric(userName);

		// Follows the same rules as the six-character version, except the last branch cuts at 8,
		// so a 10-character name becomes its first 8 characters plus "...".
		if (substring2.equals("1") && userName.contains("***") && isPhone && userName.length()==11) {
			//手机号码不处理
		}else if (isNumUser) {
			if (userName.length()>11) {
				userName = userName.substring(0, 11)+"...";
			}
		}else {
			if (userName.length()>8) {
				userName = userName.substring(0, 8)+"...";
			}
		}
		return userName;
	}

}
