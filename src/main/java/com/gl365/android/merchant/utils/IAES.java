package com.gl365.android.merchant.utils;

/**
 * 请求签名：encode的结果作为请求的sign参数。
 */
public interface IAES {

	String encode(String plain);
}
