/*
 * Reads the external storage root and hides the soft keyboard for a view's window.
 */
package com.gl365.android.merchant.utils;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 存储卡路径与软键盘。
 */
public class SystemUtility {

	/** 外部存储根目录，不带结尾的"/" */
	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/** 收起view所在窗口的软键盘 */
	public static void hideIM(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// getSystemService may return null, and the hide is skipped then. The call uses the view's
		// window token, so it acts on the window the view is attached to.
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
