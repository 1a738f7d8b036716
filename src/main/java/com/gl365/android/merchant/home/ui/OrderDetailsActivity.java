/*
 * Shows the details of one order. On creation it looks up the views, then builds and signs a
 * request from the "ordersn" intent extra and posts it with AsyncHttpClient. The success callback
 * reads the JSON reply and fills the text views. It shows or hides the payment, refund and cancel
 * rows according to the order state code. It also turns the "detaillist" array into
 * OrderDetailsItem rows through parse. Those rows are appended to idiList, the list the adapter
 * was built on, and a SUCCESS_GET_DATA message to mHandler makes the list redraw; initView must
 * therefore run before the request.
 */
package com.gl365.android.merchant.home.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.OrderDetailsItem;
import com.gl365.android.merchant.home.ui.adapter.OrderDetailsAdapter;
import com.gl365.android.merchant.ui.BaseActivity;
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
import org.json.JSONObject;

//详单
public class OrderDetailsActivity extends BaseActivity {

	// 请求数据成功
	protected static final int SUCCESS_GET_DATA = 1;
	// 商品列表
	private CustomLIstView SR_ListView;

	OrderDetailsItem orderDetailsItem;

	/**
	 * Backs the adapter created in initView; parse appends to this same list object, so the
	 * adapter sees the new rows without being handed a new list.
	 */
	private List<OrderDetailsItem> idiList = new ArrayList<OrderDetailsItem>();

	// 声明变量
	// 用户名称字符
	private TextView tv_userName = null;
	// 用户电话号码
	private TextView tv_userPhoneNum = null;
	// 付款状态
	private TextView tv_payState = null;
	// 付款金额
	private TextView tv_payPrice = null;
	// 购买人
	private TextView tv_buyUser = null;
	// 购买人电话号码
	private TextView tv_buyPhoneNum = null;
	// 创建时间
	private TextView tv_createTime = null;
	// 支付时间
	private TextView tv_payTime = null;
	// 订单号
	private TextView tv_orderNum = null;
	// 平台佣金
	private TextView tv_platformCommission = null;
	// 返利
	private TextView tv_rebate = null;
	// 收入金额
	private TextView tv_incomeMoney = null;
	// 返利(乐豆)
	private TextView tv_rebateNum;
	// 已退单布局
	private RelativeLayout rl_yetUndo = null;
	// 退单时间
	private TextView tv_orderUndoTime = null;
	// 退单
	private TextView tv_orderUndo = null;
	// 支付日期
	private TextView tv_payData = null;
	// 退款原因标签
	private TextView tv_refundCause = null;
	// 退款原因
	private TextView tv_refund = null;
	// 消费日期
	private TextView tv_consumeDate = null;
	// 消费时间
	private TextView tv_consume_time = null;
	// 商品列表适配器
	private OrderDetailsAdapter adapter;
	// 消息处理器

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only SUCCESS_GET_DATA is acted on; the rows are already in idiList when it arrives,
			// and the result string carried in msg.obj is not read here.
			switch (msg.what) {
			case SUCCESS_GET_DATA:
				adapter.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_details);

