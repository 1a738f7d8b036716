/*
 * Shows the merchant's product list in pages of 10, with pull-to-refresh and load-more. onResume
 * and pull-to-refresh reset curpage to 1 and post a signed request. Load-more posts again while
 * curpage does not exceed the server's totalpage. parseDataAndSave stores the paging values from
 * the reply, parses the list into os and sends NOTIF_UI. mHandler then replaces the adapter data
 * for page 1 or appends it for later pages, and increments curpage so the next request asks for
 * the following page. Clicks either close the screen or open AddCommodity, and the adapter calls
 * back to load item images.
 */
package com.gl365.android.merchant.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.CommodityItem;
import com.gl365.android.merchant.home.ui.adapter.CommodityAdapter;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.widget.SuperPullAndLoadRefreshListView;
import com.gl365.android.merchant.widget.XRoundImageView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品列表界面
 * 
 */
public class ShopsCommodityActivity extends BaseActivity implements CommodityAdapter.displayImageListener,
		View.OnClickListener {
	/**
	 * Owns the refresh and load-more indicators; most exit paths call both completion methods so
	 * neither spinner stays visible.
	 */
	private SuperPullAndLoadRefreshListView SR_ListView;
	private String result;
	/**
	 * Kept as the server's string and stays null until the first "0" reply, which disables
	 * load-more until then.
	 */
	String totalpage;
	private String itemname;
	private String itemmainimage;
	private String itemprice;
	private String itemdesc;
	private CommodityAdapter adapter;
	int totalcount;
	List<CommodityItem> os = new ArrayList<CommodityItem>();
	/**
	 * Page to request next; set from the reply's curpage and then advanced by mHandler after the
	 * data is shown.
	 */
	int curpage = 1;
	int pagesize = 10;
	private static final int SUCCESS_GET_DATA = 0;
	private static final int NOTIF_UI = 30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commodity_activity);
		try {
			initView();
			SR_ListView.setOnRefreshListener(new SuperPullAndLoadRefreshListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					reloadList();
				}
			});
			SR_ListView.setOnLoadListener(new SuperPullAndLoadRefreshListView.OnLoadMoreListener() {
				@Override
				public void onLoadMore() {
					// Example: with totalpage "3", after page 3 is shown curpage is 4, so 4 <= 3
					// fails and only the indicators are closed.
					if (totalpage != null && !totalpage.equals("")) {
						int total = Integer.parseInt(totalpage);
						if (curpage <= total) {
							PostCommodity();
						} else {
							SR_ListView.onRefreshComplete();
							SR_ListView.onLoadMoreComplete();
						}
					} else {
						SR_ListView.onRefreshComplete();
						SR_ListView.onLoadMoreComplete();
					}
					closeInput();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			SR_ListView.onRefreshComplete();
			SR_ListView.onLoadMoreComplete();
		}
	}

	/**
	 * Both branches do the same thing: restart paging at page 1 with size 10 and fetch again.
	 */
	protected void reloadList() {
		if (adapter != null) {
			curpage = 1;
			pagesize = 10;
			PostCommodity();
		} else {
			curpage = 1;
			pagesize = 10;
			PostCommodity();
		}

	}

	private void initView() {
		SR_ListView = (SuperPullAndLoadRefreshListView) findViewById(R.id.listview);
		// 设置是否允许分页
		SR_ListView.setAutoLoadMore(true);
		SR_ListView.setCanLoadMore(true);
		SR_ListView.setCanRefresh(true, "order_fragment");
		adapter = new CommodityAdapter(context, os, this);
		SR_ListView.setAdapter(adapter);

		RelativeLayout AddCommodity = (RelativeLayout) findViewById(R.id.add_commodity_rl);
		RelativeLayout Return_rl = (RelativeLayout) findViewById(R.id.commodity_return_rl);
		AddCommodity.setOnClickListener(this);
		Return_rl.setOnClickListener(this);

	}

	/**
	 * Builds the signed query for command 040 from the current agentsn, curpage and pagesize. The
	 * encoded parameter string is appended as sign, so both strings must carry the same values in
	 * the same order.
	 */
	private String UrlCommodity() {
		IAES iaes = new DfsNewAES();
		String agentsn = MerchantSession.getSession().getCurrentMerchantEntry().getAgentSn();
		String signStr = "cmdid=040&checkcode=CHECKCODE_PLACEHOLDER&agentsn=" + agentsn + "&curpage=" + curpage + "&pagesize="
				+ pagesize;
		String sign = iaes.encode(signStr);
		String url = "https://merchant-api.example/appserver/agentapp.action?cmdid=040"
				+ "&checkcode=CHECKCODE_PLACEHOLDER&agentsn=" + agentsn

				+ "&curpage=" + curpage + "&pagesize=" + pagesize + "&sign=" + sign;
		OALog.e(OALog.getTag(), "商品url=======" + url);
		return url;
	}

	public void PostCommodity() {
		String url = UrlCommodity();
		getAsysHttpClientInstance().post(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A success callback with a status other than 200 does nothing, and the indicators
				// are not closed.
				if (statusCode == 200) {
					try {
						parseDataAndSave(responseBody);
					} catch (Exception e) {
						e.printStackTrace();
						SR_ListView.onRefreshComplete();
						SR_ListView.onLoadMoreComplete();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				OALog.e(OALog.getTag(), "失败");
				showToast("加载数据失败，请重试", "error");
				SR_ListView.onRefreshComplete();
				SR_ListView.onLoadMoreComplete();
			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Reads result, stores totalcount, totalpage and curpage, and parses list into os. The UI
	 * change itself is left to mHandler through NOTIF_UI.
	 */
	protected void parseDataAndSave(byte[] responseBody) throws Exception {
		try {
			String jsonString = new String(responseBody);
			JSONObject obj = new JSONObject(jsonString);
			result = obj.getString("result");
			// contains accepts any result that includes a 0 character, while mHandler applies data
			// only when result is exactly "0".
			if (result.contains("0")) {
				totalcount = obj.getInt("totalcount");
				totalpage = obj.getString("totalpage");
				// The server's echo of the requested page replaces curpage, and mHandler uses it
				// to decide between replace and append.
				curpage = obj.getInt("curpage");
				String list = obj.getString("list");
				JSONArray ary = new JSONArray(list);
				// An empty list sends no message and leaves the indicators as they are.
				if (ary.length() > 0) {
					Thread.sleep(500);
					try {
						if (curpage == 1) {
							// Both page branches parse the same way here; the choice between
							// replacing and appending is made in mHandler.
							os = parse(getApplication(), ary);
							mHandler.sendEmptyMessage(NOTIF_UI);

						} else if (curpage > 1) {
							os = parse(getApplication(), ary);
							if (!os.isEmpty()) {
								// 调用adapter的方法适配数据
								if (adapter != null) {
									mHandler.sendEmptyMessage(NOTIF_UI);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						SR_ListView.onRefreshComplete();
						SR_ListView.onLoadMoreComplete();
					}
				}
			} else if (result.equals("1")) {
				showToast("加载数据失败，请重试", "error");
				SR_ListView.onRefreshComplete();
				SR_ListView.onLoadMoreComplete();
			} else if (result.equals("-1")) {
				showToast("无数据...", "");
				SR_ListView.onRefreshComplete();
				SR_ListView.onLoadMoreComplete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			SR_ListView.onRefreshComplete();
			SR_ListView.onLoadMoreComplete();
		}
	}

	/**
	 * Returns a new list on each call, with one CommodityItem per element. The itemname,
	 * itemprice, itemmainimage and itemdesc fields end up holding the last element's values.
	 */
	public List<CommodityItem> parse(Context context, JSONArray ary) throws Exception {
		List<CommodityItem> cit = new ArrayList<CommodityItem>();
		if (ary.length() > 0) {
			for (int i = 0; i < ary.length(); i++) {
				// 获得 list集合中的 每一项 数据
				JSONObject res = ary.getJSONObject(i);
				CommodityItem ci = new CommodityItem();
				String itemid = res.getString("itemid"); // 商品编号
				String agentsn = res.getString("agentsn"); // 商家编号
				itemname = res.getString("itemname"); // 商品名称
				itemprice = res.getString("itemprice"); // 商品价格
				itemmainimage = res.getString("itemmainimage"); // 商品图片
				itemdesc = res.getString("itemdesc"); // 商品描述
				ci.setItemid(itemid);
				ci.setAgentsn(agentsn);
				ci.setItemname(itemname);
				ci.setItemprice(itemprice);
				ci.setItemmainimage(itemmainimage);
				ci.setItemdesc(itemdesc);
				cit.add(ci);
				OALog.e(OALog.getTag(), "商品数据=====" + itemname);
			}
		}
		return cit;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commodity_return_rl:
			finish();
			break;
		case R.id.add_commodity_rl:
			Intent intent = new Intent();
			// SINGLE_TOP keeps a second AddCommodity from being stacked when that screen is
			// already on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setClass(getApplication(), AddCommodity.class);
			startActivity(intent);
			break;
		}

	}

	// 展示图片
	@Override
	public void onDisplayImage(XRoundImageView imageView, String url) {

		// Called by the adapter for each row image; drawing is delegated to the inherited helper.
		displayImageCircleOfGoods(url, imageView);
	}

	/**
	 * Example: the page 1 reply replaces the data and sets curpage to 2. A load-more then fetches
	 * page 2, the reply appends it, and curpage becomes 3.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NOTIF_UI:
				try {
					if (result.equals("0")) {

						if (curpage == 1) {
							adapter.refreshDataCollection(os);
							curpage++;
							SR_ListView.onRefreshComplete();
							SR_ListView.onLoadMoreComplete();
						} else if (curpage > 1) {
							adapter.appendDataCollection(os);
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
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after onCreate, so this is where the first load happens. Returning
		// from AddCommodity likewise reloads from page 1.
		curpage = 1;
		PostCommodity();
	}

}
