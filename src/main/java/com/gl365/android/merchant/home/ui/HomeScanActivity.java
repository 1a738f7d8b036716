/*
 * Shows one order found from a scanned code and lets the merchant go on to confirm its
 * consumption. onCreate binds every view first and then posts a signed cmdid 052 lookup built from
 * the scanData extra, because the response handler writes straight into those views and into the
 * list adapter. On result 0 the handler picks which rows to show from orderstate (1, 3 or 5),
 * fills the common fields, appends the order items to idiList and posts SUCCESS_GET_DATA to
 * mHandler, which refreshes the adapter. Results -1 and 1 show a toast and disable the consume
 * row, whose click otherwise opens ScanYetConsumptionActivity with the order number.
 */
package com.gl365.android.merchant.home.ui;

import android.content.Context;
import android.content.Intent;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询界面
 */
public class HomeScanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message code that mHandler answers by refreshing the item list.
     */
    protected static final int SUCCESS_GET_DATA = 1;

    private CustomLIstView SR_ListView;
    /**
     * Backing list shared with the adapter; parse appends to this same instance, so the adapter
     * sees new items without being recreated.
     */
    List<OrderDetailsItem> idiList = new ArrayList<>();
    private OrderDetailsAdapter adapter;

    private TextView tv_userName = null; //账号
    private TextView tv_userPhoneNum = null;//用户电话
    private TextView tv_payState = null;//支付状态
    private TextView tv_payPrice = null;//支付金额
    private TextView tv_buyUser = null;//买家姓名
    private TextView tv_buyPhoneNum = null;//买家电话
    private TextView tv_createTime = null;//订单创建时间
    private TextView tv_payTime = null;//支付时间
    private TextView tv_orderNum = null;//订单号
    private TextView tv_platformCommission = null;//平台提成
    private TextView tv_rebate = null;//返利
    private TextView tv_incomeMoney = null;//收入金额

    /**
     * Consume row; it opens the consumption screen and is disabled after one tap, or when the
     * lookup returns -1 or 1.
     */
    private RelativeLayout rl_okConsume = null;//现在消费
    private RelativeLayout rl_yetUndo = null;//已消费，已退款
    private RelativeLayout rl_payData = null;//付款时间

    private TextView tv_userPayTime = null;//付款时间
    private TextView tv_rfundDate = null;//退款时间
    private TextView tv_rfundTime = null;//时间
    private TextView tv_consumeTime = null;//消费时间
    private TextView tv_consumeDate = null;//消费日期
    private TextView tv_refundReason = null;//退款理由
    private TextView tv_refund = null;//退款2
    /**
     * Code read from the scanData extra while the URL is built.
     */
    private String verifycode;
    /**
     * Order number from the last successful lookup; it stays null until a result 0 response is
     * parsed, and it is what the consume row passes on.
     */
    private String Scanordersn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_scan);

        // Views and the adapter must exist before the request goes out, because the response
        // handler writes to them.
        initView();
        PostSrcan();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        SR_ListView = (CustomLIstView) findViewById(R.id.lv_home_scan);
        // The adapter is built on idiList while the list is still empty; rows appear once parse
        // fills it and mHandler calls notifyDataSetChanged.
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
        rl_yetUndo = (RelativeLayout) findViewById(R.id.rl_yet_undo);
        rl_payData = (RelativeLayout) findViewById(R.id.rl_pay_data);
        rl_okConsume = (RelativeLayout) findViewById(R.id.rl_ok_consume);
        // Only the consume row uses the activity's onClick; the return row has its own listener.
        rl_okConsume.setOnClickListener(this);

        tv_userPayTime = (TextView) findViewById(R.id.tv_user_pay_time);
        tv_consumeTime = (TextView) findViewById(R.id.tv_consume_time);
        tv_consumeDate = (TextView) findViewById(R.id.tv_consume_date);
        tv_rfundDate = (TextView) findViewById(R.id.tv_rfund_date);
        tv_rfundTime = (TextView) findViewById(R.id.tv_rfund_time);
        tv_refundReason = (TextView) findViewById(R.id.tv_refund_reason);
        tv_refund = (TextView) findViewById(R.id.tv_refund);


        //订单页面返回
        RelativeLayout rl_return = (RelativeLayout) findViewById(R.id.rl_order_details_return);
        rl_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //生成URL
    private String UrlSrcan() {
        // signStr repeats the query's cmdid, checkcode, agentsn and verifycode in the same order,
        // and its IAES encoding becomes the sign parameter.
        IAES iaes = new DfsNewAES();
        String agentsn = MerchantSession.getSession().getCurrentMerchantEntry().getAgentSn();//商戶ID
        // If the extra is missing, verifycode is null and string concatenation puts the text null
        // into both signStr and the URL.
        verifycode = getIntent().getStringExtra("scanData");//获取二维码随机数
        String signStr = "cmdid=052&checkcode=YOUR_CHECK_CODE&agentsn=" + agentsn + "&verifycode=" + verifycode;
        String sign = iaes.encode(signStr);
        String url = "https://api.merchant-service.example/appserver/agentapp.action?" + "cmdid=052" + "&checkcode=YOUR_CHECK_CODE"
                + "&agentsn=" + agentsn + "&verifycode=" + verifycode + "&sign=" + sign;
        OALog.e(OALog.getTag(), "扫一扫url=====================" + url);
        return url;
    }


    private void PostSrcan() {
        String url = UrlSrcan();
        final AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // Only HTTP 200 bodies are read; descript is read before the branch, so a body
                // without it throws JSONException and nothing is shown.
                if (statusCode == 200) {
                    try {
                        String jsonString = new String(bytes);
                        JSONObject obj = new JSONObject(jsonString);
                        String result = obj.getString("result");
                        String descript = obj.getString("descript");
                        // result 0 means an order was found; -1 and 1 are handled below, and any
                        // other value changes nothing.
                        if (result.equals("0")) {
                            // getString throws for any missing key, so one absent field here skips
                            // every UI update below through the JSONException catch.
                            String orderstate = obj.getString("orderstate");
                            String ordersn = obj.getString("ordersn");
                            Scanordersn = ordersn;
                            String orderstatename = obj.getString("orderstatename");
                            String ordersalemoney = obj.getString("ordersalemoney");
                            obj.getString("ordermoney");
                            String rebatemoney = obj.getString("rebatemoney");
                            String rebateld = obj.getString("rebateld");
                            String agentmoney = obj.getString("agentmoney");
                            String viporderman = obj.getString("viporderman");
                            String vipordermantel = obj.getString("vipordermantel");
                            String orderopdate = obj.getString("orderopdate");
                            String orderappopdate = obj.getString("orderappopdate");
                            String orderendopdate = obj.getString("orderendopdate");
                            String ordercancelopdate = obj.getString("ordercancelopdate");

                            // orderstate 1 (paid): shows the consume row and the payment date, and
                            // hides the pay state, payment data and undo rows. The state label
                            // falls back to 已付款 when orderstatename differs.
                            if (orderstate.equals("1")) {
                                if (orderstatename.equals("已付款")) {
                                    tv_payState.setText(orderstatename);
                                } else {
                                    tv_payState.setText("已付款");
                                }
                                rl_payData.setVisibility(View.GONE);
                                rl_yetUndo.setVisibility(View.GONE);
                                tv_payState.setVisibility(View.GONE);
                                rl_okConsume.setVisibility(View.VISIBLE);
                                tv_userPayTime.setVisibility(View.VISIBLE);
                                tv_userPayTime.setText("付款日期： " + orderappopdate);
                            }

                            // orderstate 3 (consumed): fills the consume time and order number and
                            // hides the refund reason rows; the label falls back to 已消费.
                            if (orderstate.equals("3")) {
                                tv_consumeTime.setText(orderendopdate);
                                tv_orderNum.setText(ordersn);
                                if (orderstatename.equals("已消费")) {
                                    tv_payState.setText(orderstatename);
                                } else {
                                    tv_payState.setText("已消费");
                                }
                                tv_refundReason.setVisibility(View.GONE);
                                tv_refund.setVisibility(View.GONE);
                            }
                            // orderstate 5 (refunded): shows the refund date and time rows instead
                            // of the consume ones and fills the refund reason; the label falls
                            // back to 已退款.
                            if (orderstate.equals("5")) {
                                if (orderstatename.equals("已退款")) {
                                    tv_payState.setText(orderstatename);
                                } else {
                                    tv_payState.setText("已退款");
                                }
                                // retudesc is requested only for refunded orders; if it is absent,
                                // getString throws and the common fields below are not filled.
                                String retudesc = obj.getString("retudesc");
                                if (retudesc != null) {
                                    tv_refundReason.setText(retudesc);
                                }

                                tv_consumeTime.setVisibility(View.GONE);
                                tv_consumeDate.setVisibility(View.GONE);
                                tv_rfundDate.setVisibility(View.VISIBLE);
                                tv_rfundTime.setVisibility(View.VISIBLE);
                            }
                            // The refund date text is set for every state; whether it shows
                            // depends on the visibility set above.
                            tv_rfundDate.setText(ordercancelopdate);

                            // The fields below are filled for every found order, whatever its
                            // state.
                            tv_userName.setText(viporderman);
                            tv_userPhoneNum.setText("( " + vipordermantel + " )");

                            tv_payPrice.setText("￥" + ordersalemoney);//支付金额
                            tv_buyUser.setText(viporderman);//买家姓名
                            tv_buyPhoneNum.setText(vipordermantel);//买家电话
                            tv_createTime.setText(orderopdate);//订单创建时间
                            tv_payTime.setText(orderappopdate);//支付时间
                            tv_orderNum.setText(ordersn);//订单号
                            tv_platformCommission.setText(rebatemoney);//平台提成
                            tv_rebate.setText(rebateld);//返利
                            tv_incomeMoney.setText(agentmoney);//收入金额

                            // detaillist arrives as a string holding a JSON array and is parsed
                            // again; an empty array leaves the list untouched and sends no
                            // message.
                            String detaillist = obj.getString("detaillist");
                            JSONArray ary = new JSONArray(detaillist);
                            if (ary.length() > 0) {
                                try {
                                    // parse returns the same idiList the adapter holds, so this
                                    // assignment keeps the field and the adapter on one list. A
                                    // failure inside parse is caught just below, so no refresh
                                    // message is sent.
                                    idiList = parse(getApplication(), ary);
                                    //发送一个更新的消息
                                    Message msg = new Message();
                                    msg.what = SUCCESS_GET_DATA;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (result.equals("-1")) {
                            // -1 means there is no record for the code; the consume row is
                            // disabled so it cannot open the consumption screen without an order
                            // number.
                            Toast.makeText(getApplication(), "暂无查询记录", Toast.LENGTH_SHORT).show();
                            rl_okConsume.setEnabled(false);
                        } else if (result.equals("1")) {
                            // 1 shows the server's descript text and also disables the consume
                            // row.
                            Toast.makeText(getApplication(), descript, Toast.LENGTH_SHORT).show();
                            rl_okConsume.setEnabled(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {//返回失败
                // Network failures are only logged; the consume row stays enabled while
                // Scanordersn is still null.
                OALog.e(OALog.getTag(), "失败");
            }
        });
    }


    /**
     * Created in a field initializer, so it binds to the looper of the main thread that builds the
     * activity, and handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS_GET_DATA:
                    //刷新适配器
                    adapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Turns each element of ary into an OrderDetailsItem holding itemname, itemsalemoney as its
     * price and itemnum, and appends it to idiList rather than to a new list. Example: a
     * two-element array adds two items, and a second call with it would add them again. A missing
     * key in any element throws, leaving the items added before it in the list.
     */
    public List<OrderDetailsItem> parse(Context context, JSONArray ary)throws Exception {
        if (ary.length() > 0) {
            for (int i = 0; i < ary.length(); i++) {
                JSONObject res = ary.getJSONObject(i);
                OrderDetailsItem odi = new OrderDetailsItem();
                String itemname = res.getString("itemname");
                res.getString("itemorderdate");
                String itemprice = res.getString("itemsalemoney");
                String itemnum = res.getString("itemnum");

                odi.setGoodName(itemname);
                odi.setGoodMoney(itemprice);
                odi.setGoodNum(itemnum);
                idiList.add(odi);

            }

        }
        return idiList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_ok_consume:
                Intent intent = new Intent();
                intent.putExtra("ordersn", Scanordersn);
                intent.setClass(getApplication(), ScanYetConsumptionActivity.class);
                startActivity(intent);
                rl_okConsume.setEnabled(false);
                break;
            default:
                break;

        }
    }
}
