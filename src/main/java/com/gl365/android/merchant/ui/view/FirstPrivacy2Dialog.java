/*
 * Builds a centered, non-cancelable two-button dialog at construction and reports the choice
 * through ResultOnclick.onclick: true for the confirm button, false for the other. Callers display
 * it with show(). Back cannot close it, so it stays until a button is pressed or dismiss() is
 * called.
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
public class FirstPrivacy2Dialog implements OnClickListener{


	private Context mContext;
	private Dialog dialog ;
	private ResultOnclick resultOnclick;

	public FirstPrivacy2Dialog(Context context,ResultOnclick resultOnclick){
		this.mContext =context;
		this.resultOnclick =resultOnclick;
		initView();
	}

	private void initView() {

			if (dialog==null){
				dialog = new Dialog(mContext, R.style.dialog_custom);
				dialog.setContentView(R.layout.first_privacy2_dialog);
				dialog.setCancelable(false);

				Window window = dialog.getWindow();
				assert window != null;
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.width = Constants.SCREEN_WIDTH;
				lp.gravity = Gravity.CENTER;
				lp.x = 0;
				// With centered gravity, y moves the window down from the center by 52dp converted
				// to pixels.
				lp.y = DisplayUtil.dip2px(mContext,52);
				window.setAttributes(lp);
			}
			TextView nonobtV = (TextView) dialog.findViewById(R.id.nonobt);
			TextView okbtV = (TextView) dialog.findViewById(R.id.okbt);
			nonobtV.setOnClickListener(this);
			okbtV.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch( v.getId()) {
			case R.id.nonobt:
				// Dismissing first means the callback runs with this dialog already closed.
				dialog.dismiss();
				resultOnclick.onclick(false);
				break;
			case R.id.okbt:
				dialog.dismiss();
				resultOnclick.onclick(true);
				break;
		}
	}

	public void show() {
		dialog.show();
	}

	public void dismiss(){

		dialog.dismiss();
	}


	/**
	 * Here onclickurl takes no argument, unlike the interfaces of the same name in the other
	 * first-run dialogs.
	 */
	public interface ResultOnclick {
		void onclick(boolean isconfirm);
		void onclickurl();
	}
}
