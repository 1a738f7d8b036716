/*
 * Shows a paged list of invited merchants in a pull-to-refresh, load-more list view. Each load
 * builds a signed request URL from the session user id and the current page, posts it
 * asynchronously, parses the JSON reply into entities, then sends a message to a handler that
 * replaces (page 1) or appends (later pages) the adapter's rows and advances curpage. curpage is
 * shared state: the reply overwrites it, the handler increments it, and load-more compares it with
 * totalpage. Avatar images are loaded through the host activity, which must be an
 * InvitationCodeActivity.
 */
package com.gl365.android.merchant.home.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.ShopsInvitationCodeEntity;
import com.gl365.android.merchant.home.ui.adapter.ShopsInviteCodeTabAdapter;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.widget.SuperPullAndLoadRefreshListView;
import com.gl365.android.merchant.widget.XRoundImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 已邀请商户列表
 */
public class ShopsInviteCodeFragment extends Fragment implements ShopsInviteCodeTabAdapter.displayImageListener {

	private SuperPullAndLoadRefreshListView SR_ListView;
	private ShopsInviteCodeTabAdapter adapter;
	/**
	 * Result code of the last reply, read again later by the handler.
	 */
	private String result;
	int totalcount;
	/**
	 * Kept as a string; null or empty means no page count is known, so load-more just stops the
	 * spinners.
	 */
	String totalpage;
	/**
	 * Starts as the list handed to the adapter, but each parse reassigns it to only the newest
	 * page.
	 */
	List<ShopsInvitationCodeEntity> uice = new ArrayList<ShopsInvitationCodeEntity>();
	/**
	 * Next page to request. Example: a reply with curpage 2 is appended and then incremented to 3.
	 */
	int curpage = 1;
	int pagesize = 10;
	private final static int NOTIF_UI = 0x32;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shops_invitecode_fragment,
				container, false);
		// Must run before the listeners are attached, because it assigns SR_ListView.
		initView(view);
		try {
			SR_ListView
					.setOnRefreshListener(new SuperPullAndLoadRefreshListView.OnRefreshListener() {
						public void onRefresh() {
							reloadList();
						}
					});
			SR_ListView
					.setOnLoadListener(new SuperPullAndLoadRefreshListView.OnLoadMoreListener() {
						public void onLoadMore() {
							// Example: totalpage "3" and curpage 4 after page 3 is shown, so no
							// request is made.
							if ((totalpage != null) && (!totalpage.equals(""))) {
								int total = Integer.parseInt(totalpage);
								if (curpage <= total) {
									PostUserInvitation();
								} else {
									// Both calls reset the refresh and load-more indicators; every
									// path that ends a load does this.
									SR_ListView.onRefreshComplete();
									SR_ListView.onLoadMoreComplete();
								}
							} else {
								SR_ListView.onRefreshComplete();
								SR_ListView.onLoadMoreComplete();
							}
						}
					});

			// 加载邀请商户数据
			PostUserInvitation();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	private void initView(View view) {
		SR_ListView = (SuperPullAndLoadRefreshListView) view
				.findViewById(R.id.shops_invitecode_lv);
		SR_ListView.setAutoLoadMore(true);
		SR_ListView.setCanLoadMore(true);
		SR_ListView.setCanRefresh(true, "order_fragment");
		// The adapter receives uice and this fragment as its image-display listener.
		adapter = new ShopsInviteCodeTabAdapter(this.getActivity(), uice, this);
		SR_ListView.setAdapter(adapter);
	}

	@SuppressWarnings("static-access")
	protected void reloadList() {
		if (adapter != null) {
			curpage = 1;
			pagesize = 10;
			PostUserInvitation();
		} else {
			curpage = 1;
			pagesize = 10;
			PostUserInvitation();
		}
	}

	/***
	 * 拼接邀请商户列表的请求地址（带签名）
	 * 
	 */
	private String UrlUserInvitation() {
		// The sign is the IAES encoding of the exact parameter string repeated in the URL, so the
		// order and values in the two strings must stay identical.
		IAES iaes = new DfsNewAES();
		// Requires a current merchant entry in the session.
		String userid = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
		String signStr = "cmdid=046&checkcode=YOUR_CHECKCODE&userid="
				+ userid + "&curpage=" + curpage + "&pagesize=" + pagesize;
		String sign = iaes.encode(signStr);

		String url = "https://api.example/appserver/agentapp.action?"
				+ "cmdid=046"
				+ "&checkcode=YOUR_CHECKCODE"+ "&userid="
				+ userid+"&curpage=" + curpage + "&pagesize="
				+ pagesize+"&sign=" + sign;
		OALog.e(OALog.getTag(), "邀请码url======="
				+ "userid=" + userid + "&curpage=" + curpage + "&pagesize=" + pagesize);
		return url;
	}

	/**
	 * 请求邀请商户列表
	 */
	private void PostUserInvitation() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		String url = UrlUserInvitation();
		client.post(url, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				SR_ListView.onRefreshComplete();
				SR_ListView.onLoadMoreComplete();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// Only a 200 status is parsed.
				if (arg0 == 200) {
					try {
						parseDataAndSave(arg2);
					} catch (Exception e) {
						e.printStackTrace();
						SR_ListView.onRefreshComplete();
						SR_ListView.onLoadMoreComplete();
					}
				}
			}
		});
	}

	protected void parseDataAndSave(byte[] arg2) throws Exception {
		JSONObject obj;
		JSONArray ary;
		try {
			// Decodes with the platform default charset.
			String jsonString = new String(arg2);
			obj = new JSONObject(jsonString);

			result = obj.getString("result");
			// A result containing "0" carries data; "1" ends loading; "-1" also shows a
			// no-invited-merchants toast.
			if (result.contains("0")) {
				totalcount = obj.getInt("totalcount");
				totalpage = obj.getString("totalpage");
				// Replaces the local page number with the one the server returned.
				curpage = obj.getInt("curpage");

				String list = obj.getString("list");
				ary = new JSONArray(list);
				if (ary.length() > 0) {
					Thread.sleep(500);
					try {
						if (curpage == 1) {
							// Both branches parse into uice; the handler picks replace or append
							// by curpage.
							uice = parse(getActivity(), ary);
							// Moves the adapter update onto the handler's thread.
							mHandler.sendEmptyMessage(NOTIF_UI);
						} else if (curpage > 1) {
							uice = parse(getActivity(), ary);
							if ((!uice.isEmpty()) && (adapter != null)) {
								mHandler.sendEmptyMessage(NOTIF_UI);
							}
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
				Toast.makeText(getActivity(), "您还没有邀请的商户",
						Toast.LENGTH_LONG).show();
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
	 * Each element must have name, date and image; a missing key throws and drops the whole page.
	 */
	public List<ShopsInvitationCodeEntity> parse(Context context, JSONArray ary)
			throws Exception {
		List<ShopsInvitationCodeEntity> uieList = new ArrayList<ShopsInvitationCodeEntity>();
		if (ary.length() > 0) {
			for (int i = 0; i < ary.length(); i++) {
				JSONObject res = ary.getJSONObject(i);
				ShopsInvitationCodeEntity uie = new ShopsInvitationCodeEntity();
				String name = res.getString("name");
				String date = res.getString("date");
				String image = res.getString("image");
				uie.setName(name);
				uie.setDate(date);
				uie.setImage(image);
				uieList.add(uie);
			}
		}
		return uieList;
	}

	/**
	 * Created without a Looper, so it is bound to the thread that creates the fragment, and
	 * adapter changes run there.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings({ "static-access", "unchecked" })
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case NOTIF_UI:

				try {
					// Needs exactly "0", stricter than the contains check in parseDataAndSave.
					if (result.equals("0")) {
						if (curpage == 1) {
							adapter.refreshDataCollection(uice);
							// Page 1 is shown, so the next load-more asks for page 2.
							curpage++;
							SR_ListView.onRefreshComplete();
							SR_ListView.onLoadMoreComplete();
						} else {
							if (curpage > 1) {
								// Adds the new page after the rows already shown.
								adapter.appendDataCollection(uice);
								adapter.notifyDataSetChanged();
								curpage++;
								SR_ListView.onRefreshComplete();
								SR_ListView.onLoadMoreComplete();
							}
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

	@Override
	public void onDisplayImage(XRoundImageView imageView, String url) {
		((InvitationCodeActivity) getActivity()).displayImage(url, imageView);
	}
}
