/*
 * Shows one order's details. initView binds the views and, when an "orderSn" intent extra is
 * present, posts a signed request built by getOrderDetailTwoUrl. On a successful reply, the
 * top-level JSON fields go straight to showView. The "detailist" array is copied into lists, and a
 * message to mHandler then fills the item views from it. lists is the state shared between the
 * response callback and the handler, so it must be filled before the message is sent.
 */
package com.gl365.android.merchant.ui.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.OALog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailTwoActivity extends BaseActivity {
	
	/**
	 * Message code sent from the response callback to mHandler, only once lists holds at least one
	 * item.
	 */
	protected static final int NOTIF_TO_SHOW_VIEW = 30;
	/**
	 * Rows of the detailist array, one map per JSON object, with every key's value taken by
	 * optString; written by the response callback and read by mHandler.
	 */
	private List<Map<String, String>> lists;
	private TextView tv_ordersn_detail;
	private TextView tv_orderid_detail;
	private TextView tv_ordertime_detail;
	private TextView tv_ordersalemoney_detail;//ordersalemoney
	private TextView tv_orderlbmoney_detail;
	private TextView tv_ordermoney_detail;
	private TextView tv_orderldmoney_detail;
	private TextView tv_orderother_detail;
	private TextView tv_outtime_detail;
	private TextView tv_orderstatename_detail;
	private TextView tv_vipsn_detail;
	private TextView tv_ordermantel_detail;
	private TextView tv_recaddress_detail;
	private TextView tv_appopdate_man_detail;
	private TextView tv_appopdate_detail;
	private TextView tv_endopuser_detail;
	private TextView tv_endopdate_detail;
	private TextView tv_cancelopuser_detail;
	private TextView tv_cancelopdate_detail;
	/**
	 * These item fields are overwritten for each map in lists, so after mHandler's loop they hold
	 * the values of the last item.
	 */
	private String itemSn;
	private String itemPrice;
	private String itemName;
	private String itemOrderDate;
	private String itemSaleMoney;
	private TextView tv_orderdetail_phone;
	private TextView tv_orderdetail_chat;
	private TextView tv_itemname_detail;
	private TextView tv_itemnum_detail;
	private TextView tv_itemprice_detail;
	private TextView tv_itemsalemoney_detail;
	private String itemNum;
	private TextView tv_itemorderdate_detail;
	/**
	 * Set only from the item maps in mHandler, never from the intent extra read in initView.
	 */
	private String orderSn;
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is only printed, so the activity stays open with whatever
		// views were already bound.
		try {
			super.onCreate(savedInstanceState);
			setContentLayout(R.layout.activity_order_detail_two);
			initView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		setTitle("订单详情");
		getbtn_right().setVisibility(View.GONE);
		// This local shadows the orderSn field; when the extra is absent no request is made and
		// every view stays empty.
		String orderSn = getIntent().getStringExtra("orderSn");
		tv_ordersn_detail = (TextView) findViewById(R.id.tv_ordersn_detail);
		tv_orderid_detail = (TextView) findViewById(R.id.tv_orderid_detail);
		tv_ordertime_detail = (TextView) findViewById(R.id.tv_ordertime_detail);
		tv_ordersalemoney_detail = (TextView) findViewById(R.id.tv_ordersalemoney_detail);
		tv_orderlbmoney_detail = (TextView) findViewById(R.id.tv_orderlbmoney_detail);
		tv_ordermoney_detail = (TextView) findViewById(R.id.tv_ordermoney_detail);
		tv_orderldmoney_detail = (TextView) findViewById(R.id.tv_orderldmoney_detail);
		tv_orderother_detail = (TextView) findViewById(R.id.tv_orderother_detail);
		tv_outtime_detail = (TextView) findViewById(R.id.tv_outtime_detail);
		tv_orderstatename_detail = (TextView) findViewById(R.id.tv_orderstatename_detail);
		tv_vipsn_detail = (TextView) findViewById(R.id.tv_vipsn_detail);
		tv_ordermantel_detail = (TextView) findViewById(R.id.tv_ordermantel_detail);
		tv_recaddress_detail = (TextView) findViewById(R.id.tv_recaddress_detail);
		tv_appopdate_man_detail = (TextView) findViewById(R.id.tv_appopdate_man_detail);
		tv_appopdate_detail = (TextView) findViewById(R.id.tv_appopdate_detail);
		tv_endopuser_detail = (TextView) findViewById(R.id.tv_endopuser_detail);
		tv_endopdate_detail = (TextView) findViewById(R.id.tv_endopdate_detail);
		tv_cancelopuser_detail = (TextView) findViewById(R.id.tv_cancelopuser_detail);
		tv_cancelopdate_detail = (TextView) findViewById(R.id.tv_cancelopdate_detail);
		tv_itemname_detail = (TextView) findViewById(R.id.tv_itemname_detail);
		tv_itemorderdate_detail = (TextView) findViewById(R.id.tv_itemorderdate_detail);
		tv_itemprice_detail = (TextView) findViewById(R.id.tv_itemprice_detail);
		tv_itemnum_detail = (TextView) findViewById(R.id.tv_itemnum_detail);
		tv_itemsalemoney_detail = (TextView) findViewById(R.id.tv_itemsalemoney_detail);
		tv_orderdetail_phone = (TextView) findViewById(R.id.tv_orderdetail_phone);
		tv_orderdetail_chat = (TextView) findViewById(R.id.tv_orderdetail_chat);
		if(orderSn != null){
			String url = getOrderDetailTwoUrl(orderSn);
			OALog.e(OALog.getTag(), "getOrderDetailTwoUrl-->ordersn=" + orderSn);
			getAsysHttpClientInstance().post(url, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// Only status 200 is processed; any other success code leaves the screen
				// unchanged.
				if(arg0 == 200){
					try {
						String resp = new String(arg2);
						JSONObject obj = new JSONObject(resp);
						// getString throws when a key is missing, so every field read here must be
						// present even on the not-found reply, or the catch below shows the
						// connection-failure message instead.
						String result = obj.getString("result");
						String descript = obj.getString("descript");
						
						String orderlbmoney = obj.getString("orderlbmoney");
						String endopuser = obj.getString("endopuser");
						String recaddress = obj.getString("recaddress");
						String vipsn = obj.getString("vipsn");
						String cancelopuser = obj.getString("cancelopuser");
						String orderopdate = obj.getString("orderopdate");
						String orderstate = obj.getString("orderstate");
						String cancelopdate = obj.getString("cancelopdate");
						String endopdate = obj.getString("endopdate");
						String ordertype = obj.getString("ordertype");
						String orderldmoney = obj.getString("orderldmoney");
						String agentsn = obj.getString("agentsn");
						String ordersalemoney = obj.getString("ordersalemoney");
						String ordersn = obj.getString("ordersn");
						String orderstatename = obj.getString("orderstatename");
						String orderid = obj.getString("orderid");
						String appopdate = obj.getString("appopdate");
						String ordermoney = obj.getString("ordermoney");
						String ordermantel = obj.getString("ordermantel");//手机号
						String list = obj.getString("detailist");
						// result "0" with a description containing 成功 means the order was found,
						// and "-1" means it does not exist; any other combination shows nothing.
						if(result.equals("0") && descript.contains("成功")){
							//解析list中的数据
							JSONArray jsonarr = new JSONArray(list);
							lists = new ArrayList<Map<String, String>>();
							for(int i = 0; i < jsonarr.length(); i++){
								JSONObject item = jsonarr.getJSONObject(i);
								Map<String, String> map = new HashMap<String, String>();
								Iterator<?> keys = item.keys();
								while(keys.hasNext()){
									String key = (String) keys.next();
									// Example: {"itemName":"Tea","itemNum":"2"} becomes a map
									// holding exactly those two keys and values.
									map.put(key, item.optString(key));
								}
								lists.add(map);
							}
							if(jsonarr.length() > 0){
								// The message is queued on mHandler, whose handleMessage runs on
								// the looper of the thread that created the activity, so the item
								// views are filled in a step separate from showView below.
								new Thread(new Runnable() {
									
									@Override
									public void run() {
										try {
											mHandler.sendEmptyMessage(NOTIF_TO_SHOW_VIEW);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}).start();
							}
							showView(orderlbmoney, endopuser, recaddress, vipsn, cancelopuser, orderopdate, orderstate, cancelopdate, endopdate, ordertype, orderldmoney, agentsn, ordersalemoney, ordersn, orderstatename, orderid, appopdate, ordermoney, ordermantel);
						}else if(result.equals("-1") && descript.contains("成功")){
							showToast("没有此订单详情...", "error");
							showDialog("", "", "提示：", "没有此订单详情...", false, null);
						}
					} catch (Exception e) {
						e.printStackTrace();
						showToast("连接服务器失败,无法获取数据,请检查或重试...", "error");
						showDialog("", "", "提示：", "连接服务器失败,无法获取数据,请检查或重试...", false, null);
					}
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				// Unlike the parse-failure path, only the dialog is shown here, with no toast.
				showDialog("", "", "提示：", "连接服务器失败,无法获取数据,请检查或重试...", false, null);
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
		}
	}
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NOTIF_TO_SHOW_VIEW:
				//解析list的集合,到itemsn显示
				for(int i=0;i<lists.size();i++){
					Map<String, String> map = lists.get(i);
					itemSn = map.get("itemSn");
					itemPrice = map.get("itemPrice");
					itemName = map.get("itemName");
					itemOrderDate = map.get("itemOrderDate");
					itemSaleMoney = map.get("itemSaleMoney");
					itemNum = map.get("itemNum");
					orderSn = map.get("orderSn");
					orderId = map.get("orderId");
				}
				tv_itemname_detail.setText(itemName);
				tv_itemnum_detail.setText(itemNum);
				// Amounts are shown with ".00" appended: an itemPrice of "30" is displayed as "￥
				// 30.00".
				tv_itemprice_detail.setText("￥ "+itemPrice+".00");
				tv_itemsalemoney_detail.setText("￥ "+itemSaleMoney+".00");
				// The order number shown comes from the last item's orderSn key, not from the
				// top-level ordersn field.
				tv_ordersn_detail.setText(orderSn);
				tv_itemorderdate_detail.setText(itemOrderDate);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Fills the order-level views from the top-level reply fields and wires the phone button to
	 * dial ordermantel.
	 */
	protected void showView(String orderlbmoney, String endopuser, String recaddress,
			String vipsn, String cancelopuser, String orderopdate, String orderstate, 
			String cancelopdate, String endopdate, String ordertype, String orderldmoney,
			String agentsn, String ordersalemoney, String ordersn, String orderstatename, String orderid, 
			String appopdate, String ordermoney, final String ordermantel) {
		tv_orderid_detail.setText(orderid);
		tv_ordertime_detail.setText(orderopdate);
		tv_ordersalemoney_detail.setText("￥ "+ordersalemoney+".00");
		tv_orderlbmoney_detail.setText("￥ "+orderlbmoney+".00");
		tv_ordermoney_detail.setText("￥ "+ordermoney+".00");
		tv_orderldmoney_detail.setText("￥ "+orderldmoney+".00");
		tv_orderstatename_detail.setText(orderstatename);
		tv_vipsn_detail.setText(vipsn);
		tv_ordermantel_detail.setText(ordermantel);
		tv_recaddress_detail.setText(recaddress);
		// Both the person view and the date view for the app operation receive the same appopdate
		// value.
		tv_appopdate_man_detail.setText(appopdate);
		tv_appopdate_detail.setText(appopdate);
		tv_endopuser_detail.setText(endopuser);
		tv_endopdate_detail.setText(endopdate);
		tv_cancelopuser_detail.setText(cancelopuser);
		tv_cancelopdate_detail.setText(cancelopdate);
		tv_orderdetail_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null or empty number makes the click do nothing; otherwise ACTION_DIAL opens
				// the dialer with the number filled in rather than placing the call.
				if(ordermantel != null && !ordermantel.equals("")){
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ordermantel));
					startActivity(intent);					
				}
			}
		});
	}
	/**
	 * The sign is the IAES encoding of exactly the query string sent before it, so the parameters
	 * and their order in input must match the URL.
	 */
	private String getOrderDetailTwoUrl(String orderSn) {
		IAES iaes = new DfsNewAES();
		String agentsn = MerchantSession.getSession().getCurrentMerchantEntry().getAgentSn();
		String url = null;
		String input = null;
		String sign = null;
		// The agent number is not part of input and is never sent in the URL.
		input = "cmdid=" + "012" //订单详情
				+ "&" + "ordersn=" + orderSn
				+ "&" + "checkcode=" + "YOUR_CHECKCODE"; 
		sign = iaes.encode(input);
		// Example: orderSn "A1" gives input "cmdid=012&ordersn=A1&checkcode=" plus the checkcode;
		// the URL repeats those three parameters and then appends "&sign=" with the encoded input.
		url = "https://api.merchant.example/appserver/agentapp.action"
				+ "?" + "cmdid=" + "012" //订单详情
				+ "&" + "ordersn=" + orderSn
				+ "&" + "checkcode=" + "YOUR_CHECKCODE"
		        + "&sign=" + sign;
		return url;
	}

}
