/*
 * Shows a centered, non-cancelable confirm dialog as soon as it is constructed. The confirm button
 * runs ResultHandler.handle and then closes the dialog, and the cancel button only closes it.
 */
package com.gl365.android.merchant.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.gl365.android.merchant.R;

public class NotificationSetingDialog implements View.OnClickListener {

	Context context;
	private Dialog dialog;
	private ResultHandler handler;


	public NotificationSetingDialog(Context context, ResultHandler resultHandler) {
		this.context = context;
		this.handler = resultHandler;
		initDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.quxiaobt:
				dialog.dismiss();
				break;
			case R.id.tv_ok:
				handler.handle();
				dialog.dismiss();
				break;
		}
	}

	private void initDialog() {
		if (dialog == null) {
			dialog =new Dialog(context , R.style.custom_dialog_style);
			dialog.setCancelable(false);
			// requestWindowFeature has to come before setContentView, or Android throws.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.notifi_seting_dialog);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);
		}

		// Every construction shows the dialog at once; there is no separate show method.
		dialog.show();
		initView();

	}

	private void initView() {
		View quxiao = dialog.findViewById(R.id.quxiaobt);
		View ok = dialog.findViewById(R.id.tv_ok);
		quxiao.setOnClickListener(this);
		ok.setOnClickListener(this);

	}

	public  interface  ResultHandler{
		void handle();
	}


}
