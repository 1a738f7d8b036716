/*
 * Shows a paged, pull-to-refresh list of activity items for the session's current agent, requested
 * with optype 3 over a signed query. onCreateView sets up the list and adapter and then calls
 * PostWaitOrder, which builds the URL in UrlWaitOrder and posts it. A 200 reply goes to
 * parseDataAndSave, which stores the paging fields and passes the parsed items to mHandler.
 * mHandler then replaces or appends the adapter rows and advances curpage. Pull-down restarts from
 * page 1 through reloadList, and load-more asks for the next page only while curpage does not
 * exceed totalpage.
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

public class YetCheckoutFragment extends Fragment implements DisplayImageListener{
    private SuperPullAndLoadRefreshListView SR_ListView;
    /**
     * Next page to request, starting at 1. It takes the server's reported page in parseDataAndSave
     * and becomes that page plus one in mHandler.
     */
    private int curpage = 1;
    /**
     * Page size sent with each request; reloadList is its only writer and always sets it to 10.
     */
    private int pagesize = 10;
    /**
     * Result string of the last parsed reply; rows are applied only when it is exactly "0".
     */
    private String result;
    private int totalcount;
    /**
     * Page count as returned by the server; it is null until a reply succeeds, and load-more does
     * nothing useful before then.
     */
    private String totalpage;
    private RelativeLayout rl_noData;
    /**
     * Latest parsed page; its initial empty list is the one given to the adapter in initView.
     */
    private List<FashionActivityItem> fai = new ArrayList<>();
    private FashionStateAdapter adapter;
    /**
     * The message code that mHandler acts on.
     */
    private static final int NOTIF_UI=50;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yet_checkout_listview, container, false);
        try {
            // initView must run first, because the request's callbacks use SR_ListView, rl_noData
            // and the adapter.
            initView(view);
            PostWaitOrder();
        } catch (Exception e) {
            // Setup errors are printed, and the view is returned anyway.
            e.printStackTrace();
        }
        return view;
    }
    private void initView(View view ) {
        SR_ListView = (SuperPullAndLoadRefreshListView) view .findViewById(R.id.lv_yet_checkout);
        SR_ListView.setAutoLoadMore(true);
        SR_ListView.setCanLoadMore(true);
        SR_ListView.setCanRefresh(true, "order_fragment");
        // This fragment is passed as the adapter's image listener, so row images go through
        // displayOrderImage.
        adapter = new FashionStateAdapter(getActivity(), fai,YetCheckoutFragment.this);
        SR_ListView.setAdapter(adapter);
        rl_noData = (RelativeLayout) view.findViewById(R.id.rl_no_data);
        try {
            // Refresh and load-more listeners are attached only after the adapter is in place.
            ListViewUpdateData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void ListViewUpdateData() {
        SR_ListView.setOnRefreshListener(new SuperPullAndLoadRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down restarts from page 1.
                reloadList();
            }
        });
        SR_ListView.setOnLoadListener(new SuperPullAndLoadRefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With no page count known yet, load-more only stops the spinners.
                if (totalpage != null && !totalpage.equals("")) {
                    int total = Integer.parseInt(totalpage);
                    // Example: totalpage "2" and curpage 3 after page 2 was shown, so 3 > 2 and
                    // load-more ends without a request.
                    if (curpage <= total) {
                        PostWaitOrder();
                    }else{
                        SR_ListView.onRefreshComplete();
                        SR_ListView.onLoadMoreComplete();
                    }
                }else{
                    SR_ListView.onRefreshComplete();
                    SR_ListView.onLoadMoreComplete();
                }
            }
        });
    }
    /**
     * Either branch sets page 1 with 10 rows and requests it, so whether the adapter exists makes
     * no difference.
     */
    protected void reloadList() {
        if (adapter != null) {
            curpage=1;
            pagesize=10;
            PostWaitOrder();
        } else {
            curpage=1;
            pagesize=10;
            PostWaitOrder();
        }
    }
    /**
     * 构建带签名的请求地址
     */
    private String UrlWaitOrder() {

        IAES iaes = new DfsNewAES();

        // The session must have a current merchant entry; its agent serial goes into both the
        // signed text and the URL.
        String agentsn = MerchantSession.getSession().getCurrentMerchantEntry().getAgentSn();
        String optype = "3";

        // This text lists the same parameters in the same order as the query below, except sign;
        // both must be edited together, because the signature is taken over exactly this string.
        String signStr = "cmdid=135" + "&checkcode=CHECKCODE_PLACEHOLDER"
                + "&agentsn=" + agentsn + "&optype=" + optype + "&curpage=" + curpage + "&pagesize=" + pagesize;
        // The encoded value is sent as the final sign parameter.
        String sign = iaes.encode(signStr);

        String url = "https://merchant-api.example/appserver/agentapp.action?cmdid=135"
                + "&checkcode=CHECKCODE_PLACEHOLDER" + "&agentsn=" + agentsn
                + "&optype="+ optype + "&curpage=" + curpage + "&pagesize=" + pagesize +"&sign=" + sign;
        // Logs the operation type and paging values only.
        OALog.e(OALog.getTag(), "已验销====" + "optype=" + optype + "&curpage=" + curpage + "&pagesize=" + pagesize);
        return url;
    }
    private void PostWaitOrder() {
        String url = UrlWaitOrder();
        // A new client is made for each request; the reply is handled in the callbacks below.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] bytes) {
                // Replies other than 200 are not parsed.
                if (statusCode == 200) {
                    try {
                        parseDataAndSave(bytes);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parsing exception stops both spinners.
                        SR_ListView.onRefreshComplete();
                        SR_ListView.onLoadMoreComplete();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] bytes, Throwable throwable) {
                // A network failure only stops the spinners; curpage stays as it was, so a retry
                // asks for the same page.
                SR_ListView.onRefreshComplete();
                SR_ListView.onLoadMoreComplete();
            }
        });

    }
    protected void parseDataAndSave(byte[] bytes) throws Exception {
        try {
            // The body is decoded with the platform's default charset.
            String jsonString = new String(bytes);
            JSONObject obj = new JSONObject(jsonString);
            result = obj.getString("result");
            // A result string containing 0 anywhere takes this branch, but rows are applied only
            // when it equals "0".
            if (result.contains("0")) {
                rl_noData.setVisibility(View.GONE);
                totalcount = obj.getInt("totalcount");
                totalpage = obj.getString("totalpage");
                // The page the server reports becomes curpage; mHandler advances it after showing
                // the rows.
                curpage = obj.getInt("curpage");
                String list = obj.getString("list");
                JSONArray ary = new JSONArray(list);

                if(ary.length() > 0){
                    // Sleeps 500 ms before the rows are parsed and posted.
                    Thread.sleep(500);
                    try {
                        if (curpage == 1) {
                            fai = parse(getActivity(), ary);
                            // The message carries the page in arg1, a flag in arg2 that is 1 only
                            // when the result is exactly "0", and the list in obj.
                            mHandler.obtainMessage(NOTIF_UI, curpage, result.equals("0") ? 1 : 0, fai).sendToTarget();
                        }else if (curpage > 1){
                            fai = parse(getActivity(), ary);
                            // Each array element yields one item, so the list is non-empty here;
                            // posting also needs the adapter to exist.
                            if (!fai.isEmpty()&&adapter!=null) {
                                mHandler.obtainMessage(NOTIF_UI, curpage, result.equals("0") ? 1 : 0, fai).sendToTarget();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        SR_ListView.onRefreshComplete();
                        SR_ListView.onLoadMoreComplete();
                    }
                }else{
                    // An empty first page clears the rows with a fresh list, leaving fai
                    // unchanged, and shows the no-data view. An empty later page changes nothing,
                    // so curpage keeps the server's page and load-more repeats that page.
                    if (curpage == 1) {
                        adapter.refreshDataCollection(new ArrayList<FashionActivityItem>());
                        rl_noData.setVisibility(View.VISIBLE);
                    }
                    SR_ListView.onRefreshComplete();
                    SR_ListView.onLoadMoreComplete();
                }

            }else if (result.equals("1")) {
                // Results "1" and "-1" stop the spinners and show the no-data view.
                SR_ListView.onRefreshComplete();
                SR_ListView.onLoadMoreComplete();
                rl_noData.setVisibility(View.VISIBLE);
            } else if (result.equals("-1")) {
                SR_ListView.onRefreshComplete();
                SR_ListView.onLoadMoreComplete();
                rl_noData.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Malformed JSON or a missing key ends here, and the spinners are stopped.
            e.printStackTrace();
            SR_ListView.onRefreshComplete();
            SR_ListView.onLoadMoreComplete();
        }
    }
    /**
     * Handled on the thread that created the fragment, using the page number, result flag and list
     * carried by the message.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NOTIF_UI:
                    try {
                        // Rows change only when the result flag is 1.
                        if(msg.arg2 == 1){
                            List<FashionActivityItem> page = (List<FashionActivityItem>) msg.obj;
                            // Page 1 replaces all rows, and curpage becomes 2.
                            if (msg.arg1 == 1){
                                adapter.refreshDataCollection(page);
                                curpage = msg.arg1 + 1;
                                SR_ListView.onRefreshComplete();
                                SR_ListView.onLoadMoreComplete();
                            }else if (msg.arg1 > 1){
                                // Later pages are appended; after page 4, for example, curpage is
                                // 5.
                                adapter.appendDataCollection(page);
                                adapter.notifyDataSetChanged();
                                curpage = msg.arg1 + 1;
                                SR_ListView.onRefreshComplete();
                                SR_ListView.onLoadMoreComplete();
                            }
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        SR_ListView.onRefreshComplete();
                        SR_ListView.onLoadMoreComplete();
                    }
                    break;
            }
            // Every message is also passed on to the base Handler.
            super.handleMessage(msg);
        }
    };

    /**
     * Maps each array element to a FashionActivityItem from ten string fields. A missing key makes
     * getString throw JSONException and drops the whole page.
     */
    public List<FashionActivityItem> parse(Context context, JSONArray ary) throws Exception {
        List<FashionActivityItem> item = new ArrayList<FashionActivityItem>();
        String acsn,actitle,state,statename,acpic,acpersoncount,acfee,payercount,salerate,acdate;
        JSONObject res;
        if(ary.length() > 0){
            for (int i = 0; i < ary.length(); i++) {
                res = ary.getJSONObject(i);
                FashionActivityItem fashionActivityItem = new FashionActivityItem();
                acsn=res.getString("acsn");
                actitle=res.getString("actitle");
                state=res.getString("state");
                statename=res.getString("statename");
                acpic=res.getString("acpic");
                // The key "acivenum" fills acpersoncount, and "appnum" fills payercount.
                acpersoncount=res.getString("acivenum");
                acfee=res.getString("acfee");
                payercount=res.getString("appnum");
                acdate=res.getString("acdate");
                salerate=res.getString("salerate");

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
                // Logs the list built so far on each iteration.
                OALog.e(OALog.getTag(),"待接单====" + item);
            }
        }
        return item;
    }

    /**
     * The host activity must be a FashionActivity, or the cast throws ClassCastException; the URL
     * is passed before the image view.
     */
    @Override
    public void displayOrderImage(XRoundImageView imageView, String url) {
        ((FashionActivity)(getActivity())).displayOrderImage(url,imageView);

    }
}
