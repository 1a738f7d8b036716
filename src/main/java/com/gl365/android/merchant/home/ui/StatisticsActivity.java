/*
 * Shows a merchant's monthly order statistics in a list and lets the user switch among the last
 * six months through a popup menu under the month label. onCreate builds the month menu, wires the
 * views and posts a request for the current month. Picking a menu entry posts a request for that
 * month. Each request signs its query with DfsNewAES and, on a 200 reply, parses the JSON "list"
 * array into StatisticsOrder rows appended to datalist. It then sends SUCCESS_GET_DATA so mHandler
 * refreshes the adapter, and the shared requestSeq counter keeps older replies from touching the
 * list.
 */
package com.gl365.android.merchant.home.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.StatisticsOrder;
import com.gl365.android.merchant.home.ui.adapter.StatisticsAdapter;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.OALog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsActivity extends BaseActivity implements OnClickListener {
	private final static String TAG = "StatisticsActivity";
	/**
	 * Scratch fields: parse overwrites the six row fields for every JSON element, and
	 * PostStatistics keeps the latest reply's result and descript here.
	 */
	String opdate, billcount, billmoney, realmoney, giftld, feemoney, result, descript;
	private ListView tableListView;
	private static final String formatDataString = "yyyy-MM-dd";
	private View layout;
	/**
	 * Set to 1 when the label opens the popup and back to 0 when the label closes it; read
	 * together with pop.isShowing().
	 */
	private int state;
	private PopupWindow pop;
	private ListView menulist;
	private List<String> data;
	/**
	 * Month menu rows, each a map with the single key "menuItemName" holding a "yyyy年MM月" label.
	 * initView adds six entries, newest first, and position i here is the index later passed to
	 * PostOrderShow.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private View footer;
	protected static final int SUCCESS_GET_DATA = 0;
	protected static final int NOTIF_UI = 1;
	TextView TatoMonth_tv;
	Button button3, button4;
	/**
	 * Row data for the adapter: parse appends to this list and returns the same list, so the
	 * reassignments in the response callbacks keep the reference the adapter was built with.
	 */
	List<StatisticsOrder> datalist = new ArrayList<StatisticsOrder>();
	private StatisticsAdapter adapter;
	private boolean finish = true;
	// Incremented for each statistics request; only the latest request's response is applied.
	private int requestSeq = 0;

	/**
	 * Created while the activity is constructed, so the adapter refresh after a parse runs in
	 * handleMessage on that thread rather than inside the HTTP callback.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS_GET_DATA:
				adapter.notifyDataSetChanged();
				finish = true;
				if (tableListView.getFooterViewsCount() > 0) {
					tableListView.removeFooterView(footer);
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statistics_activity);
		initView();
		button3 = (Button) findViewById(R.id.button3);
		button4 = (Button) findViewById(R.id.button4);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
		ViewGroup table_title = (ViewGroup) findViewById(R.id.table_title);
		table_title.setBackgroundColor(Color.rgb(221, 221, 221));
		RelativeLayout return_rl = (RelativeLayout) findViewById(R.id.statistics_return_rl);
		return_rl.setOnClickListener(this);

		tableListView = (ListView) findViewById(R.id.list);
		// The adapter is built over datalist before PostStatistics runs, because the response path
		// refreshes this adapter.
		adapter = new StatisticsAdapter(this, datalist);
		tableListView.setAdapter(adapter);
		// Loads the current month on open; UrlModifyShopsLogo also writes the month label, so
		// TatoMonth_tv must already be set by initView.
		PostStatistics();

	}

	/**
	 * Returns a comma-joined string of months labels in "yyyy年MM月" form, starting at date (or now
	 * when date is null) and stepping back one month each. With now false it starts one month
	 * earlier. For months 3 and now true it yields the start month and the two before it; months
	 * of zero or less leaves the result null.
	 */
	public static String getMonthsAgo(Date date, int months, boolean now) {
		String retmonths = null;
		Calendar cal = Calendar.getInstance();
		// Defaults to the current time and is overwritten below when a date is given.
		cal.setTime(new Date());
		if (date != null) {
			cal.setTime(date);
		}
		if (now == false) {
			cal.add(Calendar.MONTH, -1);
		}
		for (int i = 0; i < months; i++) {
			if (retmonths == null) {
				retmonths = formatData(cal.getTime(), "yyyy年MM月");
			} else {
				retmonths += "," + formatData(cal.getTime(), "yyyy年MM月");
			}
			cal.add(Calendar.MONTH, -1);
		}
		return retmonths;
	}

	/**
	 * Builds a new SimpleDateFormat in the default locale on each call; a null datetime formats
	 * the current time instead.
	 */
	public final static String formatData(Date datetime, String formatStr) {
		DateFormat df = new SimpleDateFormat(formatStr);
		String result = null;
		if (datetime == null) {
			result = df.format(new Date());
		} else {
			result = df.format(datetime);
		}
		return result;
	}

	private void initView() {
		// Six labels, newest first, so menu positions 0 to 5 map to the current month back to five
		// months ago.
		String month = getMonthsAgo(new Date(), 6, true);
		String[] arrMonth = month.split(",");
		for (String _month : arrMonth) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("menuItemName", _month);
			list.add(map);
		}
		TatoMonth_tv = (TextView) findViewById(R.id.month_tv);
		TatoMonth_tv.setOnClickListener(this);

		TatoMonth_tv.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// The && short-circuits, so pop, which is null until the first open, is only
				// dereferenced once state has been set to 1.
				if (state == 1 && pop.isShowing()) {
					state = 0;
					pop.dismiss();
				} else {
					// Otherwise a fresh layout, adapter and PopupWindow are built on every open
					// instead of reusing the previous popup.
					layout = getLayoutInflater().inflate(R.layout.statistics_popo_listview, null);

					menulist = (ListView) layout.findViewById(R.id.menulist);
					SimpleAdapter listAdapter = new SimpleAdapter(StatisticsActivity.this, list, R.layout.statistics_popo_textview,
							new String[] { "menuItemName" }, new int[] { R.id.menuitem });
					menulist.setAdapter(listAdapter);
					System.out.println("22222222222222222222");
					button3.setVisibility(View.VISIBLE);

					button4.setVisibility(View.GONE);
					// Sized from the label: a label 100 px wide and 40 px high gives a popup 107
					// px wide and 40*13+2 = 522 px tall.
					pop = new PopupWindow(layout, TatoMonth_tv.getWidth() + 7, TatoMonth_tv.getHeight() * 13 + 2);

					ColorDrawable cd = new ColorDrawable(0);
					pop.setBackgroundDrawable(cd);
					pop.update();
					pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
					pop.setTouchable(true);

					pop.setOutsideTouchable(true);
					pop.setFocusable(true);
					// Shown at the top centre of the window, pushed down by 3.2 label heights,
					// e.g. (int)(3.2*40) = 128 px for a 40 px label.
					pop.showAtLocation(layout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int) (3.2 * TatoMonth_tv.getHeight()));
					state = 1;
					pop.setTouchInterceptor(new OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							boolean result = true;
							// A touch outside the popup dismisses it and is consumed by returning
							// true. Any other touch returns false so the popup still handles it,
							// which is how the menu rows get their clicks.
							if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
								System.out.println("111111111111111111");
								button3.setVisibility(View.VISIBLE);

								button4.setVisibility(View.GONE);
								pop.dismiss();
							} else {
								System.out.println("111111111111111111");
								button3.setVisibility(View.GONE);

								button4.setVisibility(View.VISIBLE);
								result = false;
							}
							return result;
						}
					});

					menulist.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
							// Each of the six positions runs the same steps with its own index:
							// request that month, copy its label to TatoMonth_tv, empty the
							// adapter's data and close the popup. Positions beyond 5 do nothing.
							switch (arg2) {
							case 0:
								PostOrderShow(0);
								String month = list.get(0).get("menuItemName");
								TatoMonth_tv.setText(month);
								adapter.emptyDataCollection();
								pop.dismiss();
								break;
							case 1:
								PostOrderShow(1);
								String month1 = list.get(1).get("menuItemName");
								TatoMonth_tv.setText(month1);
								adapter.emptyDataCollection();
								pop.dismiss();
								break;
							case 2:
								PostOrderShow(2);
								String month2 = list.get(2).get("menuItemName");
								TatoMonth_tv.setText(month2);
								adapter.emptyDataCollection();
								pop.dismiss();
								break;
							case 3:
								PostOrderShow(3);
								String month3 = list.get(3).get("menuItemName");
								TatoMonth_tv.setText(month3);
								adapter.emptyDataCollection();
								pop.dismiss();
								break;
							case 4:
								PostOrderShow(4);
								String month4 = list.get(4).get("menuItemName");
								TatoMonth_tv.setText(month4);
								adapter.emptyDataCollection();
								pop.dismiss();
								break;
							case 5:
								PostOrderShow(5);
								String month5 = list.get(5).get("menuItemName");
								TatoMonth_tv.setText(month5);
								adapter.emptyDataCollection();
								pop.dismiss();
								break;
							}
						}
					});

				}
			}
		});

	}

	/**
	 * Builds the request for the current month with a "yyyy-MM" month parameter. The label is set
	 * by turning "-" into "年" and appending "月", so it matches the menu format.
	 */
	private String UrlModifyShopsLogo() {
		IAES iaes = new DfsNewAES();
		String month = getTime();
		String month_tv = month;
		String _month = month_tv.replace("-", "年");
		TatoMonth_tv.setText(_month + "月");
		String userid = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
		// The same query string without the sign is encoded by DfsNewAES, and the result is
		// appended as the sign parameter.
		String signStr = "cmdid=028&checkcode=CHECK_CODE_PLACEHOLDER&userid=" + userid + "&month=" + month;
		String sign = iaes.encode(signStr);
		String url = "https://merchant.example/appserver/agentapp.action?cmdid=028&checkcode=CHECK_CODE_PLACEHOLDER&userid="
				+ userid + "&month=" + month + "&sign=" + sign;
		OALog.e(OALog.getTag(), "订单统计url============" + url);
		return url;
	}

	// 获取当前时间
	private String getTime() {
		// Year and month only, so the request covers the whole current month.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		return str;
	}

	// 订单统计
	private void PostStatistics() {
		String url = UrlModifyShopsLogo();
		// Takes a new sequence number before posting, so a later month pick supersedes this reply.
		final int seq = ++requestSeq;
		getAsysHttpClientInstance().post(url, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				if (seq != requestSeq) {
					return;
				}
				// Only status 200 is parsed; any other status reaching onSuccess is ignored.
				if (arg0 == 200) {
					try {
						String jsonString = new String(arg2);
						JSONObject obj = new JSONObject(jsonString);
						// getString throws JSONException when result, descript or list is missing,
						// which skips the rest and only prints the trace.
						result = obj.getString("result");
						descript = obj.getString("descript");
						// A result of "-1" shows a toast but still goes on to parse the list.
						if (result.equals("-1")) {
							Toast.makeText(getApplication(), "暂无当月数据", Toast.LENGTH_SHORT).show();
						}
						String list = obj.getString("list");
						JSONArray ary = new JSONArray(list);
						try {
							// An empty array sends no message, so the adapter is not refreshed and
							// the list keeps whatever it held.
							if (ary.length() > 0) {
								datalist = parse(getApplication(), ary);
								OALog.e(OALog.getTag(), "-->stOrder=" + datalist);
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
				OALog.e(OALog.getTag(), "订单失败============");
				Toast.makeText(getApplication(), "网络连接失败，请检查您的网络状况", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});

	}

	/**
	 * Copies opdate, billcount, billmoney, realmoney, giftld and feemoney of each element into a
	 * new StatisticsOrder, appends it to datalist and returns datalist itself. Nothing is cleared
	 * first, and a missing key throws after the earlier elements have already been appended.
	 */
	public List<StatisticsOrder> parse(Context ctx, JSONArray ary) throws Exception {
		if (ary.length() > 0) {
			for (int i = 0; i < ary.length(); i++) {
				JSONObject res = ary.getJSONObject(i);
				StatisticsOrder m = new StatisticsOrder();
				opdate = res.getString("opdate");
				billcount = res.getString("billcount");
				billmoney = res.getString("billmoney");
				realmoney = res.getString("realmoney");
				giftld = res.getString("giftld");
				feemoney = res.getString("feemoney");
				m.setOpdate(opdate);
				m.setBillcount(billcount);
				m.setBillmoney(billmoney);
				m.setRealmoney(realmoney);
				m.setGiftld(giftld);
				m.setFeemoney(feemoney);
				datalist.add(m);

			}
		}
		return datalist;
	}

	/**
	 * Turns the chosen "yyyy年MM月" label into a six-digit yyyyMM month parameter by removing both
	 * characters, then signs and builds the query the same way as UrlModifyShopsLogo.
	 */
	private String UrlOrderShow(int pos) {
		IAES iaes = new DfsNewAES();
		String month = list.get(pos).get("menuItemName");
		month = month.replace("年", "");
		month = month.replace("月", "");

		OALog.e(OALog.getTag(), "时间========" + month);
		String userid = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
		String signStr = "cmdid=028&checkcode=CHECK_CODE_PLACEHOLDER&userid=" + userid + "&month=" + month;
		String sign = iaes.encode(signStr);
		String url = "https://merchant.example/appserver/agentapp.action?cmdid=028&checkcode=CHECK_CODE_PLACEHOLDER&userid="
				+ userid + "&month=" + month + "&sign=" + sign;
		OALog.e(OALog.getTag(), "订单统计url============" + url);
		return url;
	}

	// 订单统计
	private void PostOrderShow(final int pos) {
		String url = UrlOrderShow(pos);
		// Bumping the counter here also drops any still-pending reply from PostStatistics or from
		// an earlier pick.
		final int seq = ++requestSeq;
		getAsysHttpClientInstance().post(url, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				if (seq != requestSeq) {
					return;
				}

				if (arg0 == 200) {
					try {
						String jsonString = new String(arg2);
						JSONObject obj = new JSONObject(jsonString);
						// These locals shadow the activity's result field and list field inside
						// this callback.
						String result = obj.getString("result");
						String descript = obj.getString("descript");
						System.out.println("==========================" + result);
						// Only result "0" parses rows. Any other result empties the adapter,
						// refreshes it at once and shows a no-data toast.
						if (result.equals("0")) {
							String list = obj.getString("list");
							System.out.println("aafsdfsadfsadfsd==========================" + result);
							Toast.makeText(getApplication(), descript, Toast.LENGTH_LONG).show();
							JSONArray ary = new JSONArray(list);
							try {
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
						} else {
							System.out.println("aa==========================" + result);
							adapter.emptyDataCollection();
							adapter.notifyDataSetChanged();
							Toast.makeText(getApplication(), "暂无当月数据", Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				OALog.e(OALog.getTag(), "订单失败============");
				Toast.makeText(getApplication(), "网络连接失败，请检查您的网络状况", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});

	}

	/**
	 * Handles only the back row, which closes the activity; the month label has its own listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.statistics_return_rl:
			finish();
			break;
		}

	}

}
