/*
 * Shows a pull-to-refresh, auto-paging list of activity items fetched page by page from the
 * merchant app server with state query optype 4. Each request builds a signed URL from the current
 * merchant's agent number plus curpage and pagesize, posts it with a fresh AsyncHttpClient, and
 * hands the body to parseDataAndSave. That method records the totals and the server's page number,
 * parses the list, and sends the items as a message to mHandler. The handler replaces or appends
 * the adapter's rows and advances curpage. Pull-down restarts at page 1, and reaching the bottom
 * fetches the next page only while curpage does not exceed totalpage.
 */
package com.gl365.android.merchant.home.ui.fashion.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.FashionActivityItem;
import com.gl365.android.merchant.home.ui.adapter.FashionStateAdapter;
import com.gl365.android.merchant.home.ui.fashion.FashionActivity;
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

public class YetCloseFragment extends Fragment implements DisplayImageListener {

    /**
     * Created in initView and changed afterwards only inside mHandler, so all row updates go
     * through the handler's thread.
     */
    private FashionStateAdapter adapter;

    private String result;
    /**
     * Page to request next: 1 at start and after a pull-down, then overwritten by the server's
     * page number on each reply, and set to that number plus one once the page is shown.
     */
    private int curpage = 1;
    private int totalcount;
    private int pagesize = 10;
    /**
     * Kept as the server's string. It stays null until the first successful reply, and while it is
     * null or empty, load-more only stops the spinners.
     */
    private String totalpage;

    private SuperPullAndLoadRefreshListView SR_ListView;
    private RelativeLayout rl_noData;

    /**
     * Starts as the list the adapter was built with, but parseDataAndSave reassigns this field to
     * each newly parsed page, so after the first reply it refers to a different list object.
     */
    private List<FashionActivityItem> fai = new ArrayList<FashionActivityItem>();

