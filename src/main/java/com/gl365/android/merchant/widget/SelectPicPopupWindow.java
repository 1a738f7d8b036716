package com.gl365.android.merchant.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.gl365.android.merchant.R;

/**
 * 底部弹出的"拍照/从相册选择/取消"。拍照(R.id.takePhotoBtn)与相册(R.id.pickPhotoBtn)交给调用方的
 * listener处理，取消只关闭弹窗。
 * Wraps a PopupWindow rather than extending it: PopupWindow also has showAtLocation(IBinder, ...),
 * which makes a call with a generic findViewById(...) argument ambiguous.
 */
public class SelectPicPopupWindow {

	private final PopupWindow popupWindow;

	public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick) {
		View view = LayoutInflater.from(context).inflate(R.layout.get_image_dialog, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		view.findViewById(R.id.takePhotoBtn).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.pickPhotoBtn).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// A background lets a touch outside or the back key close the popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
