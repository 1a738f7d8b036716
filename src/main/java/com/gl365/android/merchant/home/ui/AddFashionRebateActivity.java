/*
 * Shows the agent's saved rebate tiers in a paged pull-to-refresh list and lets the user add a new
 * tier from two input fields. Listing (cmdid 121) and adding (cmdid 122) post URLs that carry
 * every parameter in the query string, plus a sign made by passing the same string through IAES. A
 * page reply is parsed into the fri field and handed to the UI through mHandler, which replaces or
 * appends adapter data and advances curpage. The fields result, fri, curpage and totalpage are
 * shared between the HTTP callbacks, the handler and the load-more listener.
 */
package com.gl365.android.merchant.home.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.FashionRebateItem;
import com.gl365.android.merchant.home.ui.adapter.FashionRebateAdapter;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.widget.SuperPullAndLoadRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFashionRebateActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * UrlAddRebate pairs these as follows: et_addSalerate supplies rangemoney and
	 * et_addFashion_rebate supplies salerate.
	 */
	private EditText et_addSalerate, et_addFashion_rebate;
	private RelativeLayout rl_yetSetrebate;
	private SuperPullAndLoadRefreshListView SR_ListView;
	private FashionRebateAdapter adapter;
	private List<FashionRebateItem> fri = new ArrayList<FashionRebateItem>();
	/**
	 * result is written by both the list reply and the add reply and read later by mHandler;
	 * totalpage is kept as the server's string.
	 */
	private String result, totalpage;
	/**
	 * curpage is the next page to request: parseDataAndSave copies the server's page number in and
	 * mHandler adds one after showing it, while pagesize stays 10.
	 */
	private int totalcount, curpage = 1, pagesize = 10;
	private static final int NOTIF_UI = 50;
	/**
	 * Created without a Looper argument, so it binds to the thread that constructs the activity,
	 * and the adapter and list calls below run there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NOTIF_UI:

				try {
					if (result.equals("0")) {
						// Page 1 replaces the adapter contents and later pages append; either way
						// curpage moves on, e.g. server page 2 becomes 3.
						if (curpage == 1) {
							adapter.refreshDataCollection(fri);
							curpage += 1;
							SR_ListView.onRefreshComplete();
							SR_ListView.onLoadMoreComplete();
						} else if (curpage > 1) {
							adapter.appendDataCollection(fri);
							adapter.notifyDataSetChanged();
							curpage += 1;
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
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_fashion_rebate);
		initView();
		// Loads page 1 right away, since curpage starts at 1.
		PostFashionRebate();

	}

	private void initView() {
		et_addSalerate = (EditText) findViewById(R.id.et_add_salerate);
		et_addFashion_rebate = (EditText) findViewById(R.id.et_add_fashion_rebate);
		Button bt_save = (Button) findViewById(R.id.bt_modification_rebate_save);
		Button undo = (Button) findViewById(R.id.bt_undo_modification_rebate);
		rl_yetSetrebate = (RelativeLayout) findViewById(R.id.rl_yet_setrebate);
		bt_save.setOnClickListener(this);
		undo.setOnClickListener(this);
		SR_ListView = (SuperPullAndLoadRefreshListView) findViewById(R.id.lv_yet_save_rebate);
		SR_ListView.setAutoLoadMore(true);
		SR_ListView.setCanLoadMore(true);
		SR_ListView.setCanRefresh(true, "order_fragment");
		adapter = new FashionRebateAdapter(this, fri);
		SR_ListView.setAdapter(adapter);
		RelativeLayout rl_return = (RelativeLayout) this
				.findViewById(R.id.rl_rebate_return);
		rl_return.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				AddFashionRebateActivity.this.finish();
			}
		});
		// Registers the refresh and load-more listeners; a failure here only resets the list's
		// busy indicators.
		try {
			ListViewUpdateData();
		} catch (Exception e) {
			e.printStackTrace();
			SR_ListView.onRefreshComplete();
			SR_ListView.onLoadMoreComplete();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_undo_modification_rebate:
			finish();
			break;
		case R.id.bt_modification_rebate_save:
			PostAddRebate();
			break;
		}
	}

	/**
	 * Checks rangemoney first, then salerate, and shows a hint for the first blank one. Otherwise
	 * the sign is IAES applied to the query string that is sent, without the sign itself. Both
	 * strings are built from the same values in the same order.
	 */
	private String UrlAddRebate() {
		IAES iaes = new DfsNewAES();
		String agentsn = MerchantSession.getSession().getCurrentMerchantEntry()
				.getAgentSn();
		String userid = MerchantSession.getSession().getCurrentMerchantEntry()
				.getUserId();
		String url = "";
		String rangemoney = et_addSalerate.getText().toString().trim();
		if (rangemoney.equals("")) {
			Toast.makeText(AddFashionRebateActivity.this.getApplication(),
					"请输入返利比例金额", Toast.LENGTH_SHORT).show();
		} else {
			String salerate = et_addFashion_rebate.getText().toString().trim();
			if (salerate.equals("")) {
				Toast.makeText(AddFashionRebateActivity.this.getApplication(),
						"请输入返利比例", Toast.LENGTH_SHORT).show();
			} else {
				String signStr = "cmdid=122&checkcode=YOUR_CHECK_CODE&agentsn="
						+ agentsn + "&userid=" + userid + "&rangemoney="
						+ rangemoney + "&salerate=" + salerate;
				String sign = iaes.encode(signStr);
				url = "https://api.merchant.example/appserver/agentapp.action?cmdid=122&checkcode=YOUR_CHECK_CODE&agentsn="
						+ agentsn + "&userid=" + userid + "&rangemoney="
						+ rangemoney + "&salerate=" + salerate + "&sign="
						+ sign;
				OALog.e(OALog.getTag(), "添加返利url=======" + url);
			}
		}
		return url;
	}

	private void PostAddRebate() {
		String url = UrlAddRebate();
		// empty url means the input was incomplete and a hint was already shown
		if (url.equals("")) {
			return;
		}
		// On result "0" it toasts and closes; otherwise the server's descript is shown. This reply
		// also overwrites the shared result field.
		getAsysHttpClientInstance().post(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				if (i == 200) {
					try {
						String jsonString = new String(bytes);
						JSONObject obj = new JSONObject(jsonString);
						String descript = obj.getString("descript");
						result = obj.getString("result");
						if (result.equals("0")) {
							Toast.makeText(getApplication(), "添加成功",
									Toast.LENGTH_SHORT).show();
							AddFashionRebateActivity.this.finish();
						} else
							Toast.makeText(getApplication(), descript,
									Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes,
					Throwable throwable) {
			}
		});
	}

	/**
	 * Pull-to-refresh restarts from page 1. Load-more fetches curpage only while it does not
	 * exceed totalpage, e.g. with totalpage "3" and curpage 4 it only ends the loading state.
	 * Before any page has arrived totalpage is null and load-more only ends the busy state.
	 */
	private void ListViewUpdateData() {
		SR_ListView
				.setOnRefreshListener(new SuperPullAndLoadRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						reloadList();
					}
				});
		SR_ListView
				.setOnLoadListener(new SuperPullAndLoadRefreshListView.OnLoadMoreListener() {
					@Override
					public void onLoadMore() {
						if (totalpage != null && !totalpage.equals("")) {
							int total = Integer.parseInt(totalpage);
							if (curpage <= total) {
								PostFashionRebate();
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
	 * Both branches do the same reset, so a refresh always refetches page 1 with page size 10.
	 */
	protected void reloadList() {
		if (adapter != null) {
			curpage = 1;
			pagesize = 10;
			PostFashionRebate();
		} else {
			curpage = 1;
			pagesize = 10;
			PostFashionRebate();
		}
	}

	/**
	 * Uses the current curpage, so the page requested is whatever value the last handled reply
	 * left.
	 */
	private String UrlFashionRebate() {
		IAES iaes = new DfsNewAES();
		String agentsn = MerchantSession.getSession().getCurrentMerchantEntry()
				.getAgentSn();
		String signStr = "cmdid=121&checkcode=YOUR_CHECK_CODE"
				+ "&agentsn=" + agentsn + "&curpage=" + curpage
				+ "&pagesize=" + pagesize;
		String sign = iaes.encode(signStr);
		String url = "https://api.merchant.example/appserver/agentapp.action?cmdid=121&checkcode=YOUR_CHECK_CODE"
				+ "&agentsn=" + agentsn + "&curpage=" + curpage
				+ "&pagesize=" + pagesize + "&sign=" + sign;
		OALog.e(OALog.getTag(), "达人返利========="+url);
		return url;
	}

	/**
	 * Non-200 successes are ignored; failures show a retry toast and end both busy indicators.
	 */
	private void PostFashionRebate() {
		String url = UrlFashionRebate();
			getAsysHttpClientInstance().post(url,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, byte[] bytes) {
						if (i == 200) {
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
					public void onFailure(int i, Header[] headers,
							byte[] bytes, Throwable throwable) {
						showToast("加载数据失败，请重试", "error");
						SR_ListView.onRefreshComplete();
						SR_ListView.onLoadMoreComplete();
					}
				});
	}

	/**
	 * Success here is any result containing "0", while mHandler later requires exactly "0". "1"
	 * and "-1" get their own toasts, and any other value changes nothing.
	 */
	protected void parseDataAndSave(byte[] bytes) throws Exception {
		try {
			String jsonString = new String(bytes);
			JSONObject obj = new JSONObject(jsonString);
			result = obj.getString("result");
			if (result.contains("0")) {
				rl_yetSetrebate.setVisibility(View.VISIBLE);
				// Paging values come from the reply, and curpage is overwritten with the server's
				// page number.
				totalcount = obj.getInt("totalcount");
				totalpage = obj.getString("totalpage");
				curpage = obj.getInt("curpage");
				String list = obj.getString("list");
				JSONArray ary = new JSONArray(list);
				// An empty page sends no message; it only ends the refresh or load-more state.
				if (ary.length() > 0) {
					// Waits half a second on the callback's thread before parsing the page.
					Thread.sleep(500);
					try {
						if (curpage == 1) {
							fri = parse(getApplication(), ary);
							mHandler.sendEmptyMessage(NOTIF_UI);
						} else if (curpage > 1) {
							fri = parse(getApplication(), ary);
							// A later page is posted only if it parsed into at least one item and
							// the adapter exists.
							if (!fri.isEmpty() && adapter != null) {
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
	 * Maps each array element to a FashionRebateItem built from its begsalemoney, salerate and
	 * flowid strings and returns a new list, which is empty for an empty array. A missing key
	 * throws JSONException to the caller, whose catch ends the busy indicators.
	 */
	public List<FashionRebateItem> parse(Context context, JSONArray ary)
			throws Exception {
		List<FashionRebateItem> item = new ArrayList<FashionRebateItem>();
		FashionRebateItem fr_item;
		if (ary.length() > 0) {
			for (int i = 0; i < ary.length(); i++) {
				JSONObject res = ary.getJSONObject(i);
				fr_item = new FashionRebateItem();
				String begsalemoney = res.getString("begsalemoney");
				String salerate = res.getString("salerate");
				String flowid = res.getString("flowid");
				fr_item.setFlowid(flowid);
				fr_item.setBegsalemoney(begsalemoney);
				fr_item.setSalerate(salerate);
				item.add(fr_item);
				OALog.e(OALog.getTag(), "达人返利====" + begsalemoney);
			}
		}
		return item;

	}

}
