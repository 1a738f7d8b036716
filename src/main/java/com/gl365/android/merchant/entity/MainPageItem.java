/*
 * Pairs a home-grid title with an icon resource id; both are set once in the constructor and no
 * method changes them.
 */
package com.gl365.android.merchant.entity;

/**
 * 首页功能格子：标题(可为null，表示空白格)与图标资源。
 */
public class MainPageItem {
	private String title;
	private int drawableRes;

	public MainPageItem(String title, int drawableRes) {
		this.title = title;
		this.drawableRes = drawableRes;
	}

	public String getTitle() {
		return title;
	}

	public int getDrawableRes() {
		return drawableRes;
	}
}
