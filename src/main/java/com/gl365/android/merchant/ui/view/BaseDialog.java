/*
 * Dialog base in the loading_dialog style whose subclasses supply a layout id, the outside-touch
 * rule and two setup hooks. onCreate fixes their order: content first, then view lookups, then
 * variable setup. Click handling is left to each subclass as the OnClickListener.
 */
package com.gl365.android.merchant.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.gl365.android.merchant.R;

/**
 * 对话框基类：创建时装上子类的布局，再依次 findView()、initVariable()
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    public BaseDialog(Context context) {
        super(context, R.style.loading_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findView, or view lookups there find nothing.
        setContentView(getLayoutResId());
        setCanceledOnTouchOutside(canceledOnTouchOutside());
        findView();
        initVariable();
    }

    protected abstract int getLayoutResId();

    protected abstract boolean canceledOnTouchOutside();

    protected abstract void findView();

    protected abstract void initVariable();
}
