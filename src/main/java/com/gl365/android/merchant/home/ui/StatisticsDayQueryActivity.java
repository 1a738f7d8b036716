/*
 * Shows the order details of one day passed in through the "opdate" intent extra. onCreate sets
 * the title from that extra, binds the adapter to datalist and posts one signed request for the
 * day. On a 200 reply the JSON "list" array is parsed into StatisticsOrder rows appended to
 * datalist, and SUCCESS_GET_DATA tells mHandler to refresh the adapter.
 */
package com.gl365.android.merchant.home.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.StatisticsOrder;
import com.gl365.android.merchant.home.ui.adapter.StatisticsDayQueryAdapter;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.OALog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsDayQueryActivity extends BaseActivity implements OnClickListener {
	String opdates, result;
	protected static final int SUCCESS_GET_DATA = 1;
	List<StatisticsOrder> datalist = new ArrayList<StatisticsOrder>();
	private ListView dayListView;
	private StatisticsDayQueryAdapter adapter;

	private boolean finish = true;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS_GET_DATA:
				adapter.notifyDataSetChanged();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statistics_day_query_activity);
		// Must run before PostDayQuery because it sets opdates, which UrlDayQuery turns into the
		// day parameter.
		initViews();

		dayListView = (ListView) findViewById(R.id.day_quer_list);
		adapter = new StatisticsDayQueryAdapter(this, datalist);
		dayListView.setAdapter(adapter);
		PostDayQuery();

	}

	private void initViews() {
		TextView TitleDay = (TextView) findViewById(R.id.date_tv);
		opdates = getIntent().getStringExtra("opdate");
		TitleDay.setText(opdates);
		RelativeLayout return_rl = (RelativeLayout) findViewById(R.id.day_return_rl);
		return_rl.setOnClickListener(this);
	}

	private String UrlDayQuery() {
		IAES iaes = new DfsNewAES();
		// A label using 年, 月 and 日 becomes a dash-separated day: 年 and 月 each become "-" and 日 is
		// dropped.
		String _day = opdates.replace("年", "-");
		_day = _day.replace("月", "-");
		_day = _day.replace("日", "");
		String day = _day;
		OALog.e(OALog.getTag(), "时间========" + day);
		String userid = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
		// Signed the same way as the monthly query, but with a day parameter in place of month.
		String signStr = "cmdid=028&checkcode=CHECK_CODE_PLACEHOLDER&userid=" + userid + "&day=" + day;
		String sign = iaes.encode(signStr);
		String url = "https://merchant.example/appserver/agentapp.action?cmdid=028&checkcode=CHECK_CODE_PLACEHOLDER&userid=" + userid + "&day=" + day + "&sign=" + sign;
		OALog.e(OALog.getTag(), "订单统计url============" + url);
		return url;
	}

	// 账单明细
	private void PostDayQuery() {
		String url = UrlDayQuery();
		getAsysHttpClientInstance().post(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				OALog.e(OALog.getTag(), "成功");
				// Only status 200 is parsed. A missing result, descript or list key throws
				// JSONException, which is printed and ends the callback before any rows are added.
				if (arg0 == 200) {
					try {
						String jsonString = new String(arg2);
						JSONObject obj = new JSONObject(jsonString);
						result = obj.getString("result");
						String descript = obj.getString("descript");
						String list = obj.getString("list");
						if (descript != null) {
							Toast.makeText(getApplication(), descript, Toast.LENGTH_LONG).show();
						}
						JSONArray ary = new JSONArray(list);
						try {
							// An empty array leaves datalist untouched and sends no refresh
							// message.
							if (ary.length() > 0) {
								datalist = parse(getApplication(), ary);
								Message msg = new Message();
								msg.what = SUCCESS_GET_DATA;
								msg.obj = result;
								mHandler.sendMessage(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				// Failures are only logged; no toast is shown and the list stays as it was.
				OALog.e(OALog.getTag(), "失败");
			}
		});
	}

	/**
	 * Copies saleserialno, opdate and billmoney of each element into a new StatisticsOrder,
	 * appends it to datalist and returns datalist itself, so the reassignment in onSuccess keeps
	 * the list the adapter was built with. A missing key throws after the earlier rows were
	 * appended.
	 */
	public List<StatisticsOrder> parse(Context ctx, JSONArray ary) throws Exception {
		if (ary.length() > 0) {
			for (int i = 0; i < ary.length(); i++) {
				JSONObject res = ary.getJSONObject(i);
				StatisticsOrder m = new StatisticsOrder();
				String saleserialno = res.getString("saleserialno");
				String opdates = res.getString("opdate");
				String billmoneys = res.getString("billmoney");
				m.setSaleserialno(saleserialno);
				m.setOpdates(opdates);
				m.setBillmoneys(billmoneys);
				OALog.e(OALog.getTag(), "统计订单数据=====" + m);
				datalist.add(m);
			}
		}
		return datalist;
	}

	@Override
	public void onClick(View v) {
		// Only the back row is handled; it closes the activity.
		switch (v.getId()) {

		case R.id.day_return_rl:
			finish();
			break;
		}

	}
}
