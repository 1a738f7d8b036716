/*
 * Configures a BaseDialog subclass as a loading indicator: it supplies the dia_loading layout,
 * turns off closing by outside touch and leaves the other hooks empty.
 */
package com.gl365.android.merchant.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gl365.android.merchant.R;

public class LoadingDialog extends BaseDialog {

    String text;

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * setProgressTintList needs API 21, hence the annotation; onStart repaints the spinner red and
     * reapplies the text each time the dialog starts.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onStart() {
        super.onStart();

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.loadingImageView);
        progressBar.setProgressTintList(ColorStateList.valueOf(Color.RED));

        TextView loadingtext = (TextView) findViewById(R.id.loadingtext);
        loadingtext.setText(text);
    }


    /**
     * Only stored here; it reaches the screen at the next onStart, so call it before show().
     */
    public void setMessage(String s) {
        text = s;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dia_loading;
    }

    @Override
    protected boolean canceledOnTouchOutside() {
        return false;
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void initVariable() {

    }

    @Override
    public void onClick(View view) {

    }
}
