/*
 * Shows a bottom-anchored chooser built from the video layout and reports button presses to a
 * listener. The constructor inflates the menu once and registers click handling on its pick and
 * cancel buttons. onClick maps button ids to positions 0, 1 and 2 for the OnSelectedListener
 * without dismissing anything. Each showDialog call wraps the view in a new Dialog that outside
 * touches cannot close. The back key dismisses that dialog, sets CordovaWebViewImpl.isOCR to true
 * and answers the stored callbackContext with JSONManager.createJOB(2).
 */
package com.gl365.android.merchant.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.manager.JSONManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebViewImpl;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取视频路径
 */
public class SelectVideoDialog implements View.OnClickListener {
    private Button cancelBtn;
    private Button pickPictureBtn;
    private Button takePhotoBtn;
    private View mMenuView;
    private Dialog dialog;
    /**
     * Kept from construction; only the back key handler sends a result through it.
     */
    private CallbackContext callbackContext;

    public SelectVideoDialog(Context context,CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.get_video_dialog, null);
        takePhotoBtn = (Button) mMenuView.findViewById(R.id.takePhotoBtn);
        pickPictureBtn = (Button) mMenuView.findViewById(R.id.pickPhotoBtn);
        cancelBtn = (Button) mMenuView.findViewById(R.id.cancelBtn);
        // 设置按钮监听
        pickPictureBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

    }

    public void showDialog(Activity activity) {
        // Each call builds a fresh Dialog around the same inflated view and stores it for
        // dismissDialog.
        dialog = new Dialog(activity, R.style.MyDialogStyle);
        dialog.setContentView(mMenuView);
        dialog.setCanceledOnTouchOutside(false);// 点击Dialog外部区域不关闭Dialog
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Handles only a back event whose repeat count is 0, consuming it with true; other
                // keys fall through with false.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {

                    CordovaWebViewImpl.isOCR = true;
                    dialog.dismiss();

                    // A JSONException is printed and swallowed, leaving the callback unanswered.
                    try {
                        JSONObject json = JSONManager.createJOB(2);
                        callbackContext.success(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }

    public void dismissDialog() {
        // Returns quietly when no dialog is showing. Nulling the field means a second call does
        // nothing until the next showDialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 覆写onClick方法，用于定义Button的点击事件
     */
    @Override
    public void onClick(View v) {
        // Button ids map to fixed positions: 0 for take photo, 1 for pick and 2 for cancel.
        // Nothing happens when no listener is set.
        switch (v.getId()) {
            case R.id.takePhotoBtn:
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.OnSelected(v, 0);
                }
                break;
            case R.id.pickPhotoBtn:
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.OnSelected(v, 1);
                }
                break;
            case R.id.cancelBtn:
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.OnSelected(v, 2);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 自定义事件接口
     */
    public interface OnSelectedListener {
        void OnSelected(View v, int position);
    }

    /**
     * Stays null until setOnSelectedListener is called; onClick tests it on every press.
     */
    private OnSelectedListener mOnSelectedListener;

    public void setOnSelectedListener(OnSelectedListener mOnSelectedListener) {
        this.mOnSelectedListener = mOnSelectedListener;
    }
}
