/*
 * Shows the merchant's orders, each with its line items, in a pull-to-refresh, auto-paging list.
 * UrlYetPay builds a signed cmdid 011 query from agent number, curpage and pagesize, and
 * PostYetPay posts it through the host activity's shared AsyncHttpClient. parseDataAndSave then
 * reads the totals and the server's page number, replaces ypoList with the parsed orders, and
 * sends an empty message. mHandler reads both fields at that point to refresh or append the
 * adapter and advance curpage. The handler therefore depends on parseDataAndSave setting both
 * fields just before it signals.
 */
package com.gl365.android.merchant.home.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.YetPayOrderItem;
import com.gl365.android.merchant.entity.YetPayOrderItemDetail;
import com.gl365.android.merchant.home.ui.HomeOrderActivity;
import com.gl365.android.merchant.home.ui.adapter.YetPayAdapter;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.widget.DisplayImageListener;
import com.gl365.android.merchant.widget.SuperPullAndLoadRefreshListView;
import com.gl365.android.merchant.widget.XRoundImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class AllOrderFragment extends Fragment implements DisplayImageListener {

    private YetPayAdapter adapter;
    private SuperPullAndLoadRefreshListView SR_ListView;
    Context context;
    /**
     * The adapter is built with this instance, but each parse assigns a new list to the field, and
     * the handler passes that new list to the adapter.
     */
    List<YetPayOrderItem> ypoList = new ArrayList<YetPayOrderItem>();

    private String result;
    private int curpage = 1;
    /**
     * Starts at 10 and is reset to 10 in onCreateView, then replaced by the server's totalcount on
     * each data reply.
     */
    private int totalcount = 10;
    private int pagesize = 10;
    private String totalpage;


    private static final int NOTIF_UI = 330;
    /**
     * The empty message carries no page. If another reply is parsed before this one is handled,
     * the handler shows that reply's ypoList and curpage instead. Example: server page 2 is
     * appended, and curpage becomes 3.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NOTIF_UI:
                    // 刷新UI
                    if(curpage == 1){
                        // A first page replaces the adapter's rows, including after a pull-down.
                        adapter.refreshDataCollection(ypoList);
                        curpage ++;
                        SR_ListView.onRefreshComplete();
                        SR_ListView.onLoadMoreComplete();
                    }
                    else if(curpage > 1){
                        // A later page is appended to the rows already in the adapter.
                        adapter.appendDataCollection(ypoList);
                        adapter.notifyDataSetChanged();
                        curpage ++;
                        SR_ListView.onRefreshComplete();
                        SR_ListView.onLoadMoreComplete();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_yet_pay, container, false);
        try {
            YetPayOrderItem orderDetailsItem = new YetPayOrderItem();
            // The fragment needs a salerate argument, which parse reads again for every order it
            // builds.
            Bundle bundle = getArguments();
            String salerate = bundle.getString("salerate");

            orderDetailsItem.setSalerate(salerate);

            // The list view and adapter must exist before the first request, because its callbacks
            // use both.
            initView(view);
            // Paging state and the list are reset each time the view is created, because the field
            // values outlive a destroyed view when the fragment instance is reused.
            curpage = 1;
            totalcount = 10;
            if(ypoList != null && !ypoList.isEmpty()){
                ypoList.clear();
            }
            // The first request is sent before LoadData attaches the gesture listeners; the reply
            // path does not use them.
            PostYetPay();
            LoadData();
        } catch (Exception e) {
            e.printStackTrace();
            SR_ListView.onRefreshComplete();
            SR_ListView.onLoadMoreComplete();
        }
        return view;
    }

    private void initView(View view) {
        SR_ListView = (SuperPullAndLoadRefreshListView) view.findViewById(R.id.lv_order_yet_pay);
        SR_ListView. setAutoLoadMore(true);
        SR_ListView. setCanLoadMore(true);
        SR_ListView. setCanRefresh(true, "order_fragment");
        adapter = new YetPayAdapter(getActivity(), ypoList,this);
        SR_ListView.setAdapter(adapter);
    }

    public void LoadData(){
        SR_ListView.setOnRefreshListener(new SuperPullAndLoadRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadList();
            }
        });

        SR_ListView.setOnLoadListener(new SuperPullAndLoadRefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with totalpage "4" and curpage 5 after page 4 was shown, 5 <= 4 fails
                // and only the spinners stop. A null or empty totalpage, before any data reply,
                // also just stops them.
                if (totalpage != null && !totalpage.equals("")) {
                    int total = Integer.parseInt(totalpage);
                    if (curpage <= total) {
                        PostYetPay();
                    } else {
                        SR_ListView.onRefreshComplete();
                        SR_ListView.onLoadMoreComplete();
                    }
                } else {
                    SR_ListView. onRefreshComplete();
                    SR_ListView. onLoadMoreComplete();
                }
            }
        });
    }

    /**
     * Both branches restart at page 1, so the reply replaces the rows. Only the branch without an
     * adapter also resets totalcount, which the next data reply overwrites anyway.
     */
    protected void reloadList() {
        if(adapter != null) {
            curpage = 1;
            PostYetPay();
        }
        else{
            curpage = 1;
            totalcount = 10;
            PostYetPay();
        }
    }

    /**
     * sign is the IAES encoding of the exact query that is sent, minus the sign parameter, so both
     * strings must change together.
     */
    private String UrlYetPay(){
        IAES iaes = new DfsNewAES();
        String agentsn = MerchantSession.getSession().getCurrentMerchantEntry().getAgentSn();
        String signStr = "cmdid=011&checkcode=YOUR_CHECK_CODE&agentsn=" + agentsn + "&curpage=" + curpage + "&pagesize=" + pagesize;
        String sign = iaes.encode(signStr);
        String url = "https://api.merchant.example/appserver/agentapp.action?" + "cmdid=011&checkcode=YOUR_CHECK_CODE&agentsn=" + agentsn + "&curpage=" + curpage + "&pagesize=" + pagesize + "&sign=" + sign;
        OALog.e(OALog.getTag(), "全部订单url=============" + url);

        return url;
    }

    public void PostYetPay(){
        String url = UrlYetPay();

        // Reuses the host's client, so the host must be a HomeOrderActivity, or the cast throws
        // ClassCastException.
        AsyncHttpClient client = ((HomeOrderActivity)getActivity()).getAsysHttpClientInstance();
        client.post(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                // Only a 200 status is parsed. Any other code delivered here leaves the list and
                // spinners as they are.
                if(statusCode == 200){
                    // 更新adapter
                    try {
                        parseDataAndSave(binaryData);
                    } catch (Exception e) {
                        e.printStackTrace();
                        SR_ListView. onRefreshComplete();
                        SR_ListView. onLoadMoreComplete();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                // Failure only logs and ends the spinners. The rows and curpage are left
                // unchanged.
                OALog.e(OALog.getTag(),"失败");
                SR_ListView. onRefreshComplete();
                SR_ListView. onLoadMoreComplete();
            }
        });

    }

    protected void parseDataAndSave(byte[] binaryData) throws Exception{
        try{
            String test = new String(binaryData);
            JSONObject obj = new JSONObject(test);
            // 校验数据行
            result = obj.getString("result");
            // Any result containing a 0 takes the data path. "1" and "-1" only stop the spinners,
            // and no empty-state view is shown.
            if (result.contains("0")) {
                totalcount = obj.getInt("totalcount");

                totalpage = obj.getString("totalpage");

                // curpage takes the server's page number here, and the handler advances it by one
                // after showing the rows.
                curpage =  obj.getInt("curpage");
                String list = obj.getString("list");

                JSONArray ary = new JSONArray(list);

                if(ary != null){
                    // Waits 200 ms on the callback's thread before parsing the orders.
                    Thread.sleep(200);
                    // 开始加载页面数据
                    try{
                        if(curpage == 1){
                            // An empty list parses to an empty ypoList. On page 1 the handler then
                            // clears the adapter.
                            ypoList = parse(getActivity(),ary);
                            OALog.e(OALog.getTag(),"---curpage == 1----ypoList99999-------ypoListt="+ypoList);
                            // Only signals; the handler reads the ypoList and curpage set just
                            // above.
                            mHandler.sendEmptyMessage(NOTIF_UI);
                        }
                        else if(curpage > 1){
                            ypoList = parse(getActivity(),ary);
                            OALog.e(OALog.getTag(),"---curpage > 1----ypoList-------ypoListt="+ypoList);
                            mHandler.sendEmptyMessage(NOTIF_UI);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        SR_ListView.onRefreshComplete();
                        SR_ListView.onLoadMoreComplete();
                    }
                }
            }else if(result.equals("1")){
                //无数据
                SR_ListView.onRefreshComplete();
                SR_ListView.onLoadMoreComplete();
            }else if (result.equals("-1")){
                //查询失败
                SR_ListView.onRefreshComplete();
                SR_ListView.onLoadMoreComplete();
            }

        }catch (Exception e){
            // Missing top-level keys or a bad order object end here with both spinners stopped.
            // Fields already assigned, such as totalpage, keep their new values.
            e.printStackTrace();
            SR_ListView. onRefreshComplete();
            SR_ListView. onLoadMoreComplete();
        }
    }

    /**
     * Builds one YetPayOrderItem per order and attaches every entry of its detaillist as a
     * YetPayOrderItemDetail. A missing key in any order or detail throws, and the caller drops the
     * whole page.
     */
    public List<YetPayOrderItem> parse(Context context, JSONArray ary) throws Exception {
        List<YetPayOrderItem> ypo = new ArrayList<YetPayOrderItem>();
        if (ary.length() > 0) {
            for(int i=0; i<ary.length(); i++) {
                JSONObject res = ary.getJSONObject(i);
                YetPayOrderItem payOrderItem = new YetPayOrderItem();
                String orderstatename = res.getString("orderstatename");
                String ordersalemoney = res.getString("ordersalemoney");
                String viporderman = res.getString("viporderman");
                String vipordermantel = res.getString("vipordermantel");
                String ordersn = res.getString("ordersn");
                // detailcount is stored as the item's total count, separately from the number of
                // detail entries actually parsed below.
                int detailcount = res.getInt("detailcount");
                Bundle bundle = getArguments();
                // getArguments is read again for each order, so every item carries the same
                // salerate passed to the fragment.
                String  salerate = bundle.getString("salerate");

                payOrderItem.setSalerate(salerate);
                payOrderItem.setTotalcount(detailcount);
                payOrderItem.setPayState(orderstatename);
                payOrderItem.setOrdersalemoney(ordersalemoney);
                payOrderItem.setUserName(viporderman);
                payOrderItem.setUserPhoneNum(vipordermantel);
                payOrderItem.setOrdersn(ordersn);

                OALog.e(OALog.getTag(),"--1层list====="+"ordersalemoney======="+ordersalemoney+"detailcount========"+detailcount);

                // detaillist is read as a string and parsed again as an array. Example: an order
                // with two entries gets two detail objects, added in server order.
                String detaillist =  res.getString("detaillist");

                OALog.e(OALog.getTag(),"-------88888888888-------detaillist="+detaillist);
                if (detaillist != null) {
                    JSONArray arylist = new JSONArray(detaillist);

                    for (int x=0;arylist != null && x<arylist.length();x++){
                        YetPayOrderItemDetail yetPayOrderItemDetail = new YetPayOrderItemDetail();
                        JSONObject ress = arylist.getJSONObject(x);
                        String itemname = ress.getString("itemname");
                        String itemprice = ress.getString("itemprice");
                        String itemnum = ress.getString("itemnum");
                        String itemmainimage = ress.getString("itemmainimage");
                        String itemsalemoney = ress.getString("itemsalemoney");

                        yetPayOrderItemDetail.setGoodName(itemname);
                        yetPayOrderItemDetail.setGoodMoney(itemprice);
                        yetPayOrderItemDetail.setGoodNumber(itemnum);
                        yetPayOrderItemDetail.setGoodImage(itemmainimage);
                        yetPayOrderItemDetail.setGoodTotalPrice(itemsalemoney);

                        // Details are added to the list the order item returns from its getter, so
                        // they stay attached to that order.
                        payOrderItem.getYetPayOrderItemDetail().add(yetPayOrderItemDetail);
                    }
                }

                ypo.add(payOrderItem);
            }
        }
        return ypo;
    }

    /**
     * Casts the host to HomeOrderActivity, which loads the image for the row that requested it.
     */
    @Override
    public void displayOrderImage(XRoundImageView imageView, String uri) {
        ((HomeOrderActivity)getActivity()).displayOrderImage(uri,imageView);
    }


}
