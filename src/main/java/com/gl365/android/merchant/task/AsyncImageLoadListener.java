package com.gl365.android.merchant.task;

import android.graphics.Bitmap;

/**
 * 异步图片加载监听
 *
 */
public interface AsyncImageLoadListener {
	/**
	 * 图片加载完成，把bitmap对象传递回来
	 */
	public void loadComplete(Bitmap bitmap);
	
	/**
	 * 图片加载失败，把错误信息传递回来
	 */
	public void loadFail(String errMsg);
}
