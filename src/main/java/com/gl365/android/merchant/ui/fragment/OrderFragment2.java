/*
 * Base for a paged, pull-to-refresh order list whose subclass supplies the views, the page url and
 * the JSON parser. onCreateView clears the stored orders and posts the first page. Each response
 * is checked, parsed into lists, and passed by a NOTIF_UI message to mHandler, which fills or
 * extends the adapter and advances curpage. Refresh repeats the first page's url with curpage
 * reset to 1. Load-more asks for the next url only while curpage does not exceed totalPage from
 * the last good response. result, descript, totalPage, lists and curpage are shared between the
 * response callback and the handler.
 */
package com.gl365.android.merchant.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.datamanager.OrderListManager;
import com.gl365.android.merchant.ui.MainActivity;
import com.gl365.android.merchant.ui.order.adapter.OrderListAdapter;
import com.gl365.android.merchant.utils.JSONParserInterface;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.widget.SuperPullAndLoadRefreshListView;
import com.gl365.android.merchant.widget.XRoundImageView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class OrderFragment2<T> extends Fragment implements View.OnClickListener,
		OrderListAdapter.displayImageListener,OrderListAdapter.showDialogListener,OrderListAdapter.onAddNumListener {

    /**
     * Must be assigned by the subclass in initView; every completion call below uses it.
     */
    public SuperPullAndLoadRefreshListView orderfragment_list;
    /**
     * Filled from the last parsed response; the handler re-reads result and descript, and
     * load-more reads totalPage.
     */
    private String descript,result,totalPage;
    public  OrderListAdapter adapter;
    /**
     * This is the next page to apply. It starts at 1 and is raised only after a page has been
     * shown on the handler thread. Subclasses build the page's url with it.
     */
    protected int curpage = 1;
    /**
     * Reset to 10 on refresh but only used in log lines.
     */
    private int paperSize = 10;
    private JSONParserInterface jSONParserInterface;
	private String url;
    /**
     * The last parsed page, handed from parseDataAndSave to the handler.
     */
    List<T> lists;

    protected final static int NOTIF_UI = 30;
    protected final static int NOTIF_TO_PARSE_DATA = 31;
	protected final static int FIRST_IN_ACTIVITY = 32;

	/**
	 * The parser must be set before the first non-empty page arrives; otherwise parsing throws, is
	 * caught, and only the list's indicators are reset.
	 */
	public JSONParserInterface getjSONParserInterface() {
		return jSONParserInterface;
	}

	public void setjSONParserInterface(JSONParserInterface jSONParserInterface) {
		this.jSONParserInterface = jSONParserInterface;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order, container,false);

        try {

			// Runs first because the list view and adapter it sets up are used by the loading code
			// below.
			initView(view);

			// Clears stored orders before the first page is fetched.
			int del = OrderListManager.getInstance(getActivity()).deleteAll();
			OALog.e(OALog.getTag(),"---onCreateView--->del="+del);

			// The url of the first page is kept so that refresh repeats it; load-more builds the
			// next page's url.
			url = getOrderFragmentListUrl();
			// Uses the url built while curpage is still 1.
			loadList(url);

			orderfragment_list.setOnRefreshListener(new SuperPullAndLoadRefreshListView.OnRefreshListener() {
				@Override
				public void onRefresh() {

					setVisibility();
					((MainActivity)getActivity()).closeInput();
					reloadList();
				}
			});

			orderfragment_list.setOnLoadListener(new SuperPullAndLoadRefreshListView.OnLoadMoreListener() {
				@Override
				public void onLoadMore() {

					// With totalPage "3", curpage 3 loads page 3 and curpage 4 shows the
					// no-more-data toast; with no good response yet, totalPage is null and the
					// first toast is shown.
					if (totalPage != null && !totalPage.equals("")) {
						int total = Integer.parseInt(totalPage);
						if (curpage <= total) {
							loadList(getOrderFragmentListUrl());

						} else {

							((MainActivity)getActivity()).showToast(getActivity().getResources().getString(R.string.common_no_data2),"error");
							orderfragment_list.onLoadMoreComplete();
						}

					} else {
						((MainActivity)getActivity()).showToast(getActivity().getResources().getString(R.string.common_no_data1),"error");
						orderfragment_list.onLoadMoreComplete();
					}


					setVisibility();
					((MainActivity)getActivity()).closeInput();

				}
			});
        }catch (Exception e)
        {
            e.printStackTrace();

            orderfragment_list.onRefreshComplete();
            orderfragment_list.onLoadMoreComplete();
        }

		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		try
		{
			// Any exception from the base call is printed and ignored.
			super.onActivityCreated(savedInstanceState);
		}catch (Exception e)
		{
			e.printStackTrace();
		}


	}

	public abstract void onClick(View v);

	public abstract void setVisibility();

	public abstract  void initView(View view);

	public abstract String getOrderFragmentListUrl();

	/**
	 * Both branches are the same: curpage goes back to 1 and the stored first-page url is posted
	 * again.
	 */
	public void reloadList() {

		if (adapter != null) {
			curpage = 1;
			paperSize = 10;
			loadList(url);

		}else
		{
			curpage = 1;
			paperSize = 10;
			loadList(url);
		}
	}

	public void loadList(final String url) {

		((MainActivity)getActivity()).getAsysHttpClientInstance().post(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Only status 200 is parsed; another success code leaves the refresh and load-more
				// indicators as they are.
				if (statusCode == 200){

					try {
						OALog.d(OALog.getTag(),"--->url="+url);
						parseDataAndSave(responseBody);

					} catch (Exception e) {
						e.printStackTrace();
						orderfragment_list.onRefreshComplete();
						orderfragment_list.onLoadMoreComplete();
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				error.printStackTrace();

				// Indicators are reset before the activity check, so they stop even when the
				// fragment is detached.
				orderfragment_list.onRefreshComplete();
				orderfragment_list.onLoadMoreComplete();
				if (getActivity() == null) {
					return;
				}
				if (statusCode == 408) {

					((MainActivity)getActivity()).showToast(getActivity().getResources().getString(R.string.label_common_load_failure),"error");

				} else {

					((MainActivity)getActivity()).showToast(getActivity().getResources().getString(R.string.label_common_load_failure),"error");
				}
			}
		});

	}

	/* result: "0" 成功, "1" 加载失败, "-1" 无数据 */

	protected void parseDataAndSave(byte[] responseBody) throws Exception {

		try{
			String jsonString = new String(responseBody);
			JSONObject obj = new JSONObject(jsonString);

			descript = obj.getString("descript");
			result = obj.getString("result");

			// A looser test than the handler's: result must contain "0" and descript contain "功",
			// while the handler needs result equal to "0" and descript containing "成功", so a page
			// that passes only here is never shown.
			if (result.contains("0") && descript.contains("功")) {

				String totalCount = obj.getString("totalcount");
				String curPage = obj.getString("curpage");
				String list = obj.getString("list");
				totalPage = obj.getString("totalpage");

				OALog.e(OALog.getTag(), "-->descript=" + descript + "-->result=" + result +"-->totalCount="+totalCount+"-->curPage="+curPage+"-->totalPage="+totalPage);
				OALog.e(OALog.getTag(), "---->list=" + list);

				JSONArray ary = new JSONArray(list);
				OALog.e(OALog.getTag(), "---->ary=" + ary+"---->ary.length()="+ary.length());

				if (ary.length() > 0) {
					// 稍作等待
					Thread.sleep(500);
					try {

						// The first page clears the stored orders and is always sent to the
						// handler; later pages are sent only when the parse is non-empty and an
						// adapter exists.
						if (curpage == 1) {
							int del = OrderListManager.getInstance(getActivity()).deleteAll();
							OALog.e(OALog.getTag(), "parseDataAndSave-->del=" + del);

							lists = (List<T>)jSONParserInterface.parse(getActivity(), ary);

							OALog.e(OALog.getTag(), "-->curpage=" + curpage);
							OALog.e(OALog.getTag(), "-->paperSize=" + paperSize);

							mHandler.sendEmptyMessage(NOTIF_UI);

						} else if (curpage > 1) {

							lists = (List<T>) jSONParserInterface.parse(getActivity(), ary);

							OALog.e(OALog.getTag(), "-->curpage=" + curpage);
							OALog.e(OALog.getTag(), "-->paperSize=" + paperSize);

							if(!lists.isEmpty())
							{
								OALog.e(OALog.getTag(), "-->paperSize*curpage=" + paperSize * curpage);
								if (adapter != null)
								{
									mHandler.sendEmptyMessage(NOTIF_UI);
								}
								else
								{
									orderfragment_list.onRefreshComplete();
									orderfragment_list.onLoadMoreComplete();
								}
							}
							else
							{
								orderfragment_list.onRefreshComplete();
								orderfragment_list.onLoadMoreComplete();
							}

						}

					} catch (Exception e) {
						e.printStackTrace();
						orderfragment_list.onRefreshComplete();
						orderfragment_list.onLoadMoreComplete();
					}
				} else {
					// An empty page only stops the indicators; curpage is not advanced, so the
					// next load-more asks for the same page.
					orderfragment_list.onRefreshComplete();
					orderfragment_list.onLoadMoreComplete();
				}
			}else if (result.equals("1")) {

				((MainActivity)getActivity()).showToast(getActivity().getResources().getString(R.string.label_common_load_failure),"error");
				orderfragment_list.onRefreshComplete();
				orderfragment_list.onLoadMoreComplete();
			} else if (result.equals("-1")) {

				((MainActivity)getActivity()).showToast(getActivity().getResources().getString(R.string.common_no_data1),"error");
				orderfragment_list.onRefreshComplete();
				orderfragment_list.onLoadMoreComplete();
			}
		}catch (Exception e)
		{
			e.printStackTrace();
			orderfragment_list.onRefreshComplete();
			orderfragment_list.onLoadMoreComplete();
		}

	}

	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case NOTIF_UI:
				{
					try {

							// Same test as above, stricter, applied on the handler thread before
							// touching the adapter.
							if (result.equals("0")&& descript.contains("成功")) {
								if (curpage == 1) {

									if (adapter != null) {
										// Clears the adapter when the new page is non-empty,
										// before the new rows are set.
										empty();
									}
									// A new first page forgets the positions marked paid or cancellable.
									adapter.clearPositionOfFront();
									adapter.clearPositionOfOperation();
									adapter.refreshDataCollection(lists);
									// After page 1 is shown curpage becomes 2, so the next
									// getOrderFragmentListUrl builds page 2.
									curpage++;

									orderfragment_list.onRefreshComplete();
									orderfragment_list.onLoadMoreComplete();

								} else if (curpage > 1) {

									// A later page is appended and the list redrawn, then curpage
									// moves on by one.
									adapter.appendDataCollection(lists);
									adapter.notifyDataSetChanged();

									curpage++;
									orderfragment_list.onRefreshComplete();
									orderfragment_list.onLoadMoreComplete();
								}

							}
					}catch (Exception e)
				   {
					   e.printStackTrace();
					   orderfragment_list.onRefreshComplete();
					   orderfragment_list.onLoadMoreComplete();
				   }
				}
				break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	protected void empty() {
		// Tests the newly parsed lists, not the adapter's current contents.
		if (!lists.isEmpty()) {
			adapter.emptyDataCollection();
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onDisplayImage(XRoundImageView imageView, String url) {
		((MainActivity)getActivity()).displayImage(url, imageView);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}
}
