/*
 * Waiting dialog whose whole view is built in code: a row holding a spinner and then a white tip
 * text on translucent black. The text view exists from the constructor, so setTips works before or
 * after show().
 */
package com.gl365.android.merchant.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gl365.android.merchant.R;

/**
 * Waiting dialog: a spinner and a tip text. It cannot be cancelled by the user; the caller
 * dismisses it.
 */
public class GLProgressDialog extends Dialog {

    private final TextView tvTips;

    public GLProgressDialog(Context context) {
        super(context, R.style.loading_dialog);
        // 16 dp in pixels, cut down by the cast: density 1.5 gives 24, density 2.0 gives 32.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        // Alpha 0xCC is 204 of 255, about 80 percent opaque black.
        layout.setBackgroundColor(0xCC000000);
        layout.addView(new ProgressBar(context));
        tvTips = new TextView(context);
        tvTips.setTextColor(0xFFFFFFFF);
        tvTips.setPadding(pad, 0, 0, 0);
        layout.addView(tvTips);
        setContentView(layout);
        // The back key does not close it either; only a dismiss() from the caller does.
        setCancelable(false);
    }

    public void setTips(String tips) {
        tvTips.setText(tips);
    }
}
