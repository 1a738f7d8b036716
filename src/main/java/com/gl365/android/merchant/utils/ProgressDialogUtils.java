/*
 * Builds a loading dialog from layout_loading_dialog, styled with loading_dialog, that shows a
 * message text.
 */
package com.gl365.android.merchant.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gl365.android.merchant.R;

public class ProgressDialogUtils {
	/**
	 * 得到自定义的progressDialog
	 */
	public static Dialog createLoadingDialog(Context context, String msg, boolean dialog_is_cancelable) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// 得到加载view
		View v = inflater.inflate(R.layout.layout_loading_dialog, null);
		// 加载布局
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		TextView tv_msg = (TextView) v.findViewById(R.id.tv_msg);
		// A null or empty msg falls back to the default loading text, so callers can pass either
		// one.
		if (msg == null || msg.equals("")) {
			tv_msg.setText("加载中...");
		} else {
			tv_msg.setText(msg);
		}
		// 创建自定义样式dialog
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setCancelable(dialog_is_cancelable); // 是否可以按“返回键”消失
		/**
		 * 将布局设置给Dialog
		 */
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));// 设置布局
		// Returned unshown, with the dialog_view layout as its content sized to wrap that content,
		// so the caller must call show() and later dismiss().
		return loadingDialog;

	}
}
