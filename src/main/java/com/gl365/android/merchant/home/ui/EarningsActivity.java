/*
 * Shows a merchant's monthly earnings as a list and lets the user pick one of the last six months
 * from a popup. onCreate must run DataView before PostEarnings: DataView sets EarningsData_tv,
 * which UrlEarnings writes the current month label into. Each request builds a signed URL, posts
 * it, and parses the JSON "list" array into eeList, the list the adapter was built on. A Handler
 * message then refreshes the adapter. requestSeq ties each response to its request so a slower,
 * older reply cannot overwrite the month picked later.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.EarningsEntity;
import com.gl365.android.merchant.home.ui.adapter.EarningsAdapter;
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

public class EarningsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The only message code mHandler acts on; any other what value is ignored.
	 */
	protected static final int SUCCESS_GET_DATA = 0;
	private Button ArrowsS_bt;
	private Button ArrowsX_bt;
	private TextView EarningsData_tv;
	private ListView tableListView;
	private View footer;
	EarningsAdapter adapter;
	/**
	 * Shared by the adapter (built on this instance in initView) and by parse, which appends to
	 * it; handlers store parse's return value back here.
	 */
	List<EarningsEntity> eeList = new ArrayList<EarningsEntity>();
	private boolean finish = true;
	private PopupWindow pop;
	/**
	 * 1 while the month popup is open, 0 otherwise; the date label's click handler uses it to
	 * choose between closing and building the popup.
	 */
	private int state;
	private View layout;
	private ListView menulist;
	/**
	 * One map per selectable month, keyed "menuItemName", filled once in DataView; a popup row's
	 * position indexes straight into it.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	// Incremented for each earnings request; only the latest request's response is applied.
	private int requestSeq = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.earnings_activity);
		// Must come before PostEarnings, because UrlEarnings calls setText on EarningsData_tv,
		// which is assigned here.
		DataView();
		initView();
		PostEarnings();
	}

	private void initView() {
		ArrowsS_bt = (Button) findViewById(R.id.arrows_s_bt);// 箭头向下
		ArrowsX_bt = (Button) findViewById(R.id.arrows_x_bt);// 箭头向上
		RelativeLayout return_rl = (RelativeLayout) findViewById(R.id.earnings_return_rl);// 返回按钮
		return_rl.setOnClickListener(this);// 点击返回销毁此界面
		ViewGroup table_title = (ViewGroup) findViewById(R.id.earnings_table_title);// 表格头
		table_title.setBackgroundColor(Color.rgb(221, 221, 221));// 设置表格头背景颜色
		tableListView = (ListView) findViewById(R.id.earnings_lv);// 表中获取listVIew实例
		// The adapter holds eeList, so later appends made by parse show up once
		// notifyDataSetChanged runs.
		adapter = new EarningsAdapter(this, eeList);// 实例化数据适配器
		tableListView.setAdapter(adapter);// 关联 ListView和数据适配器
	}

	/**
	 * Runs on the UI side after a successful parse, so the ListView refresh happens outside the
	 * network callback.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SUCCESS_GET_DATA:
				adapter.notifyDataSetChanged();
				finish = true;
				// The check avoids calling removeFooterView when no footer was ever added.
				if (tableListView.getFooterViewsCount() > 0) {
					tableListView.removeFooterView(footer);
				}
				break;
			}
		}
	};

	private void DataView() {
		//获取日期并动态添加
		String month = getMonthsAgo(new Date(), 6, true);
		String[] arrMonth = month.split(",");
		for (String _month : arrMonth) {
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put("menuItemName", _month);
			list.add(map1);
		}

		EarningsData_tv = (TextView) findViewById(R.id.earnings_date_bt);// 日期
		//日期点击事件
		EarningsData_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On the first click state is 0, so the short-circuit keeps pop, still null, from
				// being read.
				if (state == 1 && pop.isShowing()) {
					state = 0;
					pop.dismiss();
				} else {
					// A fresh layout, adapter and PopupWindow are built on every open; nothing is
					// reused from the previous popup.
					layout = getLayoutInflater().inflate(
							R.layout.earnings_popo_listview, null);
					menulist = (ListView) layout
							.findViewById(R.id.earnings_menulist);

					SimpleAdapter listAdapter = new SimpleAdapter(
							EarningsActivity.this,
							list,// 数据来源
							R.layout.earnings_popo_textview, // ListItem的XML实现

							// 动态数组与ListItem对应的子项
							new String[] { "menuItemName" },

							// ListItem的XML文件里面的TextView ID
							new int[] { R.id.earnings_menuitem_tv });

					menulist.setAdapter(listAdapter); // 关联列表视图和适配器
					ArrowsS_bt.setVisibility(View.VISIBLE);
					ArrowsX_bt.setVisibility(View.GONE);
					// Width is the label width plus 7 px and height is 18 label heights plus 3 px,
					// so the popup is sized relative to the date label.
					pop = new PopupWindow(layout,
							EarningsData_tv.getWidth() + 7,
							EarningsData_tv.getHeight() * 18 + 3);
					// The literal is octal zero, a fully transparent color; the popup gets a
					// background drawable so outside touches can close it.
					ColorDrawable cd = new ColorDrawable(0000000000);
					pop.setBackgroundDrawable(cd);
					pop.update();
					pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
					pop.setTouchable(true);
					pop.setOutsideTouchable(true);
					pop.setFocusable(true);
					// Anchored at the top center of the window and pushed down about 3.1 label
					// heights, so it opens below the date label.
					pop.showAtLocation(layout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
							(int) (EarningsData_tv.getHeight() * 3.1));
					state = 1;
					// An outside touch restores the arrows, dismisses the popup and returns true
					// to consume the touch. Any other touch flips the arrows and returns false so
					// the list still receives it.
					pop.setTouchInterceptor(new View.OnTouchListener() {
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
								ArrowsS_bt.setVisibility(View.VISIBLE);
								ArrowsX_bt.setVisibility(View.GONE);
								pop.dismiss();
								return true;
							} else {
								ArrowsS_bt.setVisibility(Button.GONE);
								ArrowsX_bt.setVisibility(Button.VISIBLE);
							}
							return false;
						}
					});

					// Every case does the same thing for its row: it requests that month, shows
					// its label, clears the adapter's data and closes the popup. A position
					// outside 0 to 5 does nothing.
					menulist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// 设置Tittle的内容为当前选中条目内容 position
							switch (position) {
							case 0:
								PostEarningsPop(0);
								String month0 = list.get(0).get(
										"menuItemName");
								EarningsData_tv.setText(month0);
								adapter.emptyDataCollection();
								pop.dismiss();
								break;
							case 1:
								PostEarningsPop(1);
								String month1 = list.get(1).get(
										"menuItemName");
								EarningsData_tv.setText(month1);
								adapter.emptyDataCollection();
								pop.dismiss();
								break;
							case 2:
								PostEarningsPop(2);
								String month2 = list.get(2).get(
										"menuItemName");
								EarningsData_tv.setText(month2);
								adapter.emptyDataCollection();
								pop.dismiss();
								break;
							case 3:
								PostEarningsPop(3);
								String month3 = list.get(3).get(
										"menuItemName");
								EarningsData_tv.setText(month3);
								adapter.emptyDataCollection();
								pop.dismiss();
								break;
							case 4:
								PostEarningsPop(4);
								String month4 = list.get(4).get(
										"menuItemName");
								EarningsData_tv.setText(month4);
								adapter.emptyDataCollection();
								pop.dismiss();
								break;
							case 5:
								PostEarningsPop(5);
								String month5 = list.get(5).get(
										"menuItemName");
								EarningsData_tv.setText(month5);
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
	//获取当前日期以前的月份
	public String getMonthsAgo(Date date, int months, boolean appendCurrent) {
		// Starts from the current time and switches to date when one is given; when appendCurrent
		// is false the first month listed is the one before date.
		String retmonths = null;
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		if (date != null)
			cal.setTime(date);
		if (!appendCurrent)
			cal.add(Calendar.MONTH, -1);

		for (int i = 0; i < months; i++) {
			if (retmonths == null)
				retmonths = formatData(cal.getTime(), "yyyy年MM月");
			else
				retmonths = retmonths
						+ ","
						+ formatData(cal.getTime(),"yyyy年MM月");
			// Steps back one calendar month after each entry, so the output runs newest to oldest.
			// Calendar handles the change of year.
			cal.add(Calendar.MONTH, -1);
		}
		return retmonths;
	}
	
	/**
	 * A null date formats the current time instead of throwing.
	 */
	public String formatData(Date date, String formatDataString) {
		DateFormat df = new SimpleDateFormat(formatDataString);
		String result;
		if (date == null) {
			result = df.format(new Date());
		} else
			result = df.format(date);
		return result;
	}

	/**
	 * Builds the request for the current month and also writes that month onto the date label as
	 * yyyy年MM月. The month query value stays in yyyy-MM form.
	 */
	private String UrlEarnings() {//动态URL
		IAES iaes = new DfsNewAES();
		String agentsn = MerchantSession.getSession().getCurrentMerchantEntry().getAgentSn();
		String month  = getTime();
		String month_tv = month;
		// Turns yyyy-MM into yyyy年MM; the 月 appended next completes the same format the popup rows
		// use.
		String month_ = month_tv.replace("-", "年");
		EarningsData_tv.setText(month_+"月");
		// The sign is the IAES encoding of the same query fields, in the same order, that are then
		// placed in the URL.
		String signStr = "cmdid=047&checkcode=YOUR_CHECKCODE&agentsn="	+ agentsn + "&month=" + month;// sign加密字段
		String sign = iaes.encode(signStr);// 获得sign
		String url = "https://api.example/appserver/agentapp.action?cmdid=047&checkcode=YOUR_CHECKCODE&agentsn="
				+ agentsn + "&month=" + month + "&sign=" + sign;// 动态拼装URL
		OALog.e(OALog.getTag(), "收益url====" + url);
		return url;
	}
	/**
	 * Returns the current month as yyyy-MM, the month format both URL builders send.
	 */
	private String getTime(){//初始化时间获取
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        return str;
	}

	// ====================================================================================================================
	// action：两个功能
	// 1、得到当前月份收益
	// 2、只有和下拉框提示的时间进行绑定
	// ====================================================================================================================

	private void PostEarnings() {// Post请求1访问接口
		String url = UrlEarnings();// 调用获得动态URL方法
		// Each new request takes a higher number, and the callback keeps its own copy to compare
		// against requestSeq later.
		final int seq = ++requestSeq;
		getAsysHttpClientInstance().post(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// A newer request has started since this one was sent, so this response is
				// dropped.
				if (seq != requestSeq) {
					return;
				}
				// 请求成功调用
				if (statusCode == 200) {// 访问成功标志（OK）
					try {
						String jsonString = new String(responseBody); // 接收返回过来的json数据
						JSONObject obj = new JSONObject(jsonString);
						String result = obj.getString("result");// 判断是否成功
						// The value is unused, but getString still throws JSONException when
						// "descript" is missing, which ends the handling in the outer catch.
						obj.getString("descript");// 提示语
						if (!result.equals("0")) {
							Toast.makeText(getApplication(), "暂无当月数据", Toast.LENGTH_SHORT).show();// 提示信息
							return;
						}
						String list = obj.getString("list");// 拿到数组
						JSONArray ary = new JSONArray(list);
						try {
							// An empty array sends no message, so the list is not refreshed and
							// any footer stays in place.
							if (ary.length() > 0) {
								eeList = parse(getApplication(), ary);// 解析数据
								Message msg = new Message();
								msg.what = SUCCESS_GET_DATA;// 发送更新数据标识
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
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// 请求失败调用
				OALog.e(OALog.getTag(), "订单失败============");
			}
		});
	}

	// ====================================================================================================================
	// 得到json数组解析到数据
	// 解析类
	// ====================================================================================================================
	public List<EarningsEntity> parse(Context context, JSONArray ary)
			throws Exception {
		// Appends each element's opdate and income strings to eeList and returns that same list. A
		// missing key makes getString throw, and the exception reaches the caller's catch.
		if (ary.length() > 0) {
			for (int i = 0; i < ary.length(); i++) {
				JSONObject res = ary.getJSONObject(i);
				EarningsEntity ee = new EarningsEntity();
				String opdate = res.getString("opdate");
				String income = res.getString("income");
				ee.setOpdate(opdate);
				ee.setIncome(income);
				eeList.add(ee);
			}
		}
		return eeList;
	}

	/**
	 * Reverses the popup label format: yyyy年MM月 becomes yyyy-MM by replacing 年 with a hyphen and
	 * dropping 月, which matches getTime's format.
	 */
	private String UrlEarningsPop(int pos) {// 动态生成URL
		IAES iaes = new DfsNewAES();
		String month = null;
		String months = list.get(pos).get("menuItemName");
		String month_ = months.replace("年", "-");
		month = month_.replace("月", "");// 取得时间
		String agentsn = MerchantSession.getSession().getCurrentMerchantEntry().getAgentSn();// 取得商户编号
		String signStr = "cmdid=047&checkcode=YOUR_CHECKCODE&agentsn="	+ agentsn + "&month=" + month;// sign加密字段
		String sign = iaes.encode(signStr);// 获得sign
		String url = "https://api.example/appserver/agentapp.action?cmdid=047&checkcode=YOUR_CHECKCODE&agentsn="
				+ agentsn + "&month=" + month + "&sign=" + sign;// 动态拼装URL
		OALog.e(OALog.getTag(), "收益url====" + url);
		return url;
	}

	private void PostEarningsPop(int pos) {// Post请求1访问接口
		String url = UrlEarningsPop(pos);// 调用获得动态URL方法
		// Shares requestSeq with PostEarnings, so picking a month makes any pending current-month
		// reply stale.
		final int seq = ++requestSeq;
		getAsysHttpClientInstance().post(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (seq != requestSeq) {
					return;
				}
				// 请求成功调用
				if (statusCode == 200) {// 访问成功标志（OK）
					try {
						String jsonString = new String(responseBody); // 接收返回过来的json数据
						JSONObject obj = new JSONObject(jsonString);
						String result = obj.getString("result");// 判断是否成功
						// Unlike PostEarnings, a successful reply shows the server's descript text
						// as a toast.
						String descript = obj.getString("descript");// 提示语
						if (result.equals("0")) {
							String list = obj.getString("list");// 拿到数组
							Toast.makeText(getApplication(), descript, Toast.LENGTH_SHORT).show();// 提示信息
							JSONArray ary = new JSONArray(list);
							try {
								if (ary.length() > 0) {
									eeList = parse(getApplication(), ary);// 解析数据
									Message msg = new Message();
									msg.what = SUCCESS_GET_DATA;// 发送更新数据标识
									msg.obj = result;
									mHandler.sendMessage(msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// A non-zero result empties the adapter and redraws it, so no rows
							// from the month shown before remain on screen.
							adapter.emptyDataCollection();
							adapter.notifyDataSetChanged();
							Toast.makeText(getApplication(), "暂无当月数据", Toast.LENGTH_SHORT).show();// 提示信息
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// 请求失败调用
				OALog.e(OALog.getTag(), "订单失败============");
			}
		});
	}

	// ====================================================================================================================
	// 返回按钮只能销毁此activity
	// ====================================================================================================================
	@Override
	public void onClick(View v) {
		// The return area is the only view registered with this listener; any other id is ignored.
		switch (v.getId()) {
		case R.id.earnings_return_rl:// 销毁此activity
			finish();
			break;
		default:
			break;
		}
	}
}
