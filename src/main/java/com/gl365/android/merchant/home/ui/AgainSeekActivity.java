/*
 * Shows paged order search results for a keyword passed in as the "seek" extra, and lets the user
 * search again from the edit box. UrlOrderSeek builds each request from the current edit-box text
 * and curpage, and PostSeek sends it. parseDataAndSave and parse turn the JSON reply into a fresh
 * list of YetPayOrderItem. mHandler then replaces the adapter contents for page 1 or appends later
 * pages, and advances curpage. Pull-to-refresh and the search button restart from page 1 through
 * reloadList, whose searchGen counter lets replies to earlier searches be dropped.
 */
package com.gl365.android.merchant.home.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.YetPayOrderItem;
import com.gl365.android.merchant.entity.YetPayOrderItemDetail;
import com.gl365.android.merchant.home.ui.adapter.YetPayAdapter;
import com.gl365.android.merchant.ui.BaseActivity;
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

/**
 * 再次搜索界面
 */
public class AgainSeekActivity extends BaseActivity implements DisplayImageListener,View.OnClickListener {
    /**
     * This list view drives both pull-to-refresh and automatic load-more, so each request path
     * ends by calling onRefreshComplete and onLoadMoreComplete to stop its spinners.
     */
    private SuperPullAndLoadRefreshListView SR_ListView;
    private RelativeLayout rl_againSeek;//重新搜索
    private TextView tv_SeekResulNum,seekName;//搜索结果数字,搜索的名字
    private EditText et_orderSeek;//搜索框
    private String searchkey ;//接收上一个界面的搜索关键字
    /**
     * Page to request next. It is set from the server's reply and then raised by one in mHandler,
     * so after page 2 arrives it holds 3.
     */
    private int curpage = 1;//定义了当前的页数的初始值
    /**
     * Overwritten with the server's totalcount on each successful reply and shown as the result
     * count; reloadList puts it back to 10.
     */
    private int totalcount = 10;//定义了总条数的初始值
    /**
     * Fixed page size sent with every request.
     */
    private int pagesize = 10;
    /**
     * The adapter receives this list at construction, but parseDataAndSave later points the field
     * at each newly parsed page, so after a reply it holds only that page.
     */
    private List<YetPayOrderItem> ypoList = new ArrayList<YetPayOrderItem>();
    private static final int NOTIF_UI = 330;
    private YetPayAdapter adapter ;
    /**
     * Page count as text from the last successful reply. It stays null until then, and while it is
     * null onLoadMore only stops the spinners.
     */
    private String totalpage;
    private int searchGen = 0;//每次重新加载时递增，用于丢弃旧搜索的返回
    private Handler mHandler = new Handler() {//更新UI
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NOTIF_UI:
                    // Page 1 replaces the adapter's data and later pages are appended. curpage is
                    // the page the server just returned, and the increment makes it the page to
                    // ask for next. For example, a reply with curpage 2 and totalpage 3 is
                    // appended and sets curpage to 3, so the next load-more fetches page 3; after
                    // that curpage becomes 4, exceeds 3, and onLoadMore shows the all-shown toast.
                    if (curpage == 1) {
                        adapter.refreshDataCollection(ypoList);
                        curpage++;
                        SR_ListView.onRefreshComplete();
                        SR_ListView.onLoadMoreComplete();
                    } else if (curpage > 1) {
                        adapter.appendDataCollection(ypoList);
                        adapter.notifyDataSetChanged();
                        curpage++;
                        SR_ListView.onRefreshComplete();
                        SR_ListView.onLoadMoreComplete();
                    }
                    break;

            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_again_seek);

