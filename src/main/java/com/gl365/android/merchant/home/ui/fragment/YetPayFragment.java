/*
 * Shows a pull-to-refresh, auto-loading list of orders for the current merchant's agent, fetched
 * page by page with ordertype 1 in every request. The view is set up in onCreateView, which asks
 * for page 1 and then attaches the refresh and load-more listeners. Requests are sent by
 * PostYetPay, and a 200 response is passed to parseDataAndSave. That method stores the paging
 * fields, converts the list with parse and messages mHandler. mHandler moves the items into the
 * adapter, either replacing or appending them, and advances curpage. The fragment relies on a
 * HomeOrderActivity host for its HTTP client and image display.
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

public class YetPayFragment extends Fragment implements DisplayImageListener {
	private SuperPullAndLoadRefreshListView SR_ListView;
	private String result;
	Context context;
	/**
	 * Server page count stored as text. It stays null until the first successful response, and
	 * while it is null load-more requests nothing.
	 */
	private String totalpage;
	/**
	 * Next page to ask for. It is set from the response's curpage and then incremented in
	 * mHandler, so once page 1 is shown it is 2.
	 */
	private int curpage = 1;
	private int totalcount = 10;
	private int pagesize = 10;
	/**
	 * Replaced with a new list by each parse, so it holds only the latest page. It reaches the
	 * adapter through mHandler.
	 */
	List<YetPayOrderItem> ypoList = new ArrayList<YetPayOrderItem>();
	private YetPayAdapter adapter;
	/**
	 * what value used between parseDataAndSave and mHandler to say that ypoList is ready.
	 */
	private static final int NOTIF_UI = 330;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_yet_pay, container,
				false);
		try {
			// SR_ListView has to exist before PostYetPay, whose callbacks end its spinners.
			initView(view);
			// load first page
			this.curpage = 1;
			this.totalcount = 10;
			// Drops items held from an earlier view of this fragment instance before page 1 is
			// fetched again.
			if (ypoList != null && !ypoList.isEmpty()) {
				ypoList.clear();
			}
			PostYetPay();
			LoadData();
		} catch (Exception e) {
			e.printStackTrace();
			// Ends both spinners if setup or the first request throws, so the list is not left
			// loading.
			SR_ListView.onRefreshComplete();
			SR_ListView.onLoadMoreComplete();
		}
		return view;
	}

	private void initView(View view) {
		SR_ListView = (SuperPullAndLoadRefreshListView) view
				.findViewById(R.id.lv_order_yet_pay);
		SR_ListView.setAutoLoadMore(true);
		SR_ListView.setCanLoadMore(true);
		SR_ListView.setCanRefresh(true, "order_fragment");
		adapter = new YetPayAdapter(getActivity(), ypoList, this);
		SR_ListView.setAdapter(adapter);
	}

	public void LoadData() {
		SR_ListView.setOnRefreshListener(new SuperPullAndLoadRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				reloadList();
			}
		});
		SR_ListView.setOnLoadListener(new SuperPullAndLoadRefreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Without a page count from a successful response, load-more only stops the
				// spinners.
				if (totalpage == null || totalpage.equals("")) {
					SR_ListView.onRefreshComplete();
					SR_ListView.onLoadMoreComplete();
				} else {
					int total = Integer.parseInt(totalpage);
					// Example: if totalpage is "2", page 2 is fetched once. curpage then becomes
					// 3, which exceeds the total, so further load-more calls only end the
					// spinners.
					if (curpage <= total) {
						PostYetPay();
					} else {
						SR_ListView.onRefreshComplete();
						SR_ListView.onLoadMoreComplete();
					}
				}
			}
		});
	}

	/**
	 * Refresh goes back to page 1. Its response is shown through refreshDataCollection, replacing
	 * the adapter's current data.
	 */
	protected void reloadList() {
		if (adapter != null) {
			this.curpage = 1;
			this.totalcount = 10;
			PostYetPay();
		} else {
			this.curpage = 1;
			this.totalcount = 10;
			PostYetPay();
		}
	}

	/**
	 * Builds the URL for curpage. signStr repeats the query fields exactly as the URL sends them,
	 * and iaes.encode of that string is appended as sign. For curpage 3 the URL ends with
	 * curpage=3&pagesize=10&sign=..., so the URL and signStr must change together.
	 */
	@SuppressWarnings("deprecation")
	private String UrlYetPay() {
		IAES iaes = new DfsNewAES();
		String agentsn = MerchantSession.getSession().getCurrentMerchantEntry()
				.getAgentSn();
		String ordertype = "1";//1指的是已支付，3是指的已消费
		String signStr = "cmdid=011&checkcode=CHECKCODE_PLACEHOLDER&agentsn=" + agentsn
				+ "&ordertype=" + ordertype + "&curpage=" + curpage
				+ "&pagesize=" + pagesize;
		String sign = iaes.encode(signStr);
		String url = "https://api.merchant.example/appserver/agentapp.action?cmdid=011&checkcode=CHECKCODE_PLACEHOLDER&agentsn="
				+ agentsn
				+ "&"
				+ "ordertype="
				+ ordertype
				+ "&"
				+ "curpage="
				+ curpage
				+ "&"
				+ "pagesize="
				+ pagesize
				+ "&"
				+ "sign=" + sign;
		OALog.e(OALog.getTag(), "已支付订单url=============" + url);
		return url;
	}

	/**
	 * Sends the request through the activity's shared AsyncHttpClient. Only a 200 status reaches
	 * parseDataAndSave, and a failure ends both spinners.
	 */
	public void PostYetPay() {
		String url = UrlYetPay();
		AsyncHttpClient client = ((HomeOrderActivity) getActivity())
				.getAsysHttpClientInstance();
		client.post(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int vi, Header[] header, byte[] body) {
				if (vi == 200) {
					try {
						parseDataAndSave(body);
					} catch (Exception e) {
						e.printStackTrace();
						SR_ListView.onRefreshComplete();
						SR_ListView.onLoadMoreComplete();
					}
				}
			}

			@Override
			public void onFailure(int vi, Header[] header, byte[] body,
					Throwable throwable) {
				OALog.e(OALog.getTag(), "失败");
				SR_ListView.onRefreshComplete();
				SR_ListView.onLoadMoreComplete();
			}
		});
	}

	/**
	 * A result containing "0" updates the paging fields and the list, while "1" and "-1" just end
	 * the spinners. Parsing errors are caught here and also end them.
	 */
	protected void parseDataAndSave(byte[] data) throws Exception {
		try {
			String jsonString = new String(data);
			JSONObject obj = new JSONObject(jsonString);
			result = obj.getString("result");
			if (result.contains("0")) {
				// Written through this because a local named totalcount, declared a few lines
				// below, shadows the field within this block.
				this.totalcount = obj.getInt("totalcount");
				totalpage = obj.getString("totalpage");
				curpage = obj.getInt("curpage");
				YetPayOrderItem yetPayOrderItem = new YetPayOrderItem();
				int totalcount = obj.getInt("totalcount");
				OALog.e(OALog.getTag(), "数量======11111=" + totalcount);
				yetPayOrderItem.setPayTotalcount(totalcount);
				// The list value comes back as JSON text from getString and is parsed again into a
				// JSONArray.
				String list = obj.getString("list");
				JSONArray ary = new JSONArray(list);
				if (ary != null) {
					// Pauses the calling thread for 200 ms before the items are parsed.
					Thread.sleep(200);
					try {
						// Both branches parse and signal alike. The choice between replacing and
						// appending the data is made in mHandler, from curpage.
						if (curpage == 1) {
							ypoList = parse(getActivity(), ary);
							OALog.e(OALog.getTag(), "---curpage == 1----ypoList99999-------ypoListt=" + ypoList);
							mHandler.sendEmptyMessage(NOTIF_UI);// 当第一页的数据返回的时候直接跳转刷新
						} else if (curpage > 1) {
							ypoList = parse(getActivity(), ary);
							OALog.e(OALog.getTag(), "---curpage > 1----ypoList-------ypoListt=" + ypoList);
							mHandler.sendEmptyMessage(NOTIF_UI);
						}
					} catch (Exception e) {
						e.printStackTrace();
						SR_ListView.onRefreshComplete();
						SR_ListView.onLoadMoreComplete();
					}
				}
			} else if (result.equals("1")) {
				SR_ListView.onRefreshComplete();
				SR_ListView.onLoadMoreComplete();
			} else if (result.equals("-1")) {
				SR_ListView.onRefreshComplete();
				SR_ListView.onLoadMoreComplete();
			}
		} catch (Exception ee) {
			ee.printStackTrace();
			SR_ListView.onRefreshComplete();
			SR_ListView.onLoadMoreComplete();
		}
	}

	/**
	 * Runs on the looper of the thread that created the fragment. It uses the server-reported
	 * curpage: page 1 goes through refreshDataCollection, and later pages are appended and
	 * followed by notifyDataSetChanged. Either way curpage is then advanced for the next request.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NOTIF_UI:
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
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 2.解析
	public List<YetPayOrderItem> parse(Context context, JSONArray ary)
			throws Exception {
		// Produces one YetPayOrderItem per array element, together with its detail entries. An
		// empty array returns an empty list, and any missing key throws to the caller's catch.
		List<YetPayOrderItem> ypo = new ArrayList<YetPayOrderItem>();
		if (ary.length() > 0) {
			for (int i = 0; i < ary.length(); i++) {
				JSONObject res = ary.getJSONObject(i);
				YetPayOrderItem payOrderItem = new YetPayOrderItem();
				String orderstatename = res.getString("orderstatename");
				String ordersalemoney = res.getString("ordersalemoney");
				String viporderman = res.getString("viporderman");
				String vipordermantel = res.getString("vipordermantel");
				String ordersn = res.getString("ordersn");
				// 获取订单详情的条目数
				int detailcount = res.getInt("detailcount");
				// 获取返利比例
				Bundle bundle = getArguments();
				// The rate is read from the fragment arguments for every item, so all items share
				// it. A fragment created without arguments makes this call throw.
				String salerate = bundle.getString("salerate");
				payOrderItem.setSalerate(salerate);

				payOrderItem.setTotalcount(detailcount);
				payOrderItem.setPayState(orderstatename);
				payOrderItem.setOrdersalemoney(ordersalemoney);
				payOrderItem.setUserName(viporderman);
				payOrderItem.setUserPhoneNum(vipordermantel);
				payOrderItem.setOrdersn(ordersn);

				String detaillist = res.getString("detaillist");
				OALog.e(OALog.getTag(), "-------88888888888-------detaillist="
						+ detaillist);
				if (detaillist != null) {
					// The nested detaillist text is parsed again, and each of its entries is added
					// to the item's detail list.
					JSONArray arylist = new JSONArray(detaillist);
					for (int x = 0; arylist != null && x < arylist.length(); x++) {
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
						payOrderItem.getYetPayOrderItemDetail().add(
								yetPayOrderItemDetail);
						OALog.e(OALog.getTag(),
								"---二层list=====0000=======" + itemname
										+ "商品价格========" + itemprice);
					}
				}
				ypo.add(payOrderItem);
			}
		}
		return ypo;
	}

	/**
	 * Lets the adapter load an order image through the HomeOrderActivity host. The cast fails
	 * under any other host.
	 */
	@Override
	public void displayOrderImage(final XRoundImageView imageView, String url) {
		((HomeOrderActivity) getActivity()).displayOrderImage(url, imageView);
	}
}
