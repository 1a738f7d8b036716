/*
 * Clips the image to a circle or a rounded rectangle, and rebuilds the clip path on every draw
 * from the current size, type and radius. The setters only store a value and invalidate, so the
 * next onDraw picks it up.
 */
package com.gl365.android.merchant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形或圆角矩形的ImageView(网络头像等)。type 0为圆形(默认)，1为圆角矩形，圆角半径单位dp。
 */
public class XRoundImageView extends ImageView {

	public static final int TYPE_CIRCLE = 0;
	public static final int TYPE_ROUND = 1;

	private int type = TYPE_CIRCLE;
	private int borderRadius = 10;
	private final Path clip = new Path();
	private final RectF rect = new RectF();

	public XRoundImageView(Context context) {
		super(context);
	}

	public XRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setType(int type) {
		this.type = type;
		invalidate();
	}

	public void setBorderRadius(int dp) {
		this.borderRadius = dp;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clip.reset();
		rect.set(0, 0, getWidth(), getHeight());
		if (type == TYPE_ROUND) {
			// The radius is stored in dp and converted on each draw. For example, 10 dp at density
			// 2.0 gives a 20 px corner.
			float r = borderRadius * getResources().getDisplayMetrics().density;
			clip.addRoundRect(rect, r, r, Path.Direction.CW);
		} else {
			// Any type other than TYPE_ROUND, including unknown values, draws a circle whose
			// radius is half the shorter side.
			clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		}
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
