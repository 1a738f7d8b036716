/*
 * Shows a stock Android alert with a title, a message and one button. The null click listener
 * makes the button only close the dialog.
 */
package com.gl365.android.merchant.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 系统样式的提示框。
 */
public class DialogUtility {

	/** 只有一个按钮的提示框，点击按钮关闭 */
	public static void alert(Context context, String title, String message, String okText) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(okText, null).show();
	}
}
