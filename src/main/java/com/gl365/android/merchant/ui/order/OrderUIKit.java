/*
 * Holds a static Context and a cancel-order success callback for the whole process. init sets
 * both, while the getter and setter read or replace only the callback, which stays null until
 * given a value.
 */
package com.gl365.android.merchant.ui.order;

import android.content.Context;

public class OrderUIKit {
	
	private static Context context;
	private static OrderDetailActivity.CancleOrderSuccessListener cancleOrderSuccessListener;

    /**
     * 初始化.
     *
     * @param context       上下文.
     * @param cancleOrderSuccessListener 取消订单成功的回调.
     */
    public static void init(Context context, OrderDetailActivity.CancleOrderSuccessListener cancleOrderSuccessListener) {
        OrderUIKit.context = context;
        OrderUIKit.cancleOrderSuccessListener = cancleOrderSuccessListener;
    }

	public static OrderDetailActivity.CancleOrderSuccessListener getCancleOrderSuccessListener() {
		return cancleOrderSuccessListener;
	}

	/**
	 * Replaces only the callback; the stored context is left as init set it.
	 */
	public static void setCancleOrderSuccessListener(OrderDetailActivity.CancleOrderSuccessListener cancleOrderSuccessListener) {
		OrderUIKit.cancleOrderSuccessListener = cancleOrderSuccessListener;
	}
}