        Intent intent = getIntent();
        // The initial keyword fills both the label and the edit box; all later requests read the
        // edit box, not this field.
        searchkey = intent.getStringExtra("seek");
        initView();
        // LoadData only registers listeners on SR_ListView, so it must run after initView creates
        // it; PostSeek then fetches page 1.
        LoadData();
        PostSeek();
    }

    private void initView() {
        tv_SeekResulNum = (TextView)findViewById(R.id.tv_seek_result_num);
        seekName = (TextView)findViewById(R.id.tv_order_seek_name);
        seekName.setText("个“"+searchkey+"” 的订单");
        RelativeLayout rl_return = (RelativeLayout)findViewById(R.id.rl_order_again_return);
        rl_return.setOnClickListener(this);
        et_orderSeek = (EditText)findViewById(R.id.et_again_order_seek_box);
        et_orderSeek.setText(searchkey);
        rl_againSeek = (RelativeLayout)findViewById(R.id.rl_again_seek);
        rl_againSeek.setOnClickListener(this);
        SR_ListView = (SuperPullAndLoadRefreshListView) this.findViewById(R.id.lv_seek);
        SR_ListView.setAutoLoadMore(true);
        SR_ListView.setCanLoadMore(true);
        SR_ListView.setCanRefresh(true,"order_fragment");
        adapter = new YetPayAdapter(this, ypoList,this);//创建适配器对象
        SR_ListView.setAdapter(adapter);//绑定适配器
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_order_again_return:
                finish();
                break;
            case R.id.rl_again_seek:
                // Empties the current list before reloadList restarts paging at page 1. The label
                // is then set from the same trimmed edit-box text the new request uses.
                clearList(ypoList);
                reloadList();
                String orderSeek = et_orderSeek.getText().toString().trim();
                seekName.setText("个“"+orderSeek+"” 的订单");
                break;
        }
    }

    /**
     * Clears the given list in place, since removeAll with itself removes every element, then
     * refreshes the adapter; an empty list is left alone without a notify.
     */
    public  void clearList(List<YetPayOrderItem> list)
    {
        int size = list.size();
        if(size>0){
            list.removeAll(list);
            adapter.notifyDataSetChanged();
        }

    }


    public void LoadData() {
    /* 向listview再加载数据之前添加刷新 */
        SR_ListView.setOnRefreshListener(new SuperPullAndLoadRefreshListView.OnRefreshListener() {//添加刷新监听
            @Override
            public void onRefresh() {
                /* 做加载数据更新的操作 */
                reloadList();
            }
        });
        /* listview加载 更多 */
        SR_ListView.setOnLoadListener(new SuperPullAndLoadRefreshListView.OnLoadMoreListener() {//添加加载数据更多的监听
            @Override
            public void onLoadMore() {
                /* 做加载更多数据的操作 */
                if (totalpage != null && !totalpage.equals("")) {
                    int total = Integer.parseInt(totalpage);
                    // Keeps requesting while the next page to fetch is within the server's page
                    // count.
                    if (curpage <= total) {
                        PostSeek();
                    }else {
                        Toast.makeText(getApplication(), "已显示全部数据", Toast.LENGTH_SHORT).show();
                        SR_ListView.onRefreshComplete();
                        SR_ListView.onLoadMoreComplete();
                    }
                } else {
                    SR_ListView.onRefreshComplete();
                    SR_ListView.onLoadMoreComplete();
                }


            }
        });

    }


    protected void reloadList() {//重新加载加载数据
        // Bumping the generation first makes any reply still in flight from the previous search
        // fail the gen check in PostSeek.
        searchGen++;
        if (adapter != null) {
            // Both branches reset paging to page 1 and the default count before sending.
            curpage = 1;
            totalcount = 10;
            PostSeek();
        } else {
            curpage = 1;
            totalcount = 10;
            PostSeek();
        }
    }

    /**
     * 准备约定的参数
     *
     * @return 带签名的搜索地址
     */
    private String UrlOrderSeek() {
        // The agent number comes from the current merchant session and the keyword from the
        // trimmed edit box at call time, together with the current curpage and pagesize.
        IAES iaes = new DfsNewAES();
        String agentsn = MerchantSession.getSession().getCurrentMerchantEntry().getAgentSn();//得到商户的的号
        String searchkey = et_orderSeek.getText().toString().trim();
        // The signed string lists the same fields in the same order as the query, including
        // searchkey twice. It carries the raw keyword, while only the copy in the URL is
        // percent-encoded by Uri.encode.
        String signStr="cmdid="+"011"+"&checkcode="+"YOUR_CHECK_CODE"+"&agentsn="+agentsn+"&searchkey="+searchkey+"&curpage="+curpage+"&pagesize="+pagesize+"&searchkey="+searchkey;
        String sign = iaes.encode( signStr);//对参数进行加密
        String encodedKey = Uri.encode(searchkey);
        String url = "https://api.merchant.example/appserver/agentapp.action?"+ "cmdid=011" + "&checkcode=" + "YOUR_CHECK_CODE" + "&agentsn=" + agentsn + "&searchkey="+ encodedKey +"&curpage=" + curpage + "&pagesize=" + pagesize + "&searchkey=" +encodedKey+ "&sign=" + sign;
        OALog.e(OALog.getTag(), "搜索url=============" + url);
        return url;//返回搜索参数
    }

    /**
     * 根据搜索关键字搜索订单信息
     */
    private void PostSeek() {
        // The URL is built when PostSeek is called, so it carries whatever curpage and the edit
        // box hold at that moment.
        String url = UrlOrderSeek();//地址加参数
        AsyncHttpClient client = new AsyncHttpClient();
        // Snapshot of searchGen: a reply is parsed only if no reloadList ran after this request
        // was sent.
        final int gen = searchGen;
        client.post(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A non-200 status or a stale generation skips parsing entirely.
                if (statusCode == 200 && gen == searchGen) {
                    try {
                        parseDataAndSave(responseBody);//解析返回的数据
                    } catch (Exception e) {
                        e.printStackTrace();
                        SR_ListView.onRefreshComplete();//刷新
                        SR_ListView.onLoadMoreComplete();//加载更多
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                OALog.e(OALog.getTag(), "失败");
                SR_ListView.onRefreshComplete();
                SR_ListView.onLoadMoreComplete();
            }
        });
    }
    /**
     * Handles one reply. On success it stores totalcount, totalpage and curpage from the server,
     * shows the count, parses the "list" array and posts NOTIF_UI. A result of "1" or "-1" shows a
     * count of 0. Any exception is caught here and only stops the spinners.
     */
    protected void parseDataAndSave(byte[] data) throws Exception {
        try {
            String jsonString = new String(data);
            JSONObject obj = new JSONObject(jsonString);//把从服务器返回的数据解析出来
            String result = obj.getString("result");//得到从服务器返回的结果是成功还是失败
            // contains("0") matches "0" but not "1" or "-1", which fall to the branches below.
            if (result.contains("0")) {
                totalcount = obj.getInt("totalcount");//总条数
                totalpage = obj.getString("totalpage");//总页数
                // The server's curpage overrides the local counter before mHandler increments it.
                curpage = obj.getInt("curpage");//当前页
                /**搜索订单数字*/
                int num = totalcount;
                String totaNum = String.valueOf(num);
                tv_SeekResulNum.setText(totaNum);

                String list = obj.getString("list");
                JSONArray ary = new JSONArray(list);
                if (ary != null) {//如果返回的数据不为空的话
                    // Pauses the calling thread for 200 ms before parsing the page.
                    Thread.sleep(200);
                    try {
                        // Both branches do the same thing: the parsed page replaces ypoList, and
                        // mHandler chooses refresh or append from curpage.
                        if (curpage == 1) {//如果当前页数等于1
                            ypoList = parse(getApplication(), ary);//解析json数据，并获得解析数据添加到集合中
                            mHandler.sendEmptyMessage(NOTIF_UI);//通知UI线程更新
                        } else if (curpage > 1) {//如果当前页数已经大于1页
                            ypoList = parse(getApplication(), ary);//解析json数据，并获得解析数据添加到集合中
                            mHandler.sendEmptyMessage(NOTIF_UI);//通知UI线程更新
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        SR_ListView.onRefreshComplete();//刷新
                        SR_ListView.onLoadMoreComplete();//加载
                    }
                }
            } else if (result.equals("1")) {
                tv_SeekResulNum.setText("0");
                SR_ListView.onRefreshComplete();//刷新
                SR_ListView.onLoadMoreComplete();//加载
            } else if (result.equals("-1")) {
                tv_SeekResulNum.setText("0");
                SR_ListView.onRefreshComplete();//刷新
                SR_ListView.onLoadMoreComplete();//加载
            }
        }catch (Exception e){
            e.printStackTrace();
            SR_ListView.onRefreshComplete();//刷新
            SR_ListView.onLoadMoreComplete();//加载
        }
    }
    /**
     * Converts the "list" array into order items, and an empty array gives an empty list. Each
     * element must have orderstatename, ordersalemoney, viporderman, vipordermantel, ordersn and
     * detaillist, because org.json getString throws on a missing key and the caller's catch then
     * drops the whole page.
     */
    public List<YetPayOrderItem> parse(Context context,JSONArray ary) throws Exception{
        List<YetPayOrderItem> ypo = new ArrayList<YetPayOrderItem>();
        if (ary.length() > 0) {
            for (int i = 0; i < ary.length(); i++) {//遍历json数据表
                JSONObject res = ary.getJSONObject(i);
                YetPayOrderItem payOrderItem = new YetPayOrderItem();
                String orderstatename = res.getString("orderstatename");//订单状态名称
                res.getString("ordersalemoney");//订单总价
                String viporderman = res.getString("viporderman");//用户名
                String vipordermantel = res.getString("vipordermantel");//用户电话
                String ordersn = res.getString("ordersn");//订单号
                payOrderItem.setPayState(orderstatename);//订单状态
                payOrderItem.setUserName(viporderman);//用户名
                payOrderItem.setUserPhoneNum(vipordermantel);//用户电话
                payOrderItem.setOrdersn(ordersn);
                // detaillist is itself a JSON array string. Each of its entries becomes a
                // YetPayOrderItemDetail added to this order's detail list.
                String detaillist = res.getString("detaillist");//订单信息json

                OALog.e(OALog.getTag(),"-------88888888888-------detaillist="+detaillist);
                if (detaillist!=null) {
                    JSONArray arylist = new JSONArray(detaillist);
                    for (int x = 0; arylist != null && x < arylist.length(); x++) {//遍历二层json数据表
                        YetPayOrderItemDetail yetPayOrderItemDetail = new YetPayOrderItemDetail();
                        JSONObject ress = arylist.getJSONObject(x);
                        String itemname = ress.getString("itemname");//商品名称
                        String itemprice = ress.getString("itemprice");//商品价格
                        String itemnum = ress.getString("itemnum");//商品数量
                        String itemmainimage = ress.getString("itemmainimage");//商品图片
                        String itemsalemoney = ress.getString("itemsalemoney");//商品总价
                        yetPayOrderItemDetail.setGoodName(itemname);//商品名字
                        yetPayOrderItemDetail.setGoodMoney(itemprice);//商品价格
                        yetPayOrderItemDetail.setGoodNumber(itemnum);//商品数量
                        yetPayOrderItemDetail.setGoodImage(itemmainimage);//商品图片
                        yetPayOrderItemDetail.setGoodTotalPrice(itemsalemoney); //商品总价
                        payOrderItem.getYetPayOrderItemDetail().add(yetPayOrderItemDetail);
                        OALog.e(OALog.getTag(), "---二层list=====0000=======" + itemname + "商品价格========" + itemprice);
                    }
                }
                ypo.add(payOrderItem);
            }
        }
        return ypo;
    }

    @Override
    public void displayOrderImage(XRoundImageView imageView, String url) {
        // Forwards to the displayOrderImage(String, XRoundImageView) overload, whose argument
        // order differs, so this call does not recurse.
        displayOrderImage(url,imageView);
    }


}
