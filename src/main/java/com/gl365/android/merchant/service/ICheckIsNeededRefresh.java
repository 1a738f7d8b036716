/*
 * Declares one callback that tells a component to start checking whether it needs a refresh.
 */
package com.gl365.android.merchant.service;

public interface ICheckIsNeededRefresh {

	/**
	 * 开始检查是否需要刷新
	 */
	public void checkRefresh();

}
