/*
 * Builds a plain Dialog in code: a vertical column of title, message and a row of two buttons.
 * builder creates every view and the Dialog itself, so calling any setter, setCancelable or show
 * before it throws NullPointerException. Each part stays hidden until a setter gives it content. A
 * button click runs the caller's listener and then dismisses.
 */
package com.gl365.android.merchant.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义对话框：标题、内容，以及"取消"(左)与"确定"(右)两个按钮；只显示设置过的按钮。
 * 先builder()，再setTitle/setMsg/setPositiveButton/setNegativeButton，最后show()。
 * 按钮文字传""时用默认文字；点击按钮先执行listener，再关闭对话框。
 */
public class AlertDialog {

	private final Context context;
	/**
	 * Protected so that AlertDialogPush can set outside-touch behaviour after builder has created
	 * it.
	 */
	protected Dialog dialog;
	private TextView titleText, msgText;
	private Button negButton, posButton;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		titleText = new TextView(context);
		msgText = new TextView(context);
		titleText.setGravity(Gravity.CENTER);
		msgText.setGravity(Gravity.CENTER);
		LinearLayout buttons = new LinearLayout(context);
		negButton = new Button(context);
		posButton = new Button(context);
		// Width 0 with weight 1 splits the row evenly. When one button stays GONE it takes no
		// space, so the other fills the row.
		LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		buttons.addView(negButton, half);
		buttons.addView(posButton, new LinearLayout.LayoutParams(half));
		root.addView(titleText);
		root.addView(msgText);
		root.addView(buttons);
		titleText.setVisibility(View.GONE);
		msgText.setVisibility(View.GONE);
		negButton.setVisibility(View.GONE);
		posButton.setVisibility(View.GONE);
		dialog = new Dialog(context);
		// FEATURE_NO_TITLE has to be requested before setContentView, or the window rejects it.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		return this;
	}

	public AlertDialog setTitle(String title) {
		titleText.setText(title);
		// A null or empty title hides the view again, so setTitle("") undoes an earlier title.
		titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		msgText.setText(msg);
		msgText.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
		return this;
	}

	public AlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		// The default text is used only when the caller passes null or "".
		setButton(posButton, TextUtils.isEmpty(text) ? "确定" : text, listener);
		return this;
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		setButton(negButton, TextUtils.isEmpty(text) ? "取消" : text, listener);
		return this;
	}

	/**
	 * The listener is wrapped so dismissal always follows it. Calling a setter again replaces the
	 * earlier handler on that button.
	 */
	private void setButton(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				// Dismissal comes after the listener, so the listener still runs while the dialog
				// is showing.
				dialog.dismiss();
			}
		});
	}

	public void show() {
		dialog.show();
	}
}
