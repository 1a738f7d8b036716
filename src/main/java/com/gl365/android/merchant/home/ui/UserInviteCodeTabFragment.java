/*
 * Shows a paged list of the users invited by the current merchant, fetched from a server endpoint
 * with signed query parameters. onCreateView wires pull-to-refresh and load-more on the list and
 * sends the first request. Each request is built from curpage and pagesize, so reloadList sets
 * both back to page 1 before posting. The HTTP callback parses the reply into uice and sends
 * NOTIF_UI. mHandler then passes that page to the adapter, replacing the list on page 1 and
 * appending otherwise, and advances curpage. result, totalpage, curpage and uice are shared by the
 * callback, the handler and the load-more listener.
 */
package com.gl365.android.merchant.home.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.UserInvitationCodeEntity;
import com.gl365.android.merchant.home.ui.adapter.UserInviteCodeTabAdapter;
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

public class UserInviteCodeTabFragment extends Fragment implements
		UserInviteCodeTabAdapter.displayImageListener {

	/**
	 * Argument key written by newInstance and read back in onCreate.
	 */
	public static final String TITLE = "title";
	private String mTitle = "Defaut Value";
	/**
	 * Message code that mHandler treats as "a parsed page is ready for the adapter".
	 */
	private final static int NOTIF_UI = 40;

	private SuperPullAndLoadRefreshListView SR_ListView;
	private ScrollView mPScrollView;
	UserInviteCodeTabAdapter adapter;
	/**
	 * Last "result" field from the server; the handler checks it again before it shows a page.
	 */
	String result;
	int totalcount;
	/**
	 * Kept as the server's string and parsed to an int only when load-more fires; it stays null
	 * until the first successful page.
	 */
	String totalpage;
	List<UserInvitationCodeEntity> uice = new ArrayList<UserInvitationCodeEntity>();
	/**
	 * Page number to request next. A reply overwrites it with the server's page, and the handler
	 * adds one after showing the page.
	 */
	int curpage = 1;
	int pagesize = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments exist only when the fragment came from newInstance; otherwise the default
		// title is kept.
		if (getArguments() != null) {
			mTitle = getArguments().getString(TITLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.user_invitecode_fragment,
				container, false);

		// initView must run first because it assigns SR_ListView, which the listeners below are
		// attached to.
		initView(view);
		try {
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
							// Example: with totalpage "3", curpage is 4 after page 3 is shown, so
							// 4 <= 3 fails and only the indicators close. Before any reply,
							// totalpage is null and the same close happens.
							if (totalpage != null && !totalpage.equals("")) {

								int total = Integer.parseInt(totalpage);
								if (curpage <= total) {
									PostUserInvitation();
								} else {
									// 当总页数小于请求的页数时，说明数据已加载完毕
									SR_ListView.onRefreshComplete();
									SR_ListView.onLoadMoreComplete();
								}
							} else {
								SR_ListView.onRefreshComplete();
								SR_ListView.onLoadMoreComplete();
							}

						}
					});
			// Requests the first page as soon as the view is built.
			PostUserInvitation();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	private void initView(View view) {
		SR_ListView = (SuperPullAndLoadRefreshListView) view
				.findViewById(R.id.user_invitecode_lv);
		SR_ListView.setAutoLoadMore(true);
		SR_ListView.setCanLoadMore(true);
		SR_ListView.setCanRefresh(true, "order_fragment");
		// The adapter starts with the current uice list and this fragment as its image loader.
		adapter = new UserInviteCodeTabAdapter(getActivity(), uice, this);
		SR_ListView.setAdapter(adapter);
	}

	public static UserInviteCodeTabFragment newInstance(String title) {
		UserInviteCodeTabFragment inviteCodeTabFragment = new UserInviteCodeTabFragment();
		Bundle bundle = new Bundle();
		bundle.putString(TITLE, title);
		inviteCodeTabFragment.setArguments(bundle);
		return inviteCodeTabFragment;
	}

	public void setParentScrollView(ScrollView scrollView) {
		this.mPScrollView = scrollView;
	}

	/**
	 * 重新加载
	 */
	protected void reloadList() {
		if (adapter != null) {
			// Resetting to page 1 makes the handler replace the adapter's data instead of
			// appending to it.
			curpage = 1;
			pagesize = 10;
			PostUserInvitation();
		} else {
			curpage = 1;
			pagesize = 10;

			PostUserInvitation();
		}

	}

	private String UrlUserInvitation() {

		IAES iaes = new DfsNewAES();

		String userid = MerchantSession.getSession().getCurrentMerchantEntry()
				.getUserId();
		// The same parameters are joined twice in the same order. sign is the DfsNewAES encoding
		// of the unsigned string and is added last to the URL. curpage and pagesize are read at
		// call time.
		String signStr = "cmdid=045" + "&checkcode=YOUR_CHECKCODE" + "&userid="
				+ userid + "&curpage=" + curpage + "&pagesize=" + pagesize;

		String sign = iaes.encode(signStr);
		String url = "https://api.merchant.example/appserver/agentapp.action?" + "cmdid=045"
				+ "&checkcode=YOUR_CHECKCODE" + "&userid=" + userid + "&curpage=" + curpage + "&pagesize="
				+ pagesize + "&sign=" + sign;
		OALog.e(OALog.getTag(), "邀请码url=======" + url);
		return url;

	}

	/**
	 * Reply bodies are parsed only for status 200. A failure is logged and the list
	 * indicators are closed.
	 */
	private void PostUserInvitation() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		String url = UrlUserInvitation();
		client.post(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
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
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				OALog.e(OALog.getTag(), "失败");
				SR_ListView.onRefreshComplete();
				SR_ListView.onLoadMoreComplete();
			}
		});
	}

	protected void parseDataAndSave(byte[] data) throws Exception {
		try {
			String jsonString = new String(data);
			JSONObject obj = new JSONObject(jsonString);
			result = obj.getString("result");
			// Paging fields are read only on this branch. "1" just closes the indicators, and "-1"
			// also shows a toast that there are no invited users yet. An empty list array updates
			// totalpage and curpage, sends no UI message and only closes the indicators.
			if (result.contains("0")) {
				totalcount = obj.getInt("totalcount");
				totalpage = obj.getString("totalpage");
				// curpage now holds the page the server says it returned, and the handler's
				// increment starts from this value.
				curpage = obj.getInt("curpage");
				String list = obj.getString("list");
				JSONArray ary = new JSONArray(list);
				if (ary.length() > 0) {

					Thread.sleep(500);
					try {
						if (curpage == 1) {

							// uice is replaced with a new list that holds only this page. The
							// adapter's copy is updated only when the handler runs.
							uice = parse(
									getActivity(),
									ary);
							mHandler.sendEmptyMessage(NOTIF_UI);

						} else if (curpage > 1) {
							uice = parse(
									getActivity(),
									ary);
							// The empty check and adapter check apply only to later pages; page 1
							// is always sent to the handler.
							if (!uice.isEmpty() && adapter != null) {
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
				SR_ListView.onRefreshComplete();
				SR_ListView.onLoadMoreComplete();
			} else if (result.equals("-1")) {
				Toast.makeText(getActivity(), "您还没有邀请的用户",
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
	 * Builds one entity per array element from four string keys. A missing key throws
	 * JSONException and aborts the whole page. An empty array gives an empty list.
	 */
	public List<UserInvitationCodeEntity> parse(Context context, JSONArray ary)
			throws Exception {

		List<UserInvitationCodeEntity> uieList = new ArrayList<>();
		if (ary.length() > 0) {
			for (int i = 0; i < ary.length(); i++) {
				JSONObject res = ary.getJSONObject(i);
				UserInvitationCodeEntity uie = new UserInvitationCodeEntity();
				String name = res.getString("name");
				String date = res.getString("date");
				String image = res.getString("image");
				String recommender = res.getString("recommender");// 推荐人
				uie.setName(name);
				uie.setDate(date);
				uie.setImage(image);
				uie.setRecommender(recommender);
				OALog.e(OALog.getTag(), "昵称====" + name + "时间====" + date
						+ "推荐人====" + recommender);
				uieList.add(uie);
			}
		}
		return uieList;

	}

	// 将解析好的数据刷新到列表
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case NOTIF_UI:
					try{
						// A page is shown only for an exact "0". Example: the server reports page
						// 1, so the list is replaced and curpage becomes 2, and the next load-more
						// asks for page 2.
						if (result.equals("0")) {
							if (curpage == 1) {
								adapter.refreshDataCollection(uice);
								curpage += 1;
								SR_ListView.onRefreshComplete();
								SR_ListView.onLoadMoreComplete();
							} else if (curpage > 1) {
								// Later pages are added after the existing rows and the list is
								// told to redraw.
								adapter.appendDataCollection(uice);
								adapter.notifyDataSetChanged();
								curpage += 1;
								SR_ListView.onRefreshComplete();
								SR_ListView.onLoadMoreComplete();

							}
						}
					}catch (Exception e){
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
	public void onDisplayImage(XRoundImageView imageView, String url) {
		((InvitationCodeActivity) getActivity()).displayImage(url,
				imageView);

	}
}
