/*
 * Base type for a doodle stroke bound to touch events: it holds the stroke's color, size, start
 * point and end point. Subclasses supply onMove and onDraw, and may override onStart and
 * isSequentialAction.
 */
package com.gl365.android.merchant.nimpag.rts.doodle.action;

import android.graphics.Canvas;
import android.graphics.Color;

/**
 * 1. 包装绑定TouchEvent事件的涂鸦动作
 *
 */
public abstract class Action {
	protected int color = Color.BLACK;
	protected int size;
	protected float startX;
	protected float startY;
	protected float stopX;
	protected float stopY;
	
	/**
	 * The end point starts equal to the start point, so the stroke spans zero length until a
	 * subclass changes stopX and stopY.
	 */
	Action(float startX, float startY, int color, int size) {
		this.startX = startX;
		this.startY = startY;
		this.stopX = startX;
		this.stopY = startY;
		this.color = color;
		this.size = size;
	}
	
	public void onStart(Canvas canvas) {
	}

	public abstract void onMove(float curX, float curY);
	public abstract void onDraw(Canvas canvas);
	
	/**
	 * Subclasses that do not override this report false.
	 */
	public boolean isSequentialAction() {
		return false;
	}
}
