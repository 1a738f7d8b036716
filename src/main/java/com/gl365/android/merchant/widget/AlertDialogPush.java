/*
 * Adds back-key and outside-touch settings to AlertDialog. The flags are kept until builder,
 * because the Dialog only exists once super.builder() has run.
 */
package com.gl365.android.merchant.widget;

import android.content.Context;

/**
 * 推送消息用的AlertDialog：cancelable为返回键能否关闭，canceledOnTouchOutside为点击外部能否关闭。
 */
public class AlertDialogPush extends AlertDialog {

	private final boolean cancelable, canceledOnTouchOutside;

	public AlertDialogPush(Context context, boolean cancelable, boolean canceledOnTouchOutside) {
		super(context);
		this.cancelable = cancelable;
		this.canceledOnTouchOutside = canceledOnTouchOutside;
	}

	@Override
	public AlertDialogPush builder() {
		// Must come first, since setCancelable and the dialog field need the Dialog it creates.
		super.builder();
		setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		return this;
	}
}
