/*
 * Shows the details of one order and lets the merchant cancel it, call the member or open a chat
 * with them. onCreate reads the "orderSn" extra and initView looks the order up through
 * OrderListManager, fills the views and keeps state, cancancel, vipsn, billmoney, paymoney and
 * phoneNum in fields for onClick. Cancelling goes through a confirmation dialog to doCancleOrder,
 * which posts the signed parameters built by getItemCancleOrderUrl. On success it sends NOTIF_UI
 * to mHandler, which notifies the OrderUIKit listener and closes the screen. The chat button posts
 * vipsn from getFanNIMRequestParams, and onRegisterNimSuccess stores the returned id in neteaseid
 * before a P2P session opens.
 */
package com.gl365.android.merchant.ui.order;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.constant.Constant;
import com.gl365.android.merchant.datamanager.OrderListManager;
import com.gl365.android.merchant.entity.OrderListDetailEntity;
import com.gl365.android.merchant.nimpag.SessionHelper;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.utils.DfsNIMAES;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.ImageUtil;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.utils.ProgressDialogUtils;
import com.gl365.android.merchant.utils.StringUtil;
import com.gl365.android.merchant.utils.UtilsDemo;
import com.gl365.android.merchant.widget.AlertDialog;
import com.gl365.android.merchant.widget.XRoundImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流水详情
 */
