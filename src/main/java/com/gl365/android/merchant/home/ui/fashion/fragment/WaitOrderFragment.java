/*
 * Lists activity items requested with optype 0 in a list that supports pull-to-refresh and
 * automatic load-more. A request goes out when the view is created, on every refresh (page 1) and
 * on each load-more while pages remain. parseDataAndSave reads the paging fields and items from
 * the JSON reply and posts them to mHandler, which replaces or appends adapter data and sets the
 * next page. curpage is written by both the parser and the handler, and the load-more listener
 * reads it together with totalpage.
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

public class WaitOrderFragment extends Fragment implements DisplayImageListener {
	/**
	 * Next page to request. It is set from the server's curpage on each reply and then to that
	 * page plus one once the handler applies it.
	 */
	private	int curpage=1;
	private	int pagesize=10;
	private String result;
	/**
	 * Server page count kept as a string; load-more requests nothing while it is null or empty.
	 */
	private String totalpage;
	private static final int NOTIF_UI = 50;
	private SuperPullAndLoadRefreshListView SR_ListView;
	/**
	 * Last parsed page, passed to the handler as the message object. The adapter keeps its own
	 * collection after construction.
	 */
	private List<FashionActivityItem> fai = new ArrayList<FashionActivityItem>();
	private FashionStateAdapter adapter;// 适配器
	private int totalcount;
	private RelativeLayout rl_noData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// initView must run before PostWaitOrder, because the reply callbacks touch the list,
		// adapter and placeholder.
		View view = inflater.inflate(R.layout.fragment_wait_order_listview, container, false);
		try {
			initView(view);
			PostWaitOrder();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
	private void initView(View view) {
		SR_ListView = (SuperPullAndLoadRefreshListView) view.findViewById(R.id.lv_wait_order);
		SR_ListView.setAutoLoadMore(true);
		SR_ListView.setCanLoadMore(true);
		SR_ListView.setCanRefresh(true, "order_fragment");
		adapter = new FashionStateAdapter(getActivity(),fai,WaitOrderFragment.this);
		SR_ListView.setAdapter(adapter);
		rl_noData = (RelativeLayout) view.findViewById(R.id.rl_no_data);
		try {
			ListViewUpdateData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void ListViewUpdateData() {
		SR_ListView.setOnRefreshListener(new SuperPullAndLoadRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				reloadList();
			}
		});
		// 设置加载监听器
		SR_ListView.setOnLoadListener(new SuperPullAndLoadRefreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// A fetch happens only while curpage is at most the page count. With totalpage
				// "2", curpage 3 just closes the indicators.
				if (totalpage!=null&&!totalpage.equals("")) {
					int total =Integer.parseInt(totalpage);
					if(curpage<=total){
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
	 * Either branch resets to page 1 and size 10 before requesting, so the reply goes to the
	 * handler's replace case.
	 */
	protected void reloadList() {

		if (adapter !=null) {
			curpage =1;
			pagesize =10;
			PostWaitOrder();
		}else {
			curpage =1;
			pagesize =10;
			PostWaitOrder();
		}
	}


	private String UrlWaitOrder() {
		IAES iaes = new DfsNewAES();
		String cmdid = "135";
		String checkcode = "YOUR_CHECKCODE";
		String agentsn = MerchantSession.getSession().getCurrentMerchantEntry().getAgentSn();
		String optype    =    "0";
		// The sign is computed over the query parameters in this exact order, minus sign itself.
		// Changing one string without the other makes them disagree.
		String signStr = "cmdid=" + cmdid+ "&checkcode=" + checkcode
				+ "&agentsn=" + agentsn + "&optype=" + optype +"&curpage=" + curpage +"&pagesize=" + pagesize;
		String sign = iaes.encode(signStr);
		String url = "https://merchant.example/appserver/agentapp.action?" + "cmdid=" + cmdid+ "&checkcode="+ checkcode
				+ "&agentsn=" + agentsn+ "&optype=" + optype +"&curpage=" + curpage +"&pagesize=" + pagesize+"&sign=" + sign;
		// the check code is masked so it never reaches the log
		OALog.e(OALog.getTag(),"待接单===="+url.replace(checkcode, "******"));
		return url;
	}
	private void PostWaitOrder() {
		String url = UrlWaitOrder();
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, new AsyncHttpResponseHandler() {
			//请求数据成功
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				if(i == 200){
					try {
						WaitOrderFragment.this.parseDataAndSave(bytes);
					} catch (Exception e) {
						e.printStackTrace();
						SR_ListView.onRefreshComplete();
						SR_ListView.onLoadMoreComplete();
					}
				}
			}
			//请求数据失败
			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				SR_ListView.onRefreshComplete();
				SR_ListView.onLoadMoreComplete();
			}
		});
	}
	protected void parseDataAndSave(byte[] arg2) throws Exception {
		String jsonString;
		try {
			jsonString = new String(arg2);
			JSONObject JSONOBJ = new JSONObject(jsonString);
			result = JSONOBJ.getString("result");
			// contains("0") admits any result with a 0 character, while the message flag arg2 is 1
			// only for exactly "0"; the handler ignores flag 0.
			if(result.contains("0")){
				rl_noData.setVisibility(View.GONE);
				totalcount = JSONOBJ.getInt("totalcount");
				totalpage= JSONOBJ.getString("totalpage");
				curpage = JSONOBJ.getInt("curpage");
				String list = JSONOBJ.getString("list");
				JSONArray ary = new JSONArray(list);
				if(ary.length()>0){
					// The page is posted to the handler only after this half-second pause.
					Thread.sleep(500);
					try {
						if(curpage==1){
							fai = parse(getActivity(),ary);
							mHandler.obtainMessage(NOTIF_UI, curpage, result.equals("0") ? 1 : 0, fai).sendToTarget();
						}else if(curpage>1){
							fai = parse(getActivity(),ary);
							if (!fai.isEmpty()) {
								if(adapter !=null){
									mHandler.obtainMessage(NOTIF_UI, curpage, result.equals("0") ? 1 : 0, fai).sendToTarget();
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						SR_ListView.onRefreshComplete();
						SR_ListView.onLoadMoreComplete();
					}
				}else{
					// An empty first page goes through the handler as an empty list, which clears
					// the adapter and sets curpage to 2, and the placeholder is shown. An empty
					// later page changes nothing but the indicators.
					if(curpage==1){
						fai = new ArrayList<FashionActivityItem>();
						mHandler.obtainMessage(NOTIF_UI, curpage, result.equals("0") ? 1 : 0, fai).sendToTarget();
						rl_noData.setVisibility(View.VISIBLE);
					}
					SR_ListView.onRefreshComplete();
					SR_ListView.onLoadMoreComplete();
				}
			}else if(result.equals("1")){
				SR_ListView.onRefreshComplete();
				SR_ListView.onLoadMoreComplete();
				rl_noData.setVisibility(View.VISIBLE);
			}else if(result.equals("-1")){
				SR_ListView.onRefreshComplete();
				SR_ListView.onLoadMoreComplete();
				rl_noData.setVisibility(View.VISIBLE);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			SR_ListView.onRefreshComplete();
			SR_ListView.onLoadMoreComplete();
		}
	}
	/**
	 * Builds one FashionActivityItem per array element. Because getString throws on a missing key,
	 * a single bad element aborts the whole page.
	 */
	public List<FashionActivityItem> parse(Context context, JSONArray ary) throws Exception {
		List<FashionActivityItem> item = new ArrayList<>();
		if (ary.length() > 0) {
			for (int i = 0; i < ary.length(); i++) {
				JSONObject res = ary.getJSONObject(i);
				FashionActivityItem fashionActivityItem = new FashionActivityItem();

				String acsn = res.getString("acsn");
				String actitle = res.getString("actitle");
				String state = res.getString("state");
				String statename = res.getString("statename");
				String acpic=res.getString("acpic");
				// The acivenum and appnum fields fill the person count and payer count.
				String acpersoncount = res.getString("acivenum");
				String acfee = res.getString("acfee");
				String payercount = res.getString("appnum");
				String acdate = res.getString("acdate");
				String salerate=res.getString("salerate");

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
				// Logs the whole list so far after each item, so n items give n log lines.
				OALog.e(OALog.getTag(),"待接单===="+item);
			}
		}
		return item;
	}
	/**
	 * Bound at construction to the creating thread's looper. The message carries the page in arg1,
	 * the success flag in arg2 and the items in obj.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case NOTIF_UI:
					try {
						if(msg.arg2 == 1){
							List<FashionActivityItem> page = (List<FashionActivityItem>) msg.obj;
							// Page 1 replaces the adapter data and a later page is appended with a
							// notify. Then curpage is set to arg1 + 1, so page 3 arriving makes
							// the next load-more ask for page 4.
							if(msg.arg1==1){
								adapter.refreshDataCollection(page);
								curpage = msg.arg1 + 1;
								SR_ListView.onRefreshComplete();
								SR_ListView.onLoadMoreComplete();
							}else if(msg.arg1>1){
								adapter.appendDataCollection(page);
								adapter.notifyDataSetChanged();
								curpage = msg.arg1 + 1;
								SR_ListView.onRefreshComplete();
								SR_ListView.onLoadMoreComplete();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						SR_ListView.onRefreshComplete();
						SR_ListView.onLoadMoreComplete();
					}
					break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Sends the adapter's image request on to the host activity, which must be a FashionActivity
	 * or the cast throws.
	 */
	@Override
	public void displayOrderImage(XRoundImageView imageView, String url) {
		((FashionActivity)getActivity()).displayOrderImage(url, imageView);
	}
}
