package com.gl365.android.merchant.cache;

import android.graphics.Bitmap;

/**
 * 图片缓存操作接口，实现通用算法与特定的缓存方法
 */
public interface ImageCacheHandler {
	  
	/**
	 * 查询缓存
	 * @param key 缓存key.
	 * @return 图片路径，未找到时返回null.
	 */
	public String findThumbnail(String key);

	/**
	 * 缓存图片
	 * @param key 缓存key.
	 * @param value 待缓存图片.
	 * @return false/true.
	 */
	public boolean cacheThumbnail(String key, Bitmap value);
	
}
