/*
 * Shows a one-button message dialog held as a single static instance, so getInstance returns the
 * open dialog rather than stacking another. The held instance is dropped when its Activity is
 * finishing or destroyed. dismiss also clears it, after which the next call builds a new one with
 * its own arguments.
 */
package com.gl365.android.merchant.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gl365.android.merchant.R;

public class CustomSingleBtnDialog extends Dialog {
	private View.OnClickListener onRightButtonClickListener;
	private TextView tvMessage;
	private Button btnConfirm;// 右侧按钮
	
	private TextView tvTitle, tvDes;
	
	private LinearLayout showDataLayout;
	private String title,content;
	private String rightButtongMsg;
	private boolean isShowSingle;
	/**
	 * Set in the synchronized getInstance and cleared by dismiss.
	 */
	private static CustomSingleBtnDialog dialog ;
	
	/**
	 * Once an instance exists whose activity is still alive, all arguments are ignored. The existing dialog keeps its first
	 * context, texts and listener until it is dismissed (confirm, Back or dismiss()).
	 */
	public synchronized static CustomSingleBtnDialog getInstance(Context context,View.OnClickListener onRightButtonClickListener,String title,String content, String rightButtongMsg,boolean isShowSingle){
		if(dialog != null && isActivityGone(dialog.getContext())){
			dialog = null;
		}
		if(dialog == null){
			dialog = new CustomSingleBtnDialog(context, onRightButtonClickListener, title, content, rightButtongMsg,isShowSingle);
		}
		return dialog;
	}

	private static boolean isActivityGone(Context c) {
		// Dialog contexts may be wrappers, so base contexts are unwrapped until an Activity
		// appears; with no Activity in the chain, as with an application context, the dialog
		// counts as alive.
		while (c instanceof ContextWrapper) {
			if (c instanceof Activity) {
				Activity a = (Activity) c;
				return a.isFinishing() || a.isDestroyed();
			}
			c = ((ContextWrapper) c).getBaseContext();
		}
		return false;
	}
	
	public CustomSingleBtnDialog(Context context) {
		super(context);
	}

	public CustomSingleBtnDialog(Context context,View.OnClickListener onRightButtonClickListener,String title,String content, String rightButtongMsg,boolean isShowSingle) {
		super(context, R.style.dialog_custom);
		this.onRightButtonClickListener=onRightButtonClickListener;
		this.title = title;
		this.content = content;
		this.rightButtongMsg=rightButtongMsg;
		this.isShowSingle = isShowSingle;
		setContentView(R.layout.custom_pop_single_btn);
		initView();
		addListener();
	}

	private void initView() {
		showDataLayout = findViewById(R.id.showDataLayout);
		tvMessage = findViewById(R.id.tvMessage);
		tvTitle = findViewById(R.id.tvTitle);
		tvDes = findViewById(R.id.tvDes);
		btnConfirm =findViewById(R.id.btnConfirm);
		// Single mode shows only the title, in tvMessage, and ignores content.
		if(isShowSingle) {
			tvMessage.setText(title);
			tvMessage.setVisibility(View.VISIBLE);
			showDataLayout.setVisibility(View.GONE);
		}else {
			tvMessage.setVisibility(View.GONE);
			showDataLayout.setVisibility(View.VISIBLE);
			tvTitle.setText(title);
			tvDes.setText(content);
		}
		btnConfirm.setText(rightButtongMsg);
		setCanceledOnTouchOutside(false);
	}
	
	private void addListener() {
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With a null listener the button does nothing, not even dismiss; Back can still
				// cancel the dialog, since only outside touches are disabled.
				if (onRightButtonClickListener != null) {
					onRightButtonClickListener.onClick(v);
					dismiss();
				}
			}
		});
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Only the held instance clears the field, so dismissing a dialog made with a public
		// constructor leaves the singleton in place.
		if (dialog == this) {
			dialog = null;
		}
	}
}
