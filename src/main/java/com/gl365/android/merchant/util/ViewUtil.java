/*
 * Null-safe visibility setters that call setVisibility only when the state would change, a helper
 * that measures a view's natural width, and generic findViewById shortcuts whose return type is
 * inferred from the assignment.
 */
package com.gl365.android.merchant.util;

import android.app.Activity;
import android.view.View;

public class ViewUtil {
	/**
	 * 控制View状态
	 * @param v
	 * 此方法让控件显示出来
	 */
	public static void showView(View v) {
		if (v != null && v.getVisibility() != View.VISIBLE) {
			v.setVisibility(View.VISIBLE);
		}

	}
	/**
	 * 控制View状态
	 * @param v
	 * 隐藏控件，并且保留控件位置，控件不可见
	 */
	public static void hideView(View v) {
		if (v != null && v.getVisibility() != View.INVISIBLE) {
			v.setVisibility(View.INVISIBLE);
		}

	}
	/**
	 * 控制View状态
	 * @param v
	 * 完全隐藏控件，控件不占用自身空间
	 */
	public static void goneView(View v) {
		if (v != null && v.getVisibility() != View.GONE) {
			v.setVisibility(View.GONE);
		}

	}
	
	/**
	 * 在不受限制的条件下测量控件，返回其测量宽度
	 */
	public static int getViewWidth(View view){
		// UNSPECIFIED on both axes gives the width the view wants with no parent limit; this
		// overwrites the view's earlier measurement, and view must be non-null.
		view.measure(View.MeasureSpec.makeMeasureSpec(0,  
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,  
                        View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredWidth();	
	}

	/**
	 * T is inferred from the assignment target, so a mismatched view type fails with
	 * ClassCastException at the caller.
	 */
	public static <T extends View> T f(Activity context, int id)
	{
		return context.findViewById(id);
	}

	public static <T extends View> T f(View rootView, int id)
	{
		return rootView.findViewById(id);
	}
}
