/*
 * Draws the scanner overlay each time the view is invalidated. onDraw recomputes a centred square
 * from the current view size, dims the area around it, outlines it and centres the notice text
 * under it. The setters only store state or ask for a redraw. One Paint is reused, so each drawing
 * step sets its own style and colour first.
 */
package com.fenletro.app.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay on the camera preview: darkens everything outside a centred square scan frame, draws
 * the frame and the notice text below it.
 */
public final class ViewfinderView extends View {

	private static final int MASK_COLOR = 0x99000000;
	private static final int FRAME_COLOR = 0xFF2DB7F5;
	private static final int TEXT_COLOR = 0xFFFFFFFF;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String noticeText;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNoticeText(String noticeText) {
		this.noticeText = noticeText;
		invalidate();
	}

	public void drawViewfinder() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// 扫描框：短边的 5/8，居中
		int side = Math.min(width, height) * 5 / 8;
		// For a 1080 x 1920 view, side = 1080 * 5 / 8 = 675. Integer division then gives left =
		// 405 / 2 = 202 and top = 1245 / 2 = 622, so right = 877 and bottom = 1297.
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		int right = left + side;
		int bottom = top + side;
		float density = getResources().getDisplayMetrics().density;

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(MASK_COLOR);
		// The mask is four bands that never overlap: full width above and below the frame, and
		// side strips only between top and bottom, so the frame interior stays undimmed.
		canvas.drawRect(0, 0, width, top, paint);
		canvas.drawRect(0, top, left, bottom, paint);
		canvas.drawRect(right, top, width, bottom, paint);
		canvas.drawRect(0, bottom, width, height, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2 * density);
		paint.setColor(FRAME_COLOR);
		canvas.drawRect(left, top, right, bottom, paint);

		if (noticeText != null) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(TEXT_COLOR);
			paint.setTextSize(14 * density);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(noticeText, width / 2f, bottom + 30 * density, paint);
		}
	}
}
