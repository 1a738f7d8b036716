/*
 * Builds a log tag that points at the calling code and forwards messages to android.util.Log.
 */
package com.gl365.android.merchant.utils;

import android.util.Log;

/**
 * 日志工具：getTag()给出调用处的"类名.方法名(L:行号)"，e/i/d写入android.util.Log。
 */
public class OALog {

	public static String getTag() {
		// Index 0 of a fresh Throwable's trace is getTag itself, so index 1 is its caller. Only
		// the simple class name is kept.
		StackTraceElement[] st = new Throwable().getStackTrace();
		if (st.length < 2) {
			return "OALog";
		}
		String cls = st[1].getClassName();
		return cls.substring(cls.lastIndexOf('.') + 1) + "." + st[1].getMethodName() + "(L:" + st[1].getLineNumber() + ")";
	}

	public static void e(String tag, String msg) {
		// String.valueOf turns a null message into the text "null".
		Log.e(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
