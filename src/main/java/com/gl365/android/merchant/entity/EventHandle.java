/*
 * Immutable event carrying only its name string, set once in the constructor.
 */
package com.gl365.android.merchant.entity;

/**
 * EventBus(de.greenrobot)事件：msg为事件名，例如"glmerchant.bus_no_network"。
 */
public class EventHandle {
	private String msg;

	public EventHandle(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}
}
