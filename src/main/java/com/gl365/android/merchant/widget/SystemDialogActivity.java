/*
 * Shows the intent's "content" extra in a modal dialog over whatever screen is open, and finishes
 * this activity as soon as that dialog is dismissed.
 */
package com.gl365.android.merchant.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * 在任意界面上弹出推送消息(extra "content")的对话框；关闭对话框即结束本界面。
 */
public class SystemDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new android.app.AlertDialog.Builder(this).setTitle("消息").setMessage(getIntent().getStringExtra("content"))
				.setPositiveButton("确定", null).setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Runs on any dismissal, whether from the button or the back key.
						finish();
					}
				}).show();
	}
}