public class OrderDetailActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * Callback fired from mHandler after a cancel succeeds. The handler fetches the implementation
	 * from OrderUIKit and skips the call when none is set.
	 */
	public interface CancleOrderSuccessListener{
		
		public void onCancleOrderSuccessAtOrderDetailActivity();
	}
	
	
	/**
	 * Views bound in initView and filled from the order entity. Most of them only get text when
	 * the order is found.
	 */
	private TextView tv_orderdetail_num /* 流水单号 */, tv_orderdetail_state
	        /* 流水状态 */, tv_order_detail_name, tv_orderdetail_amount /* 消费金额 */,
	        tv_orderdetail_totalamount /* 消费金额 */, tv_orderdetail_rebate
	        /* 乐豆抵扣金额 */, tv_orderdetail_rebateld /* 补贴金额 */,
	        tv_orderdetail_amountfinal /* 总消费金额 */, tv_orderdetail_tradetype
	        /* 交易类型 */, tv_orderdetail_rebatenum /* 赠送乐豆 */,
	        tv_orderdetail_time /* 流水日期 */, tv_orderdetail_operation;
	private Dialog progressDialog; // 加载对话框
	private XRoundImageView iv_userhead;
	private TextView tv_orderdetail_name; // 会员名
	/**
	 * Plain copies of entity fields that onClick and the cancel request read later. They stay null
	 * when orderSn is missing or the lookup returns null, and the click checks guard against that.
	 */
	private String orderSn, state, cancancel, vipsn, paymoney,
	        billmoney, name, phoneNum;
	private ImageView iv_order_phone, iv_order_im;
	private AlertDialog alertDialog;
	private TextView tv_orderdetail_salerate, tv_orderdetail_rebaterate;
	private TextView /* 乐豆支付金额 */ tv_orderdetail_ld, tv_orderdetail_yl;
	/**
	 * Created with no Looper argument, so it binds to the thread that builds the activity and
	 * handleMessage runs there. Only Constant.NOTIF_UI is handled; any other message falls through
	 * to the superclass.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case Constant.NOTIF_UI:
				
				// Hides the cancel action first so it can no longer be tapped while the screen
				// closes.
				if (tv_orderdetail_operation.getVisibility() == View.VISIBLE) {
					tv_orderdetail_operation.setVisibility(View.GONE);
				}
				// Marks the amount as reversed: a billmoney of "12.50" is shown as "-12.50".
				tv_orderdetail_amount.setText("-"+billmoney);
				// 账单详情页面更新状态成功
				CancleOrderSuccessListener listener = OrderUIKit.getCancleOrderSuccessListener();
				// No listener may be registered. In that case only the dialog is hidden and the
				// screen is closed.
				if (listener != null) {
					listener.onCancleOrderSuccessAtOrderDetailActivity();
					OALog.e(OALog.getTag(), "------账单详情页面触发了此接口-------------");
				}
				// The dialog is dismissed before finish() so it does not outlive the activity
				// window.
				hideProgressDialog();
				OrderDetailActivity.this.finish();
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Exceptions during setup are printed and the activity is closed.
		try {
			super.onCreate(savedInstanceState);
			setContentLayout(R.layout.activity_order_detail);
			// A missing extra gives null, and initView then leaves every detail view unfilled.
			orderSn = getIntent().getStringExtra("orderSn");
			initView();
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}

	}

	/**
	 * Binds all views, creates the progress dialog, then loads the order by orderSn from
	 * OrderListManager. Views are filled, the cached fields are set and alertDialog is built only
	 * when the order is found.
	 */
	private void initView() {
		setTitle(context.getResources().getString(
		        R.string.orderfragment_orderdetail));
		getbtn_right().setVisibility(View.GONE);

		tv_orderdetail_num = (TextView) findViewById(R.id.tv_orderdetail_num);
		tv_orderdetail_state = (TextView) findViewById(R.id.tv_orderdetail_state);
		tv_order_detail_name = (TextView) findViewById(R.id.tv_order_detail_name);
		tv_orderdetail_amount = (TextView) findViewById(R.id.tv_orderdetail_amount);
		tv_orderdetail_operation = (TextView) findViewById(R.id.tv_orderdetail_operation);

		iv_userhead = (XRoundImageView) findViewById(R.id.iv_orderdetail_userhead);
		iv_userhead.setType(1);// 第一个是功能图标
		iv_userhead.setBorderRadius(4);

		tv_orderdetail_name = (TextView) findViewById(R.id.tv_orderdetail_name);
		iv_order_phone = (ImageView) findViewById(R.id.iv_order_phone);
		iv_order_im = (ImageView) findViewById(R.id.iv_order_im);
		iv_order_phone.setOnClickListener(this);
		iv_order_im.setOnClickListener(this);
		tv_orderdetail_operation.setOnClickListener(this);
		// 乐豆级支付
		tv_orderdetail_ld = (TextView) findViewById(R.id.tv_orderdetail_ld);
		// 银联支付
		tv_orderdetail_yl = (TextView) findViewById(R.id.tv_orderdetail_yl);
		
		// Local rows holding the bean-payment and card-payment amounts. Each is hidden together
		// with its amount text when that amount is zero or missing.
		LinearLayout li_paiedld_detail=(LinearLayout) findViewById(R.id.li_paiedld_detail);
		LinearLayout li_paiedyl_detail=(LinearLayout) findViewById(R.id.li_paiedyl_detail);
		

		tv_orderdetail_totalamount = (TextView) findViewById(R.id.tv_orderdetail_totalamount);
		tv_orderdetail_rebate = (TextView) findViewById(R.id.tv_orderdetail_rebate);
		tv_orderdetail_rebateld = (TextView) findViewById(R.id.tv_orderdetail_rebateld);
		tv_orderdetail_amountfinal = (TextView) findViewById(R.id.tv_orderdetail_amountfinal);
		tv_orderdetail_tradetype = (TextView) findViewById(R.id.tv_orderdetail_tradetype);
		tv_orderdetail_rebatenum = (TextView) findViewById(R.id.tv_orderdetail_rebatenum);
		tv_orderdetail_time = (TextView) findViewById(R.id.tv_orderdetail_time);
		tv_orderdetail_salerate = (TextView) findViewById(R.id.tv_orderdetail_salerate);
		tv_orderdetail_rebaterate = (TextView) findViewById(R.id.tv_orderdetail_rebaterate);
		// Created before the lookup, so showProgressDialog and hideProgressDialog have a dialog
		// even when the order is not found.
		progressDialog = ProgressDialogUtils.createLoadingDialog(context,
		        "加载中...", true);
		if (orderSn != null && !orderSn.equals("")) {
			OrderListDetailEntity ord = OrderListManager
			        .getInstance(context).getOrderDetailListByOrdersn(orderSn);
			OALog.e(OALog.getTag(), "-->ord=" + ord);
			if (ord != null && !ord.equals("")) {
				phoneNum = ord.getMobilephone();
				tv_orderdetail_num.setText(ord.getOrdersn());
				cancancel = ord.getCancancel();
				state = ord.getState();
				vipsn = ord.getVipsn();
				paymoney = ord.getPaymoney();
				billmoney = ord.getBillmoney();
			    tv_orderdetail_amount.setText(billmoney);
				String rebaterate = ord.getRebaterate();
				String salerate = ord.getSalerate();
				// State "2" selects the cancelled labels and "1" the paid labels. Any other value,
				// or null, keeps the layout's default text.
				if (state != null && !state.equals("")
				        && state.equals("2")) {
					tv_orderdetail_state.setText(context.getResources()
					        .getString(R.string.order_cancled));
					tv_order_detail_name.setText(context.getResources()
					        .getString(R.string.order_cancled_num));
				} else if (state != null && !state.equals("")
				        && state.equals("1")) {
					tv_orderdetail_state.setText(context.getResources()
					        .getString(R.string.order_paied));
					tv_order_detail_name.setText(context.getResources()
					        .getString(R.string.order_num));
				}
				// Only cancancel "0" shows the cancel action. Null, empty or any other value hides
				// it. onClick repeats the same check before it builds a request.
				if (cancancel != null && !cancancel.equals("")
				        && cancancel.equals("0")) {
					tv_orderdetail_operation.setText(context.getResources()
					        .getString(R.string.orderfragment_orderdetail_cancle));
				} else {
					if (tv_orderdetail_operation.getVisibility() == View.VISIBLE) {
						tv_orderdetail_operation.setVisibility(View.GONE);
					}
				}

				String photoid = ord.getVipico();

				// Turns the stored icon id into a path sized for Constant.screen_type before it is
				// loaded into the round head image.
				String photoids = ImageUtil.createImagePath(
				        photoid, Constant.screen_type, true);

				// 设置头像
				displayImage(photoids, iv_userhead);

				name = ord.getVipname();
				if (name != null && !name.equals("")) {
					String username = UtilsDemo
					        .getCustomLengthUserNameAtEig(name);
					tv_orderdetail_name.setText(username);
				} else {
					tv_orderdetail_name.setText("");
				}
				
				//支付乐豆
				
			String payldmoney=ord.getPayldmoney();
			// An amount of exactly "0" or "0.00", or a null or empty one, hides both the text and
			// its row. "5.00" is shown as is. paymoney below follows the same rule for the
			// card-payment row.
			if("0".equals(payldmoney)||"0.00".equals(payldmoney)){
				tv_orderdetail_ld.setVisibility(View.GONE);
				li_paiedld_detail.setVisibility(View.GONE);	
			}else{
				if (payldmoney != null
						&& !payldmoney.equals("")) {
					
					tv_orderdetail_ld.setText(ord.getPayldmoney());
					tv_orderdetail_ld.setVisibility(View.VISIBLE);
					
				} else {
					tv_orderdetail_ld.setVisibility(View.GONE);
					li_paiedld_detail.setVisibility(View.GONE);	
				}
				
			}
				
			//银联支付

				if ("0".equals(paymoney)||"0.00".equals(paymoney)) {
				tv_orderdetail_yl.setVisibility(View.GONE);
				li_paiedyl_detail.setVisibility(View.GONE);
				} else {
					if (paymoney != null&& !paymoney.equals("")) {
						tv_orderdetail_yl.setText(paymoney);
						tv_orderdetail_yl.setVisibility(View.VISIBLE);
					} else {
						tv_orderdetail_yl.setVisibility(View.GONE);
						li_paiedyl_detail.setVisibility(View.GONE);
					}
				}
				// Rate labels are the resource text followed by the raw value and a percent sign,
				// e.g. a rebaterate of "3" is shown as the label plus "3%".
				tv_orderdetail_rebaterate.setText(context.getResources()
				        .getString(R.string.orderdetail_rebaterate)
				        + rebaterate
				        + "%");
				tv_orderdetail_salerate.setText(context.getResources()
				        .getString(R.string.orderdetail_salerate)
				        + salerate
				        + "%");
				tv_orderdetail_totalamount.setText(ord.getBillmoney());
				// 乐豆抵扣
				tv_orderdetail_rebate.setText(ord.getRebatemoney());
				tv_orderdetail_rebateld.setText(ord.getRebateld());
				tv_orderdetail_amountfinal.setText(ord.getAgentmoney());
				tv_orderdetail_tradetype.setText(ord.getSaletypename());
				// Shows the same rebateld value as tv_orderdetail_rebateld, followed by the bean
				// unit.
				tv_orderdetail_rebatenum
				        .setText(ord.getRebateld() + "乐豆");

				// Keeps the first 16 characters, e.g. a "yyyy-MM-dd HH:mm:ss" value keeps the part
				// up to the minutes. A value shorter than 16 throws, which onCreate catches by
				// closing the screen.
				String times = ord.getOpdate();
				if (times != null) {
					tv_orderdetail_time.setText(times.substring(0, 16));
				}
				// One dialog is built here and reused by both the cancel and the call buttons.
				// Each use sets both button listeners again before showing it.
				alertDialog = new AlertDialog(context);
				alertDialog.builder();
			}

		}

	}

	/**
	 * 点击事件 拨打电话操作等
	 */
	@Override
	public void onClick(View v) {
		// Dispatches the three action buttons. Each one checks the fields cached by initView
		// before it does anything.
		switch (v.getId()) {

		// 取消订单 请求 操作
		case R.id.tv_orderdetail_operation:
			// cancancel "1" only shows an error toast, and "0" goes on to the request checks. Any
			// other value makes the tap do nothing.
			if (cancancel != null && !cancancel.equals("")
			        && cancancel.equals("1")) {
				showToast("该账单无法操作...", "error");
			} else if (cancancel != null && !cancancel.equals("")
			        && cancancel.equals("0")) {
				// All three values are needed by the cancel request, so a blank one stops the flow
				// with a toast before the dialog opens.
				if (orderSn == null || orderSn.equals("") || vipsn == null
				        || vipsn.equals("") || billmoney == null
				        || billmoney.equals("")) {
					showToast("该账单无法操作...", "error");
				} else {
					alertDialog.setNegativeButton("", new OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					});
					// Confirming starts the cancel request. billmoney is passed as the amount
					// argument of doCancleOrder.
					alertDialog.setPositiveButton("", new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 进行开始请求操作
							doCancleOrder(orderSn, vipsn, billmoney);
						}
					});
					alertDialog.setCancelable(false);
					alertDialog.setTitle(context.getString(R.string.dialog_hint));
					alertDialog.setMsg("确定要撤销 \"" + orderSn + "\" 账单?");
					alertDialog.show();
				}
			}
			break;
		case R.id.iv_order_phone: {
			if (phoneNum != null && !phoneNum.equals("")) {
				alertDialog.setNegativeButton("", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				alertDialog.setPositiveButton("", new OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_DIAL opens the dialer with the number filled in but does not
						// place the call, so no call permission is needed.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						        .parse("tel:" + phoneNum));
						startActivity(intent);
					}
				});
				alertDialog.setCancelable(false);
				alertDialog.setTitle(context.getString(R.string.dialog_hint));
				alertDialog.setMsg(context.getResources().getString(
				        R.string.orderdetail_call)
				        + "\"" + phoneNum + "\"?");
				alertDialog.show();
			} else {
				showToast("该账单没有电话号码，无法操作!", "error");
			}
		}
			break;
		case R.id.iv_order_im: {
			// State "8" ignores a chat tap without any message.
			if (!"8".equals(state)) {
				if (vipsn != null && !vipsn.equals("")) {
					getFanNIMid(vipsn);
				} else {
					showToast("获取信息失败,请稍后再试...", "error");
				}
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * @param voucherid
	 *            --流水号
	 * @param vipsn
	 *            --会员号
	 * @param paymoney
	 *            --金额
	 *            取消订单,操作
	 */
	protected void doCancleOrder(String voucherid, String vipsn,
	        String paymoney) {
		// A null result means a required value was blank. In that case no request is sent and the
		// user gets no feedback.
		RequestParams params = getItemCancleOrderUrl(voucherid, vipsn,
		        paymoney);
		if (params != null) {
			AsyncHttpClient client = getAsysHttpClientInstance();
			// Connection timeout of 20000 ms, i.e. 20 seconds.
			client.setConnectTimeout(20000);
			client.post("https://api.merchant.example/appserver/agentapp.action?", params,
			        new AsyncHttpResponseHandler() {
				        @Override
				        public void onStart() {
					        super.onStart();
					        // The loading dialog stays up until the failure path, the parse-error
					        // path, result "1" or the NOTIF_UI message hides it.
					        showProgressDialog();
				        }

				        @Override
				        public void onFailure(int statusCode,
				                Header[] headers, byte[] responseBody,
				                Throwable error) {
					        // A timeout (408) and any other failure code end the same way: the
					        // dialog is hidden and a failure toast is shown.
					        if (statusCode == 408) {
						        hideProgressDialog();
						        showToast("操作失败!", "error");
					        } else {
						        hideProgressDialog();
						        showToast("操作失败!", "error");
					        }
				        }

				        @Override
				        public void onSuccess(int statusCode,
				                Header[] headers, byte[] responseBody) {
					        // Success callbacks with a code other than 200 are ignored and the
					        // dialog stays visible.
					        if (statusCode == HttpStatus.SC_OK) {
						        try {
							        String jsonString = new String(
							                responseBody);
							        JSONObject obj = new JSONObject(
							                jsonString);
							        String resultSearch = obj.getString("result");
							        String descript = obj.getString("descript");
							        // Only result "0" with 功 in descript counts as success. That
							        // path hands off to message 30, which hides the dialog and
							        // closes the screen. Result "1" hides the dialog and shows
							        // descript. Any other result leaves the dialog as it is.
							        if (resultSearch.equals("0")&&descript.contains("功")) {
								        showToast("撤单成功!", "");
								        mHandler.sendEmptyMessage(Constant.NOTIF_UI);
							        } else if (resultSearch.equals("1")) {
								        hideProgressDialog();
								        showToast(descript, "");
							        }
						        } catch (Exception e) {
							        e.printStackTrace();
							        hideProgressDialog();
							        showToast("操作失败!", "error");
						        }
					        }
				        }
			        });
		}
	}

	/**
	 * 显示加载框
	 */
	private void showProgressDialog() {
		// The isShowing check keeps a repeated onStart from calling show on a dialog that is
		// already visible.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * 隐藏加载框
	 */
	private void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	// -获取取消订单的url
    private RequestParams getItemCancleOrderUrl(String voucherid,
	        String vipsn, String billmoney) {
		// The agent number comes from the current merchant in the session and is checked together
		// with the other arguments below.
		String agentsn = MerchantSession.getSession()
		        .getCurrentMerchantEntry().getAgentSn();
		RequestParams params = null;

		// A value counts as missing when StringUtil.TextUtilsAndTrim returns null for it. Any one
		// missing value gives null and no request.
		if (StringUtil.TextUtilsAndTrim(voucherid) == null
		        || StringUtil.TextUtilsAndTrim(agentsn) == null
		        || StringUtil.TextUtilsAndTrim(vipsn) == null
		        || StringUtil.TextUtilsAndTrim(billmoney) == null) {
			return null;
		}

		IAES iaes = new DfsNewAES();
		params = new RequestParams();
		params.add("cmdid", "036");
		params.add("voucherid", voucherid);
		params.add("checkcode", "YOUR_AGENT_CHECK_CODE");
		params.add("agentsn", agentsn);
		params.add("vipsn", vipsn);
		params.add("billmoney", billmoney);
		// The signature covers params.toString() of the six fields added so far, so "sign" must be
		// added last. Adding it earlier, or changing the order of the adds, changes the signed
		// text.
		String sign = iaes.encode(params.toString());
		params.add("sign", sign);
		// 参数中含校验码和签名，日志只记录地址
		OALog.e(OALog.getTag(), "--getItemCancleOrderUrl-->url=https://api.merchant.example/appserver/agentapp.action?");

		return params;
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a visible loading dialog from leaking the activity window when the
		// screen closes mid-request.
		hideProgressDialog();
		alertDialog = null;
		super.onDestroy();
	}

	/*******************************
	 * 云信聊天：请求内部号码
	 */
	private String neteaseid = null;// 云信对应id

	/**
	 * Posts the request and returns neteaseid at once, before the response arrives, and onClick
	 * ignores that value. The chat is opened inside onSuccess once the id is parsed.
	 */
	private String getFanNIMid(String vipsn) {
		RequestParams params = getFanNIMRequestParams(vipsn);
		if (params == null) {
			return null;
		}
		AsyncHttpClient client = getAsysHttpClientInstance();
		// Response timeout of 20000 ms. The cancel request sets a connection timeout instead.
		client.setResponseTimeout(20000);
		OALog.e(OALog.getTag(),
		        "---doRegisterNIM--url="
		                + "------------------"
		                + "https://api.merchant.example/neteaseim/getfansid.action?"
		                + params);
		client.post("https://api.merchant.example/neteaseim/getfansid.action?", params,
		        new AsyncHttpResponseHandler() {
			        @Override
			        public void onSuccess(int i, Header[] headers, byte[] bytes) {
				        // Only a 200 is handled. Other success codes do nothing and show no
				        // message.
				        if (i == 200) {
					        try {
						        onRegisterNimSuccess(bytes);
						        OALog.e(OALog.getTag(), "---doRegisterNIM=" + "------------------");
						        // 聊天模块
						        if (!TextUtils.isEmpty(neteaseid)) {
							        SessionHelper.startP2PSession(context,
							                neteaseid);
						        } else {
							        showToast("该用户尚未开通聊天服务!",
							                "error");
						        }
					        } catch (Exception e) {
						        e.printStackTrace();
						        showToast("获取信息失败,请稍后再试...", "error");
					        }
				        }
			        }

			        @Override
			        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				        // A failure clears neteaseid and shows the status code in the toast.
				        showToast("注册云信失败--code=" + i, "");
				        neteaseid = null;
			        }
		        });

		return neteaseid;
	}

	/*******************************
	 * 解析返回结果，取出云信id
	 * 
	 * @param bytes
	 * @throws JSONException
	 */
	private void onRegisterNimSuccess(byte[] bytes) throws JSONException {
		String jsonString = new String(bytes);
		JSONObject obj = new JSONObject(jsonString);
		String descript = obj.getString("descript");
		int result = obj.getInt("result");
		OALog.e(OALog.getTag(),
		        "----------注册云信的------------result=" + result
		                + "--descript"
		                + descript);
		// Result 0 reads the id from the "neteastid" key, and 1 and -1 clear it. Any other result
		// keeps the id left by an earlier call. A missing key throws JSONException, which the
		// onSuccess catch turns into a toast.
		if (result == 0) {
			neteaseid = obj.getString("neteastid");
		} else if (result == 1) {
			neteaseid = null;
		} else if (result == -1) {
			neteaseid = null;
		}
	}

	private RequestParams getFanNIMRequestParams(String vipsn) {
		if (TextUtils.isEmpty(vipsn)) {
			return null;
		}

		IAES iaes = new DfsNIMAES();
		RequestParams params = new RequestParams();
		params.add("vipsn", vipsn);
		// Signs the text of the vipsn-only parameters, then appends "sign" so that it is not part
		// of the signed text.
		String sign = iaes.encode(params.toString());
		OALog.e(OALog.getTag(), "--params.toString()=" + params.toString());
		params.add("sign", sign);
		return params;
	}
}
