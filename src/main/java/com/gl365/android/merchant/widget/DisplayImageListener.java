/*
 * Lets list code ask its host to load an order image URL into a given XRoundImageView.
 */
package com.gl365.android.merchant.widget;

/**
 * 由Activity/Fragment实现，为列表条目加载订单图片。
 */
public interface DisplayImageListener {

	void displayOrderImage(XRoundImageView imageView, String url);
}
