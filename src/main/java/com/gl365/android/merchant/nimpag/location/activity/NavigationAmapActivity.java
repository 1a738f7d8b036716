/*
 * Marks a destination passed in the launching intent on a Baidu map, then plans and draws a
 * walking route to it from the device's current position. onCreate reads the target coordinates
 * and address and shows a loading dialog. It then sets up the map and the route search with this
 * activity as listener, marks the destination and requests a location fix. onLocationed clears the
 * map and starts a walking search from the fix to the target, and onGetWalkingRouteResult draws
 * the first route returned. onDestroy stops the location client and releases the search, the map
 * and the icon.
 */
package com.gl365.android.merchant.nimpag.location.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.nimpag.location.LocationExtras;
import com.gl365.android.merchant.nimpag.location.helper.NimLocationManager;
import com.gl365.android.merchant.utils.ProgressDialogUtils;
import com.netease.nim.uikit.common.activity.TBaseActivity;

public class NavigationAmapActivity extends TBaseActivity implements
        LocationExtras, OnGetRoutePlanResultListener, NimLocationManager.NimLocationListener, View.OnClickListener {

    private MapView mMapView = null;
    private BaiduMap mBaidumap = null;

    /**
     * Created in initDatas and destroyed in onDestroy; its results come back through the
     * OnGetRoutePlanResultListener methods here.
     */
    private RoutePlanSearch mSearch = null;    // 搜索模块，也可去掉地图模块独立使用

    private RouteLine route = null;
    private OverlayManager routeOverlay = null;

    private BitmapDescriptor bd = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_openmap_focuse_mark);

    private LocationClient mLocationClient;

    private double latitude;

    private double longitude;

    private String desAddressInfo;

    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.map_view_navigationamap_layout);
            parseIntent();
            initViews();
            initDatas();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseIntent() {
        Intent intent = this.getIntent();
        // A missing extra leaves -100 in latitude or longitude, and that value is used as is for
        // the marker and the route end point.
        latitude = intent.getDoubleExtra(LATITUDE, -100);
        longitude = intent.getDoubleExtra(LONGITUDE, -100);

        // Null when the extra is absent, and it becomes the text of the destination label.
        desAddressInfo = intent.getStringExtra(ADDRESS);
    }


    private void initViews() {
        LinearLayout li_stock_back = this.findViewById(R.id.li_stock_back);
        li_stock_back.setOnClickListener(this);

        LinearLayout li_stock_hint = this.findViewById(R.id.li_stock_hint);
        // This page has no send action, so the hint button in the top bar is hidden.
        li_stock_hint.setVisibility(View.GONE);

        ((TextView) this.findViewById(R.id.top_bar_title)).setText("正在定位");


        // Stays open until onLocationed runs or the activity is destroyed.
        progressDialog = ProgressDialogUtils.createLoadingDialog(this, "正在定位...", true);
        progressDialog.show();
    }

    private void initDatas() {
        mMapView = findViewById(R.id.mv_navigationmapView);

        mBaidumap = mMapView.getMap();

        // 初始化搜索模块，注册事件监听
        mSearch = RoutePlanSearch.newInstance();
        // Registered before any search is issued, and a search starts only after a location fix.
        mSearch.setOnGetRoutePlanResultListener(this);

        // Drawn before the fix arrives so the destination is visible while locating; onLocationed
        // clears it later.
        initOverlay(latitude, longitude);

        refreshGPSView();
    }

    private void initOverlay(double bdLatitude, double bdLongitude) {

        // add marker overlay
        LatLng latLng = new LatLng(bdLatitude, bdLongitude);
        OverlayOptions oo = new MarkerOptions().icon(bd).position(latLng);
        mBaidumap.addOverlay(oo);

        //更新展示区域
        updateLatLng(latLng);

        // add text overlay
        LatLng llText = new LatLng(bdLatitude, bdLongitude);
        // The label sits at the destination point: white 28px text on a translucent black
        // background.
        OverlayOptions textOption = new TextOptions()
                .bgColor(0x55000000).fontSize(28).fontColor(Color.WHITE)
                .text(desAddressInfo).rotate(0).position(llText);
        mBaidumap.addOverlay(textOption);

        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14);
        mBaidumap.setMapStatus(msu);
    }

    /**
     * Bounds made from one point center the map on the destination.
     */
    private void updateLatLng(LatLng latLng){
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(latLng);
        LatLngBounds bounds = builder.build();
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds);
        mBaidumap.animateMapStatus(u);
    }

    private void refreshGPSView() {
        if(mLocationClient == null){
            mLocationClient = new LocationClient(this);
        }

        NimLocationManager.getBDLocation(this, NavigationAmapActivity.this, mLocationClient);
    }

    @Override
    protected void onDestroy() {
        // The client is also stopped here, in case the activity closes before a fix has arrived.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        // Releases the route search created in initDatas.
        mSearch.destroy();
        mMapView.onDestroy();
        super.onDestroy();
        bd.recycle();

        dismissProgressDialog();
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
    public void onGetWalkingRouteResult(WalkingRouteResult result) {

        // A null result or any error code shows a not-found toast and returns here.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            // 起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Only the first route line is used, both for the stored route and for the drawn
            // overlay.
            route = result.getRouteLines().get(0);
            WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(mBaidumap);
            // The overlay also becomes the map's marker click listener.
            mBaidumap.setOnMarkerClickListener(overlay);
            routeOverlay = overlay;
            overlay.setData(result.getRouteLines().get(0));
            // addToMap draws the route with the custom start and end icons, and zoomToSpan then
            // fits the view to it.
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    /**
     * Empty because this activity only issues walking searches, as does the driving callback
     * below.
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

    }

    // 定制RouteOverly
    private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

        public MyWalkingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        /**
         * The drawn route's start marker uses the icon_st drawable in place of the overlay's
         * default.
         */
        @Override
        public BitmapDescriptor getStartMarker() {

            return BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_st);

        }

        /**
         * The drawn route's end marker uses the icon_en drawable.
         */
        @Override
        public BitmapDescriptor getTerminalMarker() {

            return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
        }
    }

    @Override
    public void onLocationed(boolean isLocation, BDLocation bdLocation) {
        if (isLocation) {
            double cLat = bdLocation.getLatitude();
            double cLon = bdLocation.getLongitude();
            // The fix becomes the start point and the intent's target the end point.
            PlanNode stNode = PlanNode.withLocation(new LatLng(cLat, cLon));
            PlanNode enNode = PlanNode.withLocation(new LatLng(latitude, longitude));
            // Clearing removes the destination marker and label drawn in initDatas before the
            // route overlay is added.
            mBaidumap.clear();
            mSearch.walkingSearch((new WalkingRoutePlanOption())
                    .from(stNode).to(enNode));
        }

        // The client is stopped after the first result, successful or not, so the route is planned
        // from a single fix.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }

        // On a failed fix no search starts, so the map keeps only the destination marker and
        // label.
        dismissProgressDialog();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, because the hint button is hidden.
        switch (v.getId()) {
            case R.id.li_stock_back:
                finish();
                break;
        }
    }

    private void dismissProgressDialog(){
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
}
