/*
 * Builds a centered, non-cancelable consent dialog with confirm and decline buttons and two text
 * links. The buttons close the dialog and report the choice through onclick. The links pass a
 * fixed web address to onclickurl and leave the dialog open, so the caller can show the page while
 * the choice stays pending. Callers must call show(), and Back cannot close the dialog.
 */
package com.gl365.android.merchant.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.common.Constants;
import com.gl365.android.merchant.util.DisplayUtil;

/**
 * @类说明  第一次协议框
 */
public class FirstPrivacyDialog implements OnClickListener{


	private Context mContext;
	private Dialog dialog ;
	private ResultOnclick resultOnclick;

	public FirstPrivacyDialog(Context context, ResultOnclick resultOnclick){
		this.mContext =context;
		this.resultOnclick =resultOnclick;
        initView();
	}

	private void initView() {

		if (dialog==null){
			dialog = new Dialog(mContext, R.style.dialog_custom);
			dialog.setContentView(R.layout.first_privacy_dialog);
			dialog.setCancelable(false);

			Window window = dialog.getWindow();
			assert window != null;
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = Constants.SCREEN_WIDTH;
			lp.gravity = Gravity.CENTER;
			lp.x = 0;
			// y shifts the centered window down by 22dp in pixels, less than the 52dp that
			// FirstPrivacy2Dialog uses.
			lp.y = DisplayUtil.dip2px(mContext,22);
			window.setAttributes(lp);
		}
		TextView ysxytextV = dialog.findViewById(R.id.ysxytext);
		TextView nonobtV = dialog.findViewById(R.id.nonobt);
		TextView okbtV = dialog.findViewById(R.id.okbt);
		TextView ysxytextyhV = dialog.findViewById(R.id.ysxytextyh);
		ysxytextyhV.setOnClickListener(this);
		ysxytextV.setOnClickListener(this);
		nonobtV.setOnClickListener(this);
		okbtV.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch( v.getId()) {
			case R.id.nonobt:
				// Closes the dialog before reporting, so the callback runs with this dialog
				// already gone.
				dialog.dismiss();
				resultOnclick.onclick(false);
				break;
			case R.id.okbt:
				dialog.dismiss();
				resultOnclick.onclick(true);
				break;
			// Each link sends its own fixed address and does not dismiss, so the user still has to
			// choose a button afterwards.
			case R.id.ysxytext:
				resultOnclick.onclickurl("https://portal.example/server/bprivacyPolicy.html");
				break;
			case R.id.ysxytextyh:
				resultOnclick.onclickurl("https://portal.example/server/bprotocol.html");
				break;
		}
	}

	public void show() {
		dialog.show();
	}

	public void dismiss(){

		dialog.dismiss();
	}


	public interface ResultOnclick {
		void onclick(boolean isconfirm);
		void onclickurl(String url);
	}
}
