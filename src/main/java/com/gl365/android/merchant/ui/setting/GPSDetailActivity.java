/*
 * Shows one point on a map. The latitude and longitude arrive as string extras "lat" and "lon",
 * are parsed to doubles, and a marker is placed there with the map centred on it at zoom 15. The
 * map view's lifecycle is forwarded from onResume, onPause and onDestroy, as the map SDK expects.
 */
package com.gl365.android.merchant.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.utils.OALog;

/***
 * 百度定位
 */
public class GPSDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set in initViews; onDestroy checks it for null, while onResume and onPause use it directly.
	 */
	private MapView mMapView = null;

	private BaiduMap mBaiduMap;

	private String lat;

	private String lon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception from layout or initViews, including bad coordinate extras, is printed here
		// instead of closing the screen, which may leave it partly set up.
		try {
			setContentView(R.layout.activity_gpsdetail);
			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		lat = getIntent().getStringExtra("lat");
		lon = getIntent().getStringExtra("lon");
		OALog.e(OALog.getTag(), "-----纬度-------->" + lat + "---经-->" + lon);
		LinearLayout li_stock_hint = (LinearLayout) findViewById(R.id.li_stock_hint);
		li_stock_hint.setVisibility(View.GONE);
		LinearLayout li_stock_back = (LinearLayout) findViewById(R.id.li_stock_back);
		li_stock_back.setOnClickListener(this);
		TextView top_bar_title = (TextView) findViewById(R.id.top_bar_title);
		top_bar_title.setText(context.getResources().getString(R.string.setting_bdgps_detail));
		// 地图
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
		mBaiduMap.setMapStatus(msu);
		//添加定位
		double lats = Double.parseDouble(lat);
		double lons = Double.parseDouble(lon);
		initOverlay(lats, lons);
	}

	// 定位覆盖物
	private void initOverlay(double lats, double lons) {
		try {
			OALog.e(OALog.getTag(), "------定位---OKOKOK---------------纬度-----" + lats + "--经度--" + lons);
			// LatLng takes latitude first, matching the order of the parameters.
			LatLng pp = new LatLng(lats, lons);
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_openmap_focuse_mark);
			OverlayOptions ooA = new MarkerOptions().position(pp)
					.icon(bitmap);
			mBaiduMap.addOverlay(ooA);
			// Applied after the zoom, so the zoom level stays at 15 and only the centre moves to
			// the marker.
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(pp));// 设置此句后定位点在中心位置
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.li_stock_back:
				finish();
				break;

			default:
				break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMapView != null) {
			mMapView.onDestroy();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

}