		// An exception from view lookup or from building and posting the request is printed and
		// swallowed, so the screen stays open with the layout's own contents.
		try {
			initView();
			PostOrderDetails();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 初始化控件
	private void initView() {
		// 下拉列表
		SR_ListView = (CustomLIstView) findViewById(R.id.lv_order_details);
		// 绑定列表显示数据的适配器
		adapter = new OrderDetailsAdapter(OrderDetailsActivity.this, idiList);
		// 关联适配器
		SR_ListView.setAdapter(adapter);

		// 详单详情信息
		// 用户名称
		tv_userName = (TextView) findViewById(R.id.tv_order_details_user_name);
		// 用户电话号码
		tv_userPhoneNum = (TextView) findViewById(R.id.tv_order_details_user_num);
		// 付款状态
		tv_payState = (TextView) findViewById(R.id.tv_order_details_pay_state);
		// 付款金额
		tv_payPrice = (TextView) findViewById(R.id.tv_order_pay_price);
		// 购买人
		tv_buyUser = (TextView) findViewById(R.id.tv_buy_user_name);
		// 购买人电话
		tv_buyPhoneNum = (TextView) findViewById(R.id.tv_details_user_phone_num);
		// 创建时间
		tv_createTime = (TextView) findViewById(R.id.tv_create_time);

		// 订单号
		tv_orderNum = (TextView) findViewById(R.id.tv_order_number);
		// 平台佣金
		tv_platformCommission = (TextView) findViewById(R.id.tv_platform_commission);
		// 返利
		tv_rebate = (TextView) findViewById(R.id.tv_rebate);
		// 收入金额
		tv_incomeMoney = (TextView) findViewById(R.id.tv_income_money);

		// 已退单布局
		rl_yetUndo = (RelativeLayout) findViewById(R.id.rl_yet_undo);
		tv_orderUndo = (TextView) findViewById(R.id.tv_order_undo);
		tv_orderUndoTime = (TextView) findViewById(R.id.tv_order_undo_time);
		tv_payData = (TextView) findViewById(R.id.tv_pay_date);
		tv_payTime = (TextView) findViewById(R.id.tv_pay_time);
		tv_refundCause = (TextView) findViewById(R.id.tv_refund);
		tv_refund = (TextView) findViewById(R.id.tv_consumption_date);
		tv_rebateNum = (TextView) findViewById(R.id.tv_rebate_num);
		tv_consumeDate = (TextView) findViewById(R.id.tv_consume_date);
		tv_consume_time = (TextView) findViewById(R.id.tv_consume_time);
		// 退回键
		RelativeLayout rl_return = (RelativeLayout) findViewById(R.id.rl_order_details_return);
		rl_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderDetailsActivity.this.finish();
			}
		});

	}

	/**
	 * Builds the request URL by signing the parameter string, which carries the order number from
	 * the "ordersn" extra, with DfsNewAES and appending the signature as sign; a missing extra
	 * makes ordersn null, which concatenation writes as the text null.
	 */
	private String Url() {
		IAES iaes = new DfsNewAES();

		// ordersn获取订单
		String ordersn = OrderDetailsActivity.this.getIntent().getStringExtra("ordersn");

		String tempstr = "cmdid=012&checkcode=CHECKCODE_PLACEHOLDER&ordersn=" + ordersn;

		OALog.e(OALog.getTag(), "订单号========================33333333333333333" + ordersn);

		// The signature is computed over tempstr, so the query parameters written into path must
		// stay identical to tempstr.
		String sign = iaes.encode(tempstr);
		// 服务器路径
		String path = "https://eba.example/appserver/agentapp.action?cmdid=012&checkcode=CHECKCODE_PLACEHOLDER&ordersn=" + ordersn + "&sign=" + sign;

		OALog.e(OALog.getTag(), "订单详情============" + path);

		return path;
	}

	// 通过客户端向服务器发送数据
	private void PostOrderDetails() throws Exception {

		String path = Url();

		// 先引入http请求
		AsyncHttpClient client = new AsyncHttpClient();
		// 发送数据
		client.post(path, new AsyncHttpResponseHandler() {

			// Only status 200 is parsed. Each field is read with getString, which throws when a
			// key is absent, so a single missing key jumps to the catch below and leaves every
			// view after that point unchanged.
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				try {
					// 请求成功
					if (statusCode == 200) {
						// 获取服务器数据并且解析
						String jsonString = new String(binaryData);
						JSONObject obj = new JSONObject(jsonString);
						// 实例化详单数据
						new OrderDetailsItem();
						// 执行标识
						String result = obj.getString("result");
						// 提示
						String descript = obj.getString("descript");
						if (descript != null) {
							Toast.makeText(getApplication(), descript, Toast.LENGTH_SHORT).show();
						}
						// 定单状态
						String orderstate = obj.getString("orderstate");
						String orderstatename = obj.getString("orderstatename");
						// 定单金额
						String ordersalemoney = obj.getString("ordersalemoney");
						// 定单人
						String viporderman = obj.getString("viporderman");
						// 定单人号码
						String vipordermantel = obj.getString("vipordermantel");
						// 定单操作时间
						String orderopdate = obj.getString("orderopdate");
						// 支付时间
						String orderappopdate = obj.getString("orderappopdate");
						// 订单号
						String ordersn = obj.getString("ordersn");
						// 平台佣金
						String rebatemoney = obj.getString("rebatemoney");
						// 返利金额
						String rebateld = obj.getString("rebateld");
						// 收入金额
						String agentmoney = obj.getString("agentmoney");
						// 取消操作时间
						String ordercancelopdate = obj.getString("ordercancelopdate");
						// 订单结束时间
						String orderendopdate = obj.getString("orderendopdate");
						// 退单原因
						String retudesc = obj.getString("retudesc");
						// State codes 0 (unpaid), 1 (paid), 2 (cancelled), 3 (consumed) and 5
						// (refunded) each hide the rows that do not apply; any other code leaves
						// visibility as the layout sets it. The ifs are separate, but a string
						// equals at most one code, so at most one branch runs.
						OALog.e(OALog.getTag(), "区分====" + orderstate);
						// 区分是否是未付款
						if (orderstate.equals("0")) {
							// 付款状态
							if (orderstatename.equals("未付款")) {
								// Both arms end with the same label: for state 0 the view shows
								// 未付款 whether or not orderstatename equals it, e.g. a name of 待付款
								// still displays 未付款; the other states work the same way.
								tv_payState.setText(orderstatename);
							} else {
								tv_payState.setText("未付款");
							}
							// 退单原因
							tv_orderUndo.setVisibility(View.GONE);
							// 退单时间
							tv_orderUndoTime.setVisibility(View.GONE);
							// 退款原因
							tv_refundCause.setVisibility(View.GONE);
							// 退款时间
							tv_refund.setVisibility(View.GONE);
							// 支付时间
							tv_payTime.setVisibility(View.GONE);
							// 支付日期
							tv_payData.setVisibility(View.GONE);
							// 退单布局
							rl_yetUndo.setVisibility(View.GONE);
						}
						// 区分是否是支付
						if (orderstate.equals("1")) {
							// 付款状态
							if (orderstatename.equals("已付款")) {
								tv_payState.setText(orderstatename);
							} else {
								tv_payState.setText("已付款");
							}
							// 退款原因
							tv_refundCause.setVisibility(View.GONE);
							// 退款时间
							tv_refund.setVisibility(View.GONE);
							// 退单原因
							tv_orderUndo.setVisibility(View.GONE);
							// 退单时间
							tv_orderUndoTime.setVisibility(View.GONE);
						}
						// 区分是否是退单
						if (orderstate.equals("2")) {
							// 付款状态
							if (orderstatename.equals("已取消")) {
								tv_payState.setText(orderstatename);
							} else {
								tv_payState.setText("已取消");
							}
							// 退单布局
							rl_yetUndo.setVisibility(View.GONE);
							// 支付时间
							tv_payTime.setVisibility(View.GONE);
							// 支付布局
							tv_payData.setVisibility(View.GONE);
							// 退款时间
							tv_refundCause.setVisibility(View.GONE);
							// 退款日期
							tv_refund.setVisibility(View.GONE);
						}
						// 区分是否是消费
						if (orderstate.equals("3")) {
							// 付款状态
							if (orderstatename.equals("已消费")) {
								tv_payState.setText(orderstatename);
							} else {
								tv_payState.setText("已消费");
							}
							// 消费日期
							tv_consumeDate.setVisibility(View.VISIBLE);
							// 消费时间
							tv_consume_time.setVisibility(View.VISIBLE);
							// Only state 3 fills the consume time, taken from orderendopdate; for
							// the other states that view keeps its layout text.
							tv_consume_time.setText(orderendopdate);
							// 退款原因
							tv_refundCause.setVisibility(View.GONE);
							// 退款时间
							tv_refund.setVisibility(View.GONE);
							// 退单原因
							tv_orderUndo.setVisibility(View.GONE);
							// 退单时间
							tv_orderUndoTime.setVisibility(View.GONE);
						}

						// 区分是否是退款
						if (orderstate.equals("5")) {
							// 退单布局
							rl_yetUndo.setVisibility(View.GONE);
							// 退款原因
							tv_refund.setText(retudesc);
							// 支付日期
							tv_payData.setVisibility(View.GONE);
							// 支付时间
							tv_payTime.setVisibility(View.GONE);
							// 付款状态
							if (orderstatename.equals("已退款")) {
								tv_payState.setText(orderstatename);
							} else {
								tv_payState.setText("已退款");
							}

						}

						//返利(乐豆)
						String salerate = OrderDetailsActivity.this.getIntent().getStringExtra("salerate");
						// The rebate figure comes from the salerate intent extra rather than from
						// the reply. The texts set below apply to every state, including views a
						// branch has just hidden, which stay hidden.
						OALog.e(OALog.getTag(), "返利======="+salerate);
						tv_rebateNum.setText("返利(乐豆)"+salerate);
						// 设置详情信息
						// 设置用户名字
						tv_userName.setText(viporderman);
						// 设置用户电话号码
						tv_userPhoneNum.setText("( "+vipordermantel+" )");
						// 设置付款金额
						tv_payPrice.setText("￥"+ordersalemoney);
						// 设置购买人
						tv_buyUser.setText(viporderman);
						// 设置创建时间
						tv_createTime.setText(orderopdate);
						// 设置购买人电话号码
						tv_buyPhoneNum.setText(vipordermantel);
						// 设置支付时间
						tv_payTime.setText(orderappopdate);
						// 订单号
						tv_orderNum.setText(ordersn);
						// 平台佣金
						tv_platformCommission.setText("-￥"+rebatemoney);
						// 返利
						tv_rebate.setText("-￥"+rebateld);
						// 收入金额
						tv_incomeMoney.setText("￥"+agentmoney);
						// 退单时间
						tv_orderUndoTime.setText(ordercancelopdate);

						// 商品详情
						String detaillist = obj.getString("detaillist");
						// 转换成jsonArray
						JSONArray ary = new JSONArray(detaillist);
						// 判断
						if (ary.length() > 0) {
							// 处理数据
							idiList = parse(getApplication(), ary);
							// 消息
							Message msg = new Message();
							// 标识
							msg.what = SUCCESS_GET_DATA;
							// 设置
							msg.obj = result;
							// 发送
							mHandler.sendMessage(msg);
						}

					}

				} catch (Exception e) {
					// JSON errors end here after printing, including a detaillist that is not an
					// array. Rows that parse appended before failing stay in idiList, but no
					// redraw message is sent for them.
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
				// A failed request is only logged, and the views keep their layout text.
				OALog.e(OALog.getTag(), "失败");
			}

		});
	}

	// 处理数据解析
	public List<OrderDetailsItem> parse(Context context, JSONArray ary) throws Exception {

		// Adds one OrderDetailsItem per array element, reading itemname, itemprice and itemnum, to
		// idiList and returns that same list. The caller's assignment therefore keeps the
		// adapter's list. Calling it again appends the rows a second time rather than replacing
		// them.
		if (ary.length() > 0) {
			for (int i = 0; i < ary.length(); i++) {

				JSONObject res = ary.getJSONObject(i);
				OrderDetailsItem odi = new OrderDetailsItem();
				// 商品
				String itemname = res.getString("itemname");
				// 金额
				String itemprice = res.getString("itemprice");
				// 数量
				String itemnum = res.getString("itemnum");

				odi.setGoodName(itemname);
				odi.setGoodMoney(itemprice);
				odi.setGoodNum(itemnum);
				OALog.e(OALog.getTag(), "统计订单数据=====" + odi);
				idiList.add(odi);

			}
		}

		return idiList;
	}

}
