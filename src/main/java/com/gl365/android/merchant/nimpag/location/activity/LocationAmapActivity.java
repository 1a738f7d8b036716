/*
 * Shows the user's current position on a Baidu map and hands it to a caller-supplied callback when
 * the send button is tapped. start stores the callback in a static field and then launches the
 * activity. onCreate builds the views, shows a loading dialog and asks NimLocationManager for a
 * fix. onLocationed stores the coordinates and address, draws the marker and label, stops the
 * location client and closes the dialog. onClick passes the stored values to the callback, and
 * onDestroy clears the callback.
 */
package com.gl365.android.merchant.nimpag.location.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.nimpag.location.helper.NimLocationManager;
import com.gl365.android.merchant.utils.ProgressDialogUtils;
import com.netease.nim.uikit.LocationProvider;
import com.netease.nim.uikit.common.activity.TBaseActivity;

public class LocationAmapActivity extends TBaseActivity  implements NimLocationManager.NimLocationListener, View.OnClickListener {

    private MapView mMapView = null;
    private BaiduMap mBaidumap = null;
    /**
     * Marker icon used by this activity's overlays, recycled in onDestroy.
     */
    BitmapDescriptor bd = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_openmap_focuse_mark);

    private LocationClient mLocationClient;

    /**
     * Static so it can be set before the activity instance exists, which means one value is shared
     * by all instances and each onDestroy resets it to null.
     */
    private static LocationProvider.Callback callback;

    /**
     * Stays null until a successful fix arrives, and sendLocation checks it before calling back.
     */
    private String addressInfo;

    private double latitude;

    private double longitude;

    private Dialog progressDialog = null;

    /**
     * 启动地图页面
     *
     * @param context
     * @param callback
     */
    public static void start(Context context, LocationProvider.Callback callback) {
        LocationAmapActivity.callback = callback;
        context.startActivity(new Intent(context, LocationAmapActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.map_view_amap_layout);
            mMapView = findViewById(R.id.mv_BmapView);
            initViews();
        } catch (Exception e) {
            dismissProgressDialog();
            e.printStackTrace();
        }
    }

    private void initViews() {

        LinearLayout li_stock_back = this.findViewById(R.id.li_stock_back);
        li_stock_back.setOnClickListener(this);

        LinearLayout li_stock_hint = this.findViewById(R.id.li_stock_hint);
        li_stock_hint.setOnClickListener(this);

        ((TextView) this.findViewById(R.id.tv_stock_hint)).setText("发送");
        ((ImageView) this.findViewById(R.id.iv_stock_hint)).setVisibility(View.GONE);


        ((TextView) this.findViewById(R.id.top_bar_title)).setText("我的位置");

        progressDialog = ProgressDialogUtils.createLoadingDialog(this, "正在定位...", true);
        progressDialog.show();

        // Must be assigned before refreshGPSView, because the location result draws onto this map.
        mBaidumap = mMapView.getMap();

        refreshGPSView();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
        bd.recycle();

        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }

        callback = null;

        dismissProgressDialog();
    }

    private void refreshGPSView() {
        // An existing client is reused, so repeated calls do not create another one.
        if(mLocationClient == null){
            mLocationClient = new LocationClient(this);
        }

        // The result arrives in onLocationed, because this activity is passed as the listener.
        NimLocationManager.getBDLocation(this, LocationAmapActivity.this, mLocationClient);
    }

    private void initOverlay(double bdLatitude, double bdLongitude, String locationPonit ) {

        // add marker overlay
        LatLng latLng = new LatLng(bdLatitude, bdLongitude);
        OverlayOptions oo = new MarkerOptions().icon(bd).position(latLng);
        mBaidumap.addOverlay(oo);

        //更新展示区域
        updateLatLng(latLng);

        // add text overlay
        LatLng llText = new LatLng(bdLatitude, bdLongitude);
        // The label sits at the same point as the marker: white 28px text on a translucent black
        // background with alpha 0x55.
        OverlayOptions textOption = new TextOptions()
                .bgColor(0x55000000).fontSize(28).fontColor(Color.WHITE)
                .text(locationPonit).rotate(0).position(llText);
        mBaidumap.addOverlay(textOption);

        // Applied after the bounds animation has started, and sets zoom level 14 directly.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14);
        mBaidumap.setMapStatus(msu);
    }

    /**
     * Bounds built from a single point center the map on that point.
     */
    private void updateLatLng(LatLng latLng){
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(latLng);
        LatLngBounds bounds = builder.build();
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds);
        mBaidumap.animateMapStatus(u);
    }

    @Override
    public void onLocationed(boolean isLocation, BDLocation bdLocation) {
        if (isLocation) {
            latitude = bdLocation.getLatitude();
            longitude = bdLocation.getLongitude();
            addressInfo = bdLocation.getAddrStr();
            // An empty address is replaced with a fixed string resource, so the label and the
            // callback always get text.
            if(TextUtils.isEmpty(addressInfo)){
                addressInfo = getString(R.string.location_unkown_tips);
            }
            initOverlay(bdLocation.getLatitude(), bdLocation.getLongitude(), addressInfo);
        }

        // The client is stopped after the first result whether or not the fix succeeded, so each
        // request takes one fix.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }

        dismissProgressDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.li_stock_back:
                finish();
                break;
            case R.id.li_stock_hint:
                // The page finishes only when location is enabled; otherwise the tap does nothing
                // and the page stays open.
                if(NimLocationManager.isLocationEnable(this)){
                    sendLocation();
                    finish();
                }
                break;
        }
    }

    private void sendLocation() {
        // Before a successful fix addressInfo is null, so nothing is delivered, yet onClick still
        // finishes the activity.
        if (callback != null && addressInfo != null) {
            // The callback takes longitude first, then latitude.
            callback.onSuccess(longitude, latitude, addressInfo);
        }
    }

    private void dismissProgressDialog(){
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

}