    private static final int NOTIF_UI = 50;
    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that constructed the fragment, and adapter and list-view calls happen there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NOTIF_UI:
                    try {
                        // 刷新UI
                        if(msg.arg2 == 1) {
                            List<FashionActivityItem> page = (List<FashionActivityItem>) msg.obj;
                            // msg.arg1 holds the page number the server returned for this reply, so
                            // msg.arg1 + 1 is the next page to ask for. For example, a server
                            // curpage of 2 becomes 3. A curpage of 0 or below matches neither
                            // branch, so nothing is shown.
                            if(msg.arg1 == 1){
                                // A first page replaces the adapter's data, so a pull-down or an
                                // empty first page discards rows shown earlier.
                                adapter.refreshDataCollection(page);
                                curpage = msg.arg1 + 1;
                                SR_ListView.onRefreshComplete();
                                SR_ListView.onLoadMoreComplete();
                            }
                            else if(msg.arg1 > 1){
                                // A later page is appended to the rows already shown instead of
                                // replacing them.
                                adapter.appendDataCollection(page);
                                adapter.notifyDataSetChanged();
                                curpage = msg.arg1 + 1;
                                SR_ListView.onRefreshComplete();
                                SR_ListView.onLoadMoreComplete();
                            }
                        }
                    } catch (Exception e) {
                        // A failed cast or adapter error still stops both spinners, so the list is
                        // not left in its loading state.
                        e.printStackTrace();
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
        View view = inflater.inflate(R.layout.fragment_yet_close_listview, container, false);
        try {
            // initView has to run before the first request because the response callbacks use
            // SR_ListView, adapter and rl_noData.
            initView(view);
            PostWaitOrder();
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    private void initView(View view) {
        SR_ListView = (SuperPullAndLoadRefreshListView) view.findViewById(R.id.lv_yet_close);
        // Auto load-more lets reaching the bottom trigger onLoadMore without an extra gesture.
        SR_ListView.setAutoLoadMore(true);
        SR_ListView.setCanLoadMore(true);
        SR_ListView.setCanRefresh(true, "order_fragment");
        // The adapter gets this fragment as its DisplayImageListener, so row images are loaded
        // through displayOrderImage below.
        adapter = new FashionStateAdapter(getActivity(), fai,this);
        SR_ListView.setAdapter(adapter);

        rl_noData = (RelativeLayout)view. findViewById(R.id.rl_no_data);

        try {
            ListViewUpdateData();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Connects the two gestures: pull-down goes to reloadList, and reaching the bottom goes
     * through the page check.
     */
    private void ListViewUpdateData() {
        SR_ListView.setOnRefreshListener(new SuperPullAndLoadRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadList();
            }
        });

        SR_ListView.setOnLoadListener(new SuperPullAndLoadRefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with totalpage "3" and curpage 3, page 3 is fetched. Once it is shown,
                // curpage becomes 4, 4 <= 3 fails, and only the spinners stop. A non-numeric
                // totalpage makes parseInt throw.
                if (totalpage != null && !totalpage.equals("")) {
                    int total = Integer.parseInt(totalpage);
                    if (curpage <= total) {
                        PostWaitOrder();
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
     * Both branches do the same thing: reset to page 1 with page size 10 and fetch, so the reply
     * replaces the whole list.
     */
    protected void reloadList() {
        if(adapter != null) {
            curpage = 1;
            pagesize= 10;
            PostWaitOrder();
        }else{
            curpage = 1;
            pagesize= 10;
            PostWaitOrder();
        }
    }

    /**
     * sign is the IAES encoding of the exact query that is sent, minus the sign parameter. Both
     * strings must list the same parameters in the same order, or the sign will not match the
     * query.
     */
    private String UrlWaitOrder(){
        IAES iaes = new DfsNewAES();
        String agentsn = MerchantSession.getSession().getCurrentMerchantEntry().getAgentSn();
        String optype = "4";
        String signStr = "cmdid=135&checkcode=YOUR_CHECK_CODE&agentsn=" + agentsn + "&optype=" + optype + "&curpage=" + curpage + "&pagesize=" + pagesize;
        String sign = iaes.encode(signStr);
        String url = "https://api.merchant.example/appserver/agentapp.action?" + "cmdid=135&checkcode=YOUR_CHECK_CODE&agentsn=" + agentsn + "&optype=" + optype + "&curpage=" + curpage + "&pagesize=" + pagesize + "&sign=" + sign;
        // Logs the full request URL, including the agent number and sign.
        OALog.e(OALog.getTag(),"已关闭===="+url);

        return url;
    }

    /**
     * Each call makes its own AsyncHttpClient, and earlier requests are not cancelled, so
     * whichever reply is parsed last decides curpage and the shown rows.
     */
    private void PostWaitOrder(){
        String url = UrlWaitOrder();

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                // Only a 200 status is parsed. Other codes delivered to onSuccess return without
                // touching the list.
                if(statusCode == 200){
                    // 更新adapter
                    try {
                        parseDataAndSave(binaryData);
                    } catch (Exception e) {
                        e.printStackTrace();
                        SR_ListView.onRefreshComplete();
                        SR_ListView.onLoadMoreComplete();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                // Network or server failure only ends the spinners. The current rows and paging
                // state stay as they were.
                SR_ListView.onRefreshComplete();
                SR_ListView.onLoadMoreComplete();
            }
        });

    }

    /**
     * The result string picks the branch. contains("0") sends "0", and any other value holding a
     * 0, down the data path, while "1" and "-1" show the no-data layout.
     */
    protected void parseDataAndSave(byte[] binaryData) throws Exception{
        try{
            String test = new String(binaryData);
            JSONObject obj = new JSONObject(test);
            // 校验数据行
            result = obj.getString("result");
            if (result.contains("0")) {
                // Hidden again on any data reply, so a no-data screen from an earlier reply clears
                // once rows arrive.
                rl_noData.setVisibility(View.GONE);
                totalcount = obj.getInt("totalcount");

                totalpage = obj.getString("totalpage");

                // curpage takes the server's page number here, and the handler later advances it
                // by one from the message's arg1.
                curpage =  obj.getInt("curpage");
                String list = obj.getString("list");
                JSONArray ary = new JSONArray(list);
                // 开始加载页面数据
                if (ary.length() > 0) {
                    // Waits 500 ms on the callback's thread before parsing and posting the page.
                    Thread.sleep(500);
                    try {
                        // A first page is always posted, even when result is not exactly "0"; in
                        // that case the handler ignores it because arg2 is 0.
                        if (curpage == 1) {
                            fai = parse(getActivity(), ary);
                            mHandler.obtainMessage(NOTIF_UI, curpage, result.equals("0") ? 1 : 0, fai).sendToTarget();
                        } else if (curpage > 1) {
                            fai = parse(getActivity(), ary);
                            // A later page is posted only when it parsed to at least one item and
                            // the adapter exists. Otherwise curpage keeps the server's value and
                            // no row changes occur.
                            if (!fai.isEmpty() && adapter != null) {
                                mHandler.obtainMessage(NOTIF_UI, curpage, result.equals("0") ? 1 : 0, fai).sendToTarget();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        SR_ListView.onRefreshComplete();
                        SR_ListView.onLoadMoreComplete();
                    }
                } else {
                    // A successful reply with an empty list still posts an empty page. On page 1
                    // this clears the adapter, while rl_noData stays hidden from the step above.
                    fai = new ArrayList<FashionActivityItem>();
                    mHandler.obtainMessage(NOTIF_UI, curpage, result.equals("0") ? 1 : 0, fai).sendToTarget();
                }
            }else if(result.equals("1")){
                //无数据
                SR_ListView.onRefreshComplete();
                SR_ListView.onLoadMoreComplete();
                // Result "1" shows the no-data layout, but the adapter's existing rows are not
                // cleared.
                rl_noData.setVisibility(View.VISIBLE);
            }else if (result.equals("-1")){
                //查询失败
                SR_ListView.onRefreshComplete();
                SR_ListView.onLoadMoreComplete();
                rl_noData.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
            // JSON errors, such as a missing totalcount, curpage or list key, end here with both
            // spinners stopped and the paging fields possibly half updated.
            SR_ListView.onRefreshComplete();
            SR_ListView.onLoadMoreComplete();
        }
    }

    /**
     * Every listed key must be present in each object, or getString throws and the caller's catch
     * drops the whole page. The server's acivenum fills acpersoncount, and appnum fills
     * payercount.
     */
    public List<FashionActivityItem> parse(Context context, JSONArray ary) throws Exception {
        List<FashionActivityItem> item = new ArrayList<FashionActivityItem>();
        if (ary.length() > 0) {
            for(int i=0; i<ary.length(); i++) {
                JSONObject res = ary.getJSONObject(i);

                FashionActivityItem fashionActivityItem = new FashionActivityItem();

                String acsn = res.getString("acsn");
                String actitle = res.getString("actitle");
                String state = res.getString("state");
                String statename = res.getString("statename");
                String acpic = res.getString("acpic");
                String acpersoncount = res.getString("acivenum");
                String acfee = res.getString("acfee");
                String payercount = res.getString("appnum");
                String acdate = res.getString("acdate");
                String salerate = res.getString("salerate");


                fashionActivityItem.setAcsn(acsn);
                fashionActivityItem.setActitle(actitle);
                fashionActivityItem.setState(state);
                fashionActivityItem.setStatename(statename);
                fashionActivityItem.setAcpic(acpic);
                fashionActivityItem.setAcpersoncount(acpersoncount);
                fashionActivityItem.setAcfee(acfee);
                fashionActivityItem.setPayercount(payercount);
                fashionActivityItem.setAcdate(acdate);
                fashionActivityItem.setSalerate(salerate);
                item.add(fashionActivityItem);

                // Logs the whole list built so far on every pass, so the output grows with each
                // item.
                OALog.e(OALog.getTag(), "待接单====" +  item);
            }
        }
        return item;
    }

    /**
     * Casts the host activity to FashionActivity, so this fragment must be attached to one when a
     * row asks for an image.
     */
    @Override
    public void displayOrderImage(XRoundImageView imageView, String uri) {
        ((FashionActivity)getActivity()).displayOrderImage(uri,imageView);
    }
}
