/*
 * Contract for request signers. DfsNewAES implements both forms, and DfsNIMAES inherits them.
 */
package com.gl365.android.merchant.utils;

import java.util.Map;

/**
 * 请求签名：encode的结果作为请求的sign参数。
 */
public interface IAES {

	String encode(String plain);

	/**
	 * 对params按迭代顺序拼成的"k1=v1&k2=v2..."签名，签名以"sign"放回params并返回。
	 */
	String encode(Map<String, String> params);
}
