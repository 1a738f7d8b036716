/*
 * Makes a ListView report the full height of all its rows, so an enclosing scroll container does
 * the scrolling.
 */
package com.gl365.android.merchant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 展开全部条目的ListView，用在ScrollView中(自身不滚动)。
 */
public class CustomLIstView extends ListView {

	public CustomLIstView(Context context) {
		super(context);
	}

	public CustomLIstView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large size makes ListView measure every row and take their total
		// height. The value is shifted right by two because the top two bits of a MeasureSpec hold
		// the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
