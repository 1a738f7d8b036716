/*
 * Shows the details of one consumed order and its line items. onCreate binds the views and the
 * item list, then posts a signed request built from the "ordersn" intent extra and the current
 * merchant's user id and agent serial number. The success callback parses the JSON reply and fills
 * the text views directly. It also parses the detaillist array into idiList and signals mHandler,
 * which tells the adapter to redraw. initView must run before PostSrcan, because the callback
 * writes into the views and the list that initView sets up.
 */
package com.gl365.android.merchant.home.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.OrderDetailsItem;
import com.gl365.android.merchant.home.ui.adapter.OrderDetailsAdapter;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.widget.CustomLIstView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 描述 : 已消费详情界面<br>
 *
 */
public class ScanYetConsumptionActivity extends Activity {

	/**
	 * Message code that mHandler answers by refreshing the item adapter; no other code is sent to
	 * it.
	 */
	protected static final int SUCCESS_GET_DATA = 0X42;
	private TextView tv_userName = null;
	private TextView tv_userPhoneNum = null;
	private TextView tv_payState = null;
	private TextView tv_payPrice = null;
	private TextView tv_buyUser = null;
	private TextView tv_buyPhoneNum = null;
	private TextView tv_createTime = null;
	private TextView tv_payTime = null;
	private TextView tv_orderNum = null;
	private TextView tv_platformCommission = null;
	private TextView tv_rebate = null;
	private TextView tv_incomeMoney = null;
	private TextView tv_consumeTime = null;
	private CustomLIstView SR_ListView;
	private OrderDetailsAdapter adapter;
	/**
	 * Shared with the adapter from initView onward; parse appends to this same list object rather
	 * than replacing it.
	 */
	List<OrderDetailsItem> idiList = new ArrayList<OrderDetailsItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_scan_order_details);
		initView();
		// The request is sent once per creation, so rotating or recreating the activity fetches
		// the order again.
		PostSrcan();
	}

	private void initView() {
		SR_ListView = (CustomLIstView) findViewById(R.id.lv_scan);
		adapter = new OrderDetailsAdapter(this, idiList);
		SR_ListView.setAdapter(adapter);
		tv_userName = (TextView) findViewById(R.id.tv_order_details_user_name);
		tv_userPhoneNum = (TextView) findViewById(R.id.tv_order_details_user_num);
		tv_payState = (TextView) findViewById(R.id.tv_order_details_pay_state);
		tv_payPrice = (TextView) findViewById(R.id.tv_order_pay_price);
		tv_buyUser = (TextView) findViewById(R.id.tv_buy_user_name);
		tv_buyPhoneNum = (TextView) findViewById(R.id.tv_details_user_phone_num);
		tv_createTime = (TextView) findViewById(R.id.tv_create_time);
		tv_payTime = (TextView) findViewById(R.id.tv_pay_time);
		tv_orderNum = (TextView) findViewById(R.id.tv_order_number);
		tv_platformCommission = (TextView) findViewById(R.id.tv_platform_commission);
		tv_rebate = (TextView) findViewById(R.id.tv_rebate);
		tv_incomeMoney = (TextView) findViewById(R.id.tv_income_money);
		tv_consumeTime = (TextView) findViewById(R.id.tv_consume_time);
		RelativeLayout rl_return = (RelativeLayout) findViewById(R.id.rl_scan_yet_consumption_return);
		rl_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

	}

	/**
	 * Builds the signed query for command 013. The plain parameter string is passed to
	 * iaes.encode, and the result is appended as sign after the same parameters, so both strings
	 * must list identical values in identical order.
	 */
	private String UrlYetConsumption() {
		IAES iaes = new DfsNewAES();
		// A missing extra yields null, which is concatenated as the text "null" into both the
		// signed string and the URL.
		String ordersn = getIntent().getStringExtra("ordersn");
		String userid = MerchantSession.getSession().getCurrentMerchantEntry()
				.getUserId();
		String agentsn = MerchantSession.getSession().getCurrentMerchantEntry()
				.getAgentSn();
		String signStr = "cmdid=013&checkcode=CHECKCODE_PLACEHOLDER&ordersn="
				+ ordersn + "&userid=" + userid + "&agentsn=" + agentsn;
		String sign = iaes.encode(signStr);
		String url = "https://merchant-api.example/appserver/agentapp.action?"
				+ "cmdid=013&checkcode=CHECKCODE_PLACEHOLDER&ordersn=" + ordersn
				+ "&userid=" + userid + "&agentsn=" + agentsn + "&sign="
				+ sign;
		OALog.e(OALog.getTag(), "确认订单url===========" + url);
		return url;
	}

	/**
	 * Sends the request and handles the reply. Only a 200 status is processed; failures are just
	 * logged, and the screen keeps its empty layout.
	 */
	private void PostSrcan() {
		String url = UrlYetConsumption();
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					try {
						String jsonString = new String(responseBody);
						JSONObject obj = new JSONObject(jsonString);
						// Each getString throws JSONException when its key is absent, so one
						// missing field skips every view update after that point.
						String result = obj.getString("result");
						String descript = obj.getString("descript");
						// The server's descript text is toasted before result is checked, so it
						// appears on success and on error alike.
						if (descript != null) {
							Toast.makeText(getApplication(), descript,
									Toast.LENGTH_SHORT).show();
						}
						// "0" means found, "-1" means no records; any other result shows only the
						// descript toast.
						if (result.equals("0")) {
							// 订单状态码
							String orderstate = obj
									.getString("orderstate");
							OALog.e(OALog.getTag(), "状态码============"
									+ orderstate);
							// 订单状态名称
							String orderstatename = obj
									.getString("orderstatename");
							// 订单销售额
							String ordersalemoney = obj
									.getString("ordersalemoney");
							// These values are read and discarded, but their keys must still be
							// present or the JSONException path aborts the update.
							obj.getString("ordermoney");
							// 平台佣金
							String rebatemoney = obj.getString("rebatemoney");
							// 返利
							String rebateld = obj.getString("rebateld");
							// 服务商所得
							String agentmoney = obj.getString("agentmoney");
							// 购买用户名
							String viporderman = obj
									.getString("viporderman");
							// 购买用户电话
							String vipordermantel = obj
									.getString("vipordermantel");
							// 创建时间
							String orderopdate = obj.getString("orderopdate");
							// 订单支付时间
							String orderappopdate = obj
									.getString("orderappopdate");
							// 订单交易成功操作时间
							String orderendopdate = obj
									.getString("orderendopdate");
							// 订单取消时间
							obj.getString("ordercancelopdate");
							// 订单编号
							obj.getString("ordersn");
							OALog.e(OALog.getTag(), "状态码============"
									+ orderstate);
							tv_userName.setText(viporderman);
							tv_userPhoneNum.setText("( " + vipordermantel
									+ " )");
							// Either branch shows 已消费, so this screen always labels the order as
							// consumed, whatever state name the server sends.
							if (orderstatename.equals("已消费")) {
								tv_payState.setText(orderstatename);
							} else {
								tv_payState.setText("已消费");
							}
							tv_payPrice.setText(ordersalemoney);
							tv_consumeTime.setText(orderendopdate);
							tv_buyUser.setText(viporderman);
							tv_buyPhoneNum.setText(vipordermantel);
							tv_createTime.setText(orderopdate);
							tv_payTime.setText(orderappopdate);
							// The three money fields get a ￥ prefix here, while the sale amount on
							// tv_payPrice is shown as received.
							tv_platformCommission.setText("￥" + rebatemoney);
							tv_rebate.setText("￥" + rebateld);
							tv_incomeMoney.setText("￥" + agentmoney);
							// detaillist is read as a string and parsed again, so the server's
							// value must be a JSON array in text form.
							String detaillist = obj.getString("detaillist");
							JSONArray ary = new JSONArray(detaillist);
							// An empty array sends no message, so the list keeps whatever it
							// already held.
							if (ary.length() > 0) {
								// 解析数据
								try {
									// parse appends to idiList and returns that same list, so this
									// assignment keeps the object the adapter was built with.
									idiList = parse(getApplication(), ary);
									Message msg = new Message();
									msg.what = SUCCESS_GET_DATA;
									msg.obj = result;
									mHandler.sendMessage(msg);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} else if (result.equals("-1")) {
							Toast.makeText(getApplication(), "暂无查询记录", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				OALog.e(OALog.getTag(), "失败");
			}
		});
	}

	/**
	 * Reads itemname, itemprice and itemnum from each element into a new OrderDetailsItem and
	 * appends it to idiList. Calling it twice would list every item twice, because the list is
	 * never cleared.
	 */
	public List<OrderDetailsItem> parse(Context context, JSONArray ary)
			throws Exception {
		if (ary.length() > 0) {
			for (int i = 0; i < ary.length(); i++) {
				// 获得 list集合中的 每一项 数据
				JSONObject res = ary.getJSONObject(i);
				OrderDetailsItem odi = new OrderDetailsItem();
				String itemname = res.getString("itemname"); // 商品名称
				String itemprice = res.getString("itemprice"); // 商品单价
				String itemnum = res.getString("itemnum"); // 商品数量
				odi.setGoodName(itemname);
				odi.setGoodMoney(itemprice);
				odi.setGoodNum(itemnum);
				idiList.add(odi);
			}
		}
		return idiList;
	}

	/**
	 * Created during field initialisation on the activity's thread, so handleMessage runs there,
	 * where the adapter may be notified.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS_GET_DATA:
				adapter.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}
	};
}
