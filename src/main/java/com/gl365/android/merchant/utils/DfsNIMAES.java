package com.gl365.android.merchant.utils;

/**
 * 云信(IM)服务器请求签名，与DfsNewAES同一密钥与算法。
 */
public class DfsNIMAES extends DfsNewAES {
}
