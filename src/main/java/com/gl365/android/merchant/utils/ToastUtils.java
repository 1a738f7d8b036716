/*
 * Shows a custom toast through one shared Toast instance and hides it itself. Each call cancels
 * the pending hide, sets a freshly inflated view and schedules the hide 1500 ms later on a
 * Handler.
 */
package com.gl365.android.merchant.utils;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gl365.android.merchant.R;

public class ToastUtils {
    private static Toast mToast;
    /**
     * Built with the no-argument Handler constructor, which binds to the Looper of the thread that
     * loads the class, so that thread must have a Looper.
     */
    private static Handler mHandler = new Handler();
    private static Runnable hideToastRunnable = new Runnable() {
        public void run() {
            // Nulling the field makes the next call build a new Toast, so duration and gravity are
            // applied again.
            mToast.cancel();
            mToast = null;
        }
    };

    public static void showShortToast(Context context, String message, String center, String error) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_toast_layout, null);
        TextView text = (TextView) view.findViewById(R.id.text0);
        text.setText(message);

        ImageView image0 = (ImageView) view.findViewById(R.id.image0);
        // The icon starts hidden; only the exact string "error" keeps it hidden, and null or any
        // other value shows the hint icon.
        image0.setVisibility(View.GONE);

        //区分普通toast和错误toast
        if (error != null && error.equals("error")) {
            image0.setVisibility(View.GONE);
        } else {
            image0.setBackgroundResource(R.drawable.icon_toast_hint);
            image0.setVisibility(View.VISIBLE);
        }

        mHandler.removeCallbacks(hideToastRunnable);
        // Duration and gravity are applied only when a new Toast is built; a call made
        // before the hide runs shows the existing toast with the new view.
        if (mToast == null) {
            mToast = new Toast(context);
            mToast.setDuration(Toast.LENGTH_SHORT);  //设置显示时间
            // center must not be null when a new Toast is built; an empty string puts the toast at
            // the bottom, and any other value centers it vertically.
            if (center.equals("")) {
               //设置显示位置
                mToast.setGravity(Gravity.BOTTOM, 0, 150);  //位置在屏幕底部（可修改） 第一个参数代表方向
            } else {
                mToast.setGravity(Gravity.CENTER_VERTICAL, 0, 150);  //位置在屏幕中间（可修改） 第一个参数代表方向

            }
        }
        mToast.setView(view);
        mHandler.postDelayed(hideToastRunnable, 1500);  //设置toast的显示时间 （可修改）
        mToast.show();
    }
}
