/*
 * Requests a device position through the Baidu location client and passes it to one callback
 * supplied by the caller; it also checks separately whether any system location provider is
 * enabled. getBDLocation stores the callback in a static field, attaches the shared static SDK
 * listener to the given client, then configures and starts that client. Each fix the SDK delivers
 * goes through that listener, which decides whether it counts as success and forwards it. Because
 * the callback is static, a later call replaces the receiver for fixes from every client the
 * listener was registered on.
 */
package com.gl365.android.merchant.nimpag.location.helper;

import android.content.Context;
import android.location.Criteria;
import android.location.LocationManager;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class NimLocationManager {
    private static final String TAG = "NimLocationManager";

    /**
     * The only target for forwarded results. getBDLocation sets it, so fixes that arrive before
     * the first call are dropped.
     */
    private static NimLocationListener mNimLocationListener;


    public interface NimLocationListener {
        void onLocationed(boolean isSuccess, BDLocation location);
    }

    /**
     * 定位监听
     */
    private static BDLocationListener mLocationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {

            if (mNimLocationListener != null) {
                if (location == null) {
                    mNimLocationListener.onLocationed(false, null);
                    return;
                }

                double sLat = location.getLatitude();
                double sLng = location.getLongitude();

                // Double.MIN_VALUE is the smallest positive double, so this passes when either
                // coordinate is above zero. Lat 22.5 with lng 114.0 succeeds, while 0,0 or two
                // negative coordinates is reported as failure with a null location.
                if (sLat > Double.MIN_VALUE || sLng > Double.MIN_VALUE) {
                    mNimLocationListener.onLocationed(true, location);
                } else {
                    mNimLocationListener.onLocationed(false, null);
                }
            }

        }
    };

    public static void getBDLocation(Context context, final NimLocationListener listener, LocationClient locClient) {

        mNimLocationListener = listener;

        // Registering happens on every call, so the same client can hold this listener more than
        // once.
        locClient.registerLocationListener(mLocationListener);

        LocationClientOption mOption = new LocationClientOption();
        mOption.setOpenGps(true);// 打开GPS
        mOption.setCoorType("bd09ll");// 设置坐标类型
        mOption.setAddrType("all");
        mOption.setScanSpan(900);// 定时定位时间间隔

        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 定位模式：高精度、低功耗、仅设备
        mOption.setIsNeedAddress(true); // 是否需要位置描述信息

        locClient.setLocOption(mOption);
        locClient.start();

        locClient.requestLocation();
    }

    /**
     * 判断位置信息是否打开
     */
    public static boolean isLocationEnable(Context context) {

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Criteria cri = new Criteria();
        cri.setAccuracy(Criteria.ACCURACY_COARSE);
        cri.setAltitudeRequired(false);
        cri.setBearingRequired(false);
        cri.setCostAllowed(false);
        // Passing true limits the search to enabled providers, so an empty or null name means none
        // is switched on under these coarse, cost-free criteria.
        String bestProvider = locationManager.getBestProvider(cri, true);

        if (TextUtils.isEmpty(bestProvider)) {
            return false;
        } else {
            return true;
        }
    }


}
