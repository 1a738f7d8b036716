/*
 * Turns an image reference from the server into a URL. Full http or https URLs pass through, and
 * anything else is appended to IMAGE_HOST.
 */
package com.gl365.android.merchant.utils;

import android.text.TextUtils;

/**
 * 图片地址拼接。
 */
public class ImageUtil {

	/** 图片服务器地址；相对路径(图片id)拼在其后 */
	public static final String IMAGE_HOST = "http://www.merchant-app.example:888/";

	/**
	 * 空图片返回""；已是http(s)地址的原样返回；其余作为图片服务器上的相对路径。
	 * 服务器对每张图只提供一种尺寸，screenType与flag不改变结果。
	 */
	public static String createImagePath(String image, int screenType, boolean flag) {
		if (TextUtils.isEmpty(image)) {
			return "";
		}
		if (image.startsWith("http://") || image.startsWith("https://")) {
			return image;
		}
		// One leading slash is stripped so it is not doubled after the host's trailing slash. For
		// example, "/a.jpg" and "a.jpg" give the same URL.
		return IMAGE_HOST + (image.startsWith("/") ? image.substring(1) : image);
	}
}
