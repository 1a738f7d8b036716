/*
 * Shows a paged, pull-to-refresh list of rebate change records fetched from the backend with
 * command 054. onCreateView builds the list and adapter, sends the first page request and then
 * registers the refresh and load-more listeners. Each request signs a query made from the current
 * agent, curpage and pagesize, and posts it asynchronously. The response is parsed into rcri, and
 * a Handler message applies it to the adapter, replacing the rows on page 1 and appending them
 * otherwise, then advances curpage. The response callback and the handler share result, curpage,
 * totalpage and rcri.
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
import com.gl365.android.merchant.entity.RebateChangeRecordItem;
import com.gl365.android.merchant.home.ui.adapter.RebateChangeRecordAdapter;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.widget.SuperPullAndLoadRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class RebateChangeRecordFragment extends Fragment {
	private SuperPullAndLoadRefreshListView SR_ListView;  
	/**
	 * Replaced by each freshly parsed page rather than accumulating rows; the handler passes it to
	 * the adapter, which replaces or appends.
	 */
	private List<RebateChangeRecordItem> rcri = new ArrayList<RebateChangeRecordItem>(); 
	private RebateChangeRecordAdapter adapter;
	private int totalcount;
	private String totalpage;
	/**
	 * Page to request next, starting at 1; parseDataAndSave overwrites it with the page the server
	 * echoes, and the handler adds one after applying it, so loading page 1 leaves it at 2.
	 */
	private int curpage = 1;
	private int pagesize = 10;
	private static final int NOTIF_UI = 50;
	/**
	 * Result code of the latest response; the handler reads it again to decide whether to touch
	 * the adapter.
	 */
	private String result;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_rebate_change_record, container, false);
		initView(view);
		try {
			// 加载数据
			PostRebateCommission();
			// The first request is already in flight here, so the listeners only govern later
			// refreshes and page loads.
			ListViewUpdateData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	private void initView(View view){
		SR_ListView = (SuperPullAndLoadRefreshListView) view.findViewById(R.id.lv_rebate_change);
		SR_ListView.setAutoLoadMore(true);
		SR_ListView.setCanLoadMore(true);
		SR_ListView.setCanRefresh(true, "order_fragment");
		
		adapter =new RebateChangeRecordAdapter(getActivity(), rcri);
		SR_ListView.setAdapter(adapter);
	}
	
	private void ListViewUpdateData(){
		// 下拉刷新数据
		SR_ListView.setOnRefreshListener(new SuperPullAndLoadRefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				reloadList();
			}
		});
		// 上拉加载数据
		SR_ListView.setOnLoadListener(new SuperPullAndLoadRefreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Loads only while curpage is at most totalpage: with totalpage "3", curpage is 4
				// after page 3 is applied, so a further pull just stops the spinners. Before any
				// successful response, totalpage is null and the same stop happens.
				if((totalpage!=null)&&!totalpage.equals("")){
					int total = Integer.parseInt(totalpage);
					if(curpage<= total){
						PostRebateCommission();
					} else {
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
	/**
	 * 刷新
	 */
	protected void reloadList() {
		// Both branches do the same: reset to page 1 with size 10 and request it, so the handler
		// replaces the list instead of appending.
		if (adapter != null) {
			curpage = 1;
			pagesize = 10;
			PostRebateCommission();
		}else{
			curpage = 1;
			pagesize = 10;
			PostRebateCommission();
		}
	}
	private String UrlRebateCommission(){
		IAES iaes = new DfsNewAES();
		String agentsn = MerchantSession.getSession().getCurrentMerchantEntry().getAgentSn();		
		// The signature is taken over exactly the parameters that precede sign in the URL below,
		// in the same order, so any change to one string has to be made to the other.
		String signStr = "cmdid=054&checkcode=YOUR_CHECKCODE&agentsn=" +agentsn+"&curpage="+curpage+"&pagesize=" + pagesize;
		String sign = iaes.encode(signStr);
		String url = "https://api.backend.example/appserver/agentapp.action?"+"cmdid=054&checkcode=YOUR_CHECKCODE&agentsn=" +agentsn+"&curpage="+curpage+"&pagesize=" + pagesize + "&sign=" +sign;	
		OALog.e(OALog.getTag(), "消费返利========="+url);
		return url;
	}
	private void PostRebateCommission(){
		String url=UrlRebateCommission();
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				// A success callback with any status other than 200 neither parses nor stops the
				// spinners.
				if(statusCode == 200){
					try {
						parseDataAndSave(bytes);
					} catch (Exception e) {
						e.printStackTrace();
						SR_ListView.onRefreshComplete();
						SR_ListView.onLoadMoreComplete();
					}
				}					
			}					
			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes,Throwable throwable) {
				SR_ListView.onRefreshComplete();
				SR_ListView.onLoadMoreComplete();
			}
		});
	}
	/**
	 * 解析返回的JSON数据
	 */
	protected void parseDataAndSave(byte[] bytes)throws Exception {
		
		try {
			String jsonString = new String(bytes);
			JSONObject obj = new JSONObject(jsonString);
			this.result = obj.getString("result");
			// Any result string containing the character 0 enters this branch, but the handler
			// only changes the adapter when the result equals "0" exactly.
			if (result.contains("0")) {
				this.totalcount = obj.getInt("totalcount");
				this.totalpage = obj.getString("totalpage");
				// The echoed page number decides below and in the handler whether the rows replace
				// the list (1) or are appended (greater than 1).
				this.curpage = obj.getInt(("curpage"));
				String list = obj.getString("list");
				
				JSONArray ary = new JSONArray(list);
				if (ary.length() > 0) {
					// Pauses the calling thread for 500 ms before the page is parsed and handed to
					// the handler.
					Thread.sleep(500);
					try {
						if (curpage == 1) {
							this.rcri = parse(getActivity(), ary);
							mHandler.sendEmptyMessage(NOTIF_UI);
						} else if(curpage > 1){
							this.rcri = parse(getActivity(), ary);
							// For later pages, the UI is notified only when the parsed page has
							// rows and the adapter exists.
							if(!this.rcri.isEmpty()&&adapter!=null){
								mHandler.sendEmptyMessage(NOTIF_UI);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						SR_ListView.onRefreshComplete();
						SR_ListView.onLoadMoreComplete();
					}
				} else {
					SR_ListView.onRefreshComplete();
					SR_ListView.onLoadMoreComplete();
				}
			}else if (result.equals("1")) {
				SR_ListView.onRefreshComplete();
				SR_ListView.onLoadMoreComplete();
			} else if(result.equals("-1")){
				SR_ListView.onRefreshComplete();
				SR_ListView.onLoadMoreComplete();
			}			
		}catch (Exception e) {
			e.printStackTrace();
			SR_ListView.onRefreshComplete();
			SR_ListView.onLoadMoreComplete();
		}		
	}	

	/**
	 * Applies the parsed page: for example, if the server echoes curpage 2, the rows are appended,
	 * the adapter is notified and curpage becomes 3 for the next load-more. Page 1 goes through
	 * refreshDataCollection instead.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case NOTIF_UI:
				try {
					if (result.equals("0")) {
						if (curpage == 1) {
							adapter.refreshDataCollection(rcri);
							curpage++;
							SR_ListView.onRefreshComplete();
							SR_ListView.onLoadMoreComplete();
						} else if (curpage > 1) { // 加载更多
							adapter.appendDataCollection(rcri);
							adapter.notifyDataSetChanged();
							curpage++;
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
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * 解析返利变更记录
	 */
	public List<RebateChangeRecordItem> parse(Context context, JSONArray ary) throws Exception {
		List<RebateChangeRecordItem> item = new ArrayList<RebateChangeRecordItem>();			

		if (ary.length() > 0) {
			for (int i = 0; i < ary.length(); i++) {
				JSONObject res = ary.getJSONObject(i);
				RebateChangeRecordItem recordItem = new RebateChangeRecordItem();
	
				String voucherid = res.getString("voucherid");
				String state = res.getString("state");
				String opdate = res.getString("opdate");
				String oldsalerate = res.getString("oldsalerate");
				String newsalerate = res.getString("newsalerate");
				String remark = res.getString("remark");
				String remark1 = res.getString("remark1");
				String opername = res.getString("opername");
				
				recordItem.setOpername(opername);
				recordItem.setVoucherid(voucherid);
				recordItem.setState(state);
				recordItem.setOpdate(opdate);
				recordItem.setOldsalerate(oldsalerate);
				recordItem.setNewsalerate(newsalerate);
				recordItem.setRemark(remark);
				recordItem.setRemark1(remark1);
				item.add(recordItem);
				OALog.e(OALog.getTag(), "返利历史记录===="+item);
			}
		}
		return item;
	}
}
