/*
 * Holds shared constants: three coordinate-type strings and a five-value weight array, with no
 * methods.
 */
package com.gl365.android.merchant.utils;

public class BDUtils {

	// bd09，百度地图URL、百度地图JavaScriptAPI及Web服务API目前返回的坐标系
	public static final String CoorType_BD09MC = "bd09";
	// bd09ll，百度坐标体系GPS经纬度坐标(Android、iOS、开放平台其他API目前指定的坐标系)
	public static final String CoorType_BD09LL = "bd09ll";
	// 国测局GPS经纬度坐标体系GPS经纬度坐标
	public static final String CoorType_GCJ02 = "gcj02";
	// 地球权值
	public static float[] EARTH_WEIGHT = { 0.1f, 0.2f, 0.4f, 0.6f, 0.8f };
}
