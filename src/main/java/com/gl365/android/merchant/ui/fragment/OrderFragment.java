/*
 * Shows the signed-in merchant's order list in pages, with pull-to-refresh, automatic load-more,
 * filters (all, completed, cancelled), keyword search and order cancellation. Each
 * get…RequestParams method builds a signed request; loadList posts it to one endpoint, and the
 * shared loadListAsyncHttpResponseHandler passes the JSON reply to parseDataAndSave and
 * parseDetailDataList. Those fill lists and post NOTIF_UI to mHandler, which replaces the adapter
 * rows on page 1, appends them on later pages, and advances curpage. Callers reset curpage to 1
 * before a fresh load and set urlState, so that refresh and load-more rebuild the same kind of
 * request. Network-state events come through EventBus, registered in onCreateView and unregistered
 * in onDestroy.
 */
package com.gl365.android.merchant.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.datamanager.OrderListManager;
import com.gl365.android.merchant.entity.EventHandle;
import com.gl365.android.merchant.entity.OrderListEntity;
import com.gl365.android.merchant.ui.MainActivity;
import com.gl365.android.merchant.ui.order.OrderDetailActivity;
import com.gl365.android.merchant.ui.order.OrderUIKit;
import com.gl365.android.merchant.ui.order.adapter.OrderListAdapter;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.JSONParser;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.widget.AlertDialog;
import com.gl365.android.merchant.widget.ClearEditText;
import com.gl365.android.merchant.widget.SuperPullAndLoadRefreshListView;
import com.gl365.android.merchant.widget.XRoundImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONObject;

/*  <pre>
 *  
 *  Module:OrderFragment.java  
 *   
 *  Comment:订单页面的主界面调用
 *   
 *  </pre>
 */
public class OrderFragment extends Fragment implements View.OnClickListener, OrderListAdapter.displayImageListener,
                                                        OrderListAdapter.showDialogListener, OrderListAdapter.onAddNumListener,
                                                        SuperPullAndLoadRefreshListView.OnRefreshListener,
                                                        SuperPullAndLoadRefreshListView.OnLoadMoreListener {


    protected static final int FIRST_IN_ACTIVITY = 32;
	protected static final int NOTIF_TO_PARSE_DATA = 31;
    /**
     * The only message code mHandler acts on; parseDetailDataList sends it after lists holds a
     * newly parsed page.
     */
    protected static final int NOTIF_UI = 30;

    private SuperPullAndLoadRefreshListView orderfragment_list;
    private LinearLayout li_search_order, li_filter_order;
    private TextView tv_filter_cancle, tv_filter_allorder, tv_filter_completed,
                           tv_orderfargment_search;
    private ClearEditText et_input_search;//搜索的输入框
    private ClearEditText et_input_search_popu;//从搜索界面获得搜索关键词
    /**
     * curpage is the next page to request, not the page on screen: mHandler increments it after
     * showing a page, so once page 1 is displayed it is 2. paperSize is sent as pagesize. urlState
     * picks the request builder that reloadList and onLoadMore use.
     */
    private int curpage = 1, paperSize = 10, countFilter = 1, countSearch = 1, urlState = 0;//urlstate=0,1,2,3分别代表全部订单,已完成,退单，搜索的订单四种状态
    private LinearLayout li_filter, li_search;
    /**
     * Filled from the last list response; totalPage stays null until a successful response has
     * arrived, and onLoadMore refuses to load until then.
     */
    private String totalPage, descript, result;
    private AlertDialog alertDialog = null;
    private PopupWindow popupWindow, popupWindow2;
    private LayoutInflater inflater;//布局加载器
	/**
	 * Replaced by each parsed page rather than accumulated; mHandler hands it to the adapter,
	 * which either replaces or appends its rows.
	 */
	List<OrderListEntity> lists;//保存列表数据集合的对象
	private OrderListAdapter adapter;
	private TextView tv_no_data;

    /**
     * Shared by every list request, whatever the filter. A failure only stops the refresh and
     * load-more indicators, leaving the rows and curpage as they were; a success with a status
     * other than 200 does nothing.
     */
    private AsyncHttpResponseHandler loadListAsyncHttpResponseHandler = new AsyncHttpResponseHandler() {

        @Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			if(statusCode == HttpStatus.SC_OK){
				try {
					// parseDataAndSave catches its own exceptions, so this catch only sees errors
					// that escape it.
					parseDataAndSave(responseBody);
				} catch (Exception e) {
					e.printStackTrace();
					setListviewHandleDatasCompleted();
				}
			}
		}

        @Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        	setListviewHandleDatasCompleted();
		}

    };

    /**
     * 收到数据解析完成的消息后，更新列表界面
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler is built in a field initializer, so it runs on the looper of the thread
            // that creates the fragment; this is where the adapter is changed and notified.
            switch (msg.what) {
	            case NOTIF_UI:
	            	try {
		            	// Page 1 means a fresh load (refresh, filter, search or reload after a
		            	// cancel), so the old rows are emptied before the new page is set.
		            	if (curpage == 1) {
			            	// lists here is the page just parsed; the adapter is emptied only when
			            	// that page has rows.
			            	if(adapter != null && !lists.isEmpty()){
			            		adapter.emptyDataCollection();
			            		adapter.notifyDataSetChanged();
			            	}
		                    // Clears the adapter's remembered front and operation positions, which
		                    // refer to rows that are being replaced.
		                    clearAdapterDatas();
		            		adapter.refreshDataCollection(lists);
		                    // Advancing only after display keeps curpage in step with the rows
		                    // shown; a failed or empty load leaves it unchanged, so the same page
		                    // is requested again.
		                    curpage++;
		                    setListviewHandleDatasCompleted();
		            	} else if (curpage > 1) {
		            		adapter.appendDataCollection(lists);
		            		adapter.notifyDataSetChanged();
		            		curpage++;
		            		setListviewHandleDatasCompleted();
		            	}
	            	} catch (Exception e) {
	        			e.printStackTrace();
	        			setListviewHandleDatasCompleted();
	        		}
	                break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 接口回调具体实现
     */
    OrderDetailActivity.CancleOrderSuccessListener cancleOrderSuccessListener = new OrderDetailActivity.CancleOrderSuccessListener() {
		
		@Override
		public void onCancleOrderSuccessAtOrderDetailActivity() {
			// Called back through OrderUIKit when the detail screen reports a successful cancel;
			// the stored positions are cleared first because row positions change after the
			// reload.
			if(adapter != null){
				adapter.clearPositionOfFront();
            	adapter.clearPositionOfOperation();
            	OALog.e(OALog.getTag(), "--------------账单详情撤单接口回调------------------");
			}
			// Reloads from page 1 with the all-orders request, whatever urlState holds; urlState
			// keeps its value, so a later refresh rebuilds the previously selected filter.
			curpage = 1;
            RequestParams url = getOrderFragmentListRequestParams();
            loadList(url);
		}
	};

    /**
     * 
     * <pre>
     * 创建Fragment视图
     * </pre>
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        try {
            // EventBus rejects a second registration of the same subscriber, and this method can
            // run again when the view is recreated while the fragment lives on.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            initView(view);
            // Empties the locally stored order list before the first request; the returned deleted
            // count is only logged.
            int del = OrderListManager.getInstance(getActivity()).deleteAll();
        	OALog.e(OALog.getTag(), "---onCreateView--->del="+del);
            // Each new view starts on page 1 of the unfiltered list, with no stale adapter
            // positions.
            curpage = 1;
            urlState = 0;
            clearAdapterDatas();
            RequestParams params = getOrderFragmentListRequestParams();
            loadList(params);
            // Hands the cancel listener to OrderUIKit so that a cancel made on the detail screen
            // reloads this list.
            OrderUIKit.init(getActivity(), cancleOrderSuccessListener);
            OrderUIKit.setCancleOrderSuccessListener(cancleOrderSuccessListener);
        } catch (Exception e) {
            e.printStackTrace();
            setListviewHandleDatasCompleted();
        }
        return view;
    }

    /**
     * Resets only the adapter's stored positions; the rows themselves are left in place.
     */
    private void clearAdapterDatas() {
        if (adapter != null) {
            adapter.clearPositionOfFront();
            adapter.clearPositionOfOperation();
        }
    }

    /**
     * 
     * <pre>
     * 初始化控件
     * </pre>
     * @param view
     *
     */

    private void initView(View view) {
    	orderfragment_list = (SuperPullAndLoadRefreshListView) view.findViewById(R.id.orderfragment_list);
    	// Load-more fires on its own when the end of the list is reached, calling onLoadMore
    	// through the listener set below.
    	orderfragment_list.setAutoLoadMore(true);
    	orderfragment_list.setCanLoadMore(true);
    	orderfragment_list.setCanRefresh(true, "order_fragment");
    	orderfragment_list.setOnRefreshListener(this);
    	orderfragment_list.setOnLoadListener(this);
    	li_filter = (LinearLayout) view.findViewById(R.id.li_filter);
    	li_search = (LinearLayout) view.findViewById(R.id.li_search);
        // The fragment serves as the adapter's image, dialog and counter listener, so row actions
        // come back to onDisplayImage, onShowDialog and onFilterOrSearchAddNum.
        adapter = new OrderListAdapter(getActivity(),lists, this, this,this);
        orderfragment_list.setAdapter(adapter);
        LinearLayout li_merchant_back = (LinearLayout) view.findViewById(R.id.li_merchant_back);
        li_search_order = (LinearLayout) view.findViewById(R.id.li_search_order);
        li_filter_order = (LinearLayout) view.findViewById(R.id.li_filter_order);
        TextView top_bar_title = (TextView) view.findViewById(R.id.top_bar_title);
        top_bar_title.setText(getActivity().getResources().getString(R.string.main_order));
        li_merchant_back.setOnClickListener(this);
        li_search_order.setOnClickListener(this);
        li_filter_order.setOnClickListener(this);
        RelativeLayout rl_no_netword = (RelativeLayout) view.findViewById(R.id.rl_netword_orderfragment);
        rl_no_netword.setOnClickListener(this);
        //搜索按钮不可见
		ImageView iv_search_order_im = (ImageView) view.findViewById(R.id.iv_search_order_im);
		// Searching is opened from li_search_order's popup instead, so this icon is hidden.
		iv_search_order_im.setVisibility(View.GONE);
        //以下处理过滤
        tv_filter_cancle = (TextView) view.findViewById(R.id.tv_filter_cancle);
        tv_filter_cancle.setOnClickListener(this);
        tv_filter_allorder = (TextView) view.findViewById(R.id.tv_filter_allorder);
        tv_filter_allorder.setOnClickListener(this);
        tv_filter_completed = (TextView) view.findViewById(R.id.tv_filter_completed);
        tv_filter_completed.setOnClickListener(this);
        //以下处理搜索
        tv_orderfargment_search = (TextView) view.findViewById(R.id.tv_orderfargment_search);
        tv_orderfargment_search.setOnClickListener(this);
        et_input_search = (ClearEditText) view.findViewById(R.id.et_input_search);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);

        // A single dialog is built once; onShowDialog sets its buttons, title and message again
        // before every show.
        alertDialog = new AlertDialog(getActivity());
        alertDialog.builder();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * 重写fragment销毁事件
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * <pre>
     * 重新加载，刷新后便调用
     * </pre>
     *
     */
    protected void reloadList() {
        // A refresh always restarts at page 1 with 10 rows per page, then repeats the request type
        // that urlState selects.
        curpage = 1;
        paperSize = 10;
        if (adapter != null) {
        	adapter.clearPositionOfFront();
        	adapter.clearPositionOfOperation();
        }
        if (urlState == 0) {
            RequestParams url = getOrderFragmentListRequestParams();
            loadList(url);
        } else if (urlState == 1) {
            RequestParams url = getCompletedOrderDataRequestParams();
            loadList(url);
        } else if (urlState == 2) {
            RequestParams url = getCancledOrderDataRequestParams();
            loadList(url);
        } else if (urlState == 3) {
            // urlState only becomes 3 in the search-confirm branch, which first reads
            // et_input_search_popu, so the field is set whenever this branch runs.
            String input = et_input_search_popu.getText().toString();
            if (input != null && !input.equals("")) {
                RequestParams url = getSearchDataRequestParams(input);
                loadList(url);
            } else {
                ((MainActivity) getActivity()).showToast("请输入内容后再试...", "error");
                // With no keyword nothing is sent, so the pull-to-refresh spinner has to be
                // stopped here.
                setListviewHandleDatasCompleted();
            }
        }
    }

    /**
     * 加载订单数据
     *
     * @param params
     */
    private void loadList(RequestParams params) {
		OALog.e(OALog.getTag(),
				"--当前加载的"
						+ "------Url()-->url=https://api.merchant.example/appserver/agentapp.action?" + params);
    	// The client comes from the hosting MainActivity, so this fragment only works inside that
    	// activity; the reply always goes to the shared list handler.
    	AsyncHttpClient client = ((MainActivity) getActivity()).getAsysHttpClientInstance();
        client.post("https://api.merchant.example/appserver/agentapp.action?", params, loadListAsyncHttpResponseHandler);
    }

    /**
     * <pre>
     * 数据全部加载完毕后,更新数据
     * </pre>
     * @param responseBody
     * @throws Exception
     *
     */
	protected void parseDataAndSave(byte[] responseBody) throws Exception {
		try {
			// Decodes the body with the platform default charset.
			String jsonString = new String(responseBody);
	        JSONObject obj = new JSONObject(jsonString);
	        descript = obj.getString("descript");
	        result = obj.getString("result");
			// Success needs a result that contains "0" and a descript that contains the
			// post_descript string resource; on success the paging fields are read, and a missing
			// one throws and stops the indicators through the outer catch.
			if (result.contains("0") && descript.contains(getActivity().getResources().getString(R.string.post_descript))) {
		        String totalCount = obj.getString("totalcount");
		        String curPage = obj.getString("curpage");
		        String list = obj.getString("list");
		        totalPage = obj.getString("totalpage");
				OALog.e(OALog.getTag(), "-->descript=" + descript +"-->result=" + result +"-->totalCount=" + totalCount +"-->curPage=" + curPage +"-->totalPage=" + totalPage);
				OALog.e(OALog.getTag(), "---->list="+list);
				JSONArray ary = new JSONArray(list);
				OALog.e(OALog.getTag(), "---->ary="+ary+"---->ary.length()="+ary.length());
				// If the array is empty, nothing is posted to mHandler and curpage stays put.
				if (ary.length() > 0) {
					// Pauses the thread that delivers the response for half a second before
					// parsing.
					Thread.sleep(500);
					try {
						parseDetailDataList(ary);
					} catch (Exception e) {
						e.printStackTrace();
						setListviewHandleDatasCompleted();
					}
					// Hides the no-data text once a page with rows has been parsed.
					tv_no_data.setVisibility(View.INVISIBLE);
				} else {
					showNoData();
				}
			} else if (result.equals("1")) {
				setListviewHandleDatasCompleted();
			} else if (result.equals("-1")) {
				showNoData();
			}
		} catch (Exception e) {
			e.printStackTrace();
			setListviewHandleDatasCompleted();
		}
	}

	/** Ends the indicators; on page 1 the rows are cleared and the no-data text shown. */
	private void showNoData() {
		// The indicators always stop, but the rows are cleared only on page 1, so an empty page 3
		// just ends load-more and keeps pages 1 and 2 on screen.
		setListviewHandleDatasCompleted();
		if (curpage == 1) {
			tv_no_data.setVisibility(View.VISIBLE);
			if (adapter != null) {
        		adapter.emptyDataCollection();
        		adapter.notifyDataSetChanged();
        	}
		}
	}
	
	/**
	 * 
	 * <pre>
	 * 将数据列表传给适配器
	 * </pre>
	 * @param ary
	 *
	 */
	private void parseDetailDataList(JSONArray ary) {
		// On page 1 the local order store and the previous page's list are cleared before the new
		// page is parsed.
		if (curpage == 1) {//当为第一页时,首先删除账单列表中所有数据
			int del = OrderListManager.getInstance(getActivity()).deleteAll();
        	OALog.e(OALog.getTag(), "parseDataAndSave-->del="+del);
        	if(lists != null){
        		lists.clear();
        	}
			// JSONParser turns the array into entities with the activity as context; the list it
			// returns replaces the field.
			lists = JSONParser.parse(getActivity(),ary);
			OALog.e(OALog.getTag(), "-->curpage=" + curpage);
			OALog.e(OALog.getTag(), "-->paperSize=" + paperSize);
			// On page 1 NOTIF_UI is sent even if parsing produced no entities, so the adapter is
			// still refreshed.
			mHandler.sendEmptyMessage(NOTIF_UI);
		} else if (curpage > 1) {
			lists = JSONParser.parse(getActivity(),ary);
			OALog.e(OALog.getTag(), "-->curpage=" + curpage);
			OALog.e(OALog.getTag(), "-->paperSize=" + paperSize);
			// A later page that parses to nothing sends no message, so curpage stays put and the
			// next load-more asks for the same page.
			if (!lists.isEmpty()) {
				OALog.e(OALog.getTag(), "-->paperSize*curpage=" + paperSize*curpage);
					if (adapter != null) {
						
						mHandler.sendEmptyMessage(NOTIF_UI);
					}
			}
		}
	}
	@Override
	public void onClick(View v) {
		// The network banner opens the activity's settings screen; the filter and search bars each
		// open a new popup.
		switch (v.getId()) {
			case R.id.rl_netword_orderfragment:
				((MainActivity) getActivity()).startToSetting();
				break;
			case R.id.li_filter_order:
				showFilterPopuwindow();
				break;
			case R.id.li_search_order:
				showSearchPopuwindow();
				break;
		}
	}

    /**
	 * 显示搜索订单的PopupWindows
	 */
	private void showSearchPopuwindow() {
		// A new popup is inflated each time; the true argument makes it focusable, so its input
		// field can take text.
		inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View popupWindowView_search = inflater.inflate(
				R.layout.popuwindow_layout_search, null);
		popupWindow = new PopupWindow(popupWindowView_search,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background must be set for a PopupWindow to be dismissed by a touch outside it; a
		// fully transparent one is used.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAsDropDown(li_search_order);
		WindowManager.LayoutParams params = getActivity().getWindow()
				.getAttributes();
		// Dims the activity window to 0.4 alpha while the popup is open; the dismiss listener
		// below restores it to 1.
		params.alpha = 0.4f;
		getActivity().getWindow().setAttributes(params);
		popupWindow.setAnimationStyle(R.style.popupWindowAnimation);
		popupWindow.update();
		TextView tv_search_confirm = (TextView) popupWindowView_search
				.findViewById(R.id.tv_search_confirm);
		// Kept in a field because reloadList and onLoadMore read the keyword from it later while
		// urlState is 3.
		et_input_search_popu = (ClearEditText) popupWindowView_search
				.findViewById(R.id.et_input_search);
		tv_search_confirm.setOnClickListener(new PopuWindowOnClickListener());
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getActivity()
						.getWindow().getAttributes();
				params.alpha = 1f;
				getActivity().getWindow().setAttributes(params);
			}
		});
	}

	/**
	 * 显示过滤订单的PopupWindows
	 */
	private void showFilterPopuwindow() {
		inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupWindowView_filter = inflater.inflate(R.layout.popuwindow_layout_filter, null);
		// Wrap-content width, unlike the full-width search popup; dimming and dismissing work the
		// same way.
		popupWindow2 = new PopupWindow(popupWindowView_filter,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popupWindow2.setBackgroundDrawable(dw);
		popupWindow2.showAsDropDown(li_filter_order);
		WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
		params.alpha = 0.4f;
		getActivity().getWindow().setAttributes(params);
		popupWindow2.setAnimationStyle(R.style.popupWindowAnimation);
		popupWindow2.update();
		TextView tv_all = (TextView) popupWindowView_filter.findViewById(R.id.tv_filter_allorder);
		TextView tv_cpl = (TextView) popupWindowView_filter.findViewById(R.id.tv_filter_completed);
		TextView tv_cld = (TextView) popupWindowView_filter.findViewById(R.id.tv_filter_cancled);
		// The three options share one handler class, which tells them apart by view id.
		tv_all.setOnClickListener(new PopuWindowOnClickListener());
		tv_cpl.setOnClickListener(new PopuWindowOnClickListener());
		tv_cld.setOnClickListener(new PopuWindowOnClickListener());
		popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
				params.alpha = 1f;
				getActivity().getWindow().setAttributes(params);
			}
		});
	}
	
	/**
	 *	刷新操作，回调接口 
	 *
	 */
	@Override
	public void onRefresh() {
		// Closes the inline filter and search bars and the keyboard before reloading from page 1.
		hideSearchLayout();
		hideFilterLayout();
		((MainActivity) getActivity()).closeInput();
		reloadList();
	}
	
	/**
	 *	上拉加载，回调接口 
	 *
	 */
	@Override
	public void onLoadMore() {
		// totalPage comes from a successful list response; with none yet there is nothing to page
		// through, so the indicator just stops.
		if (totalPage != null && !totalPage.equals("")) {
			int total = Integer.parseInt(totalPage);
			// curpage is the page to fetch next, e.g. with totalPage "3" pages 1 to 3 load and,
			// once curpage reaches 4, load-more only stops the indicator.
			if(curpage <= total){
				if (urlState == 0) {
					RequestParams url = getOrderFragmentListRequestParams();
					loadList(url);
				} else if (urlState == 1) {
					RequestParams url = getCompletedOrderDataRequestParams();
					loadList(url);
				} else if (urlState == 2) {
					RequestParams url = getCancledOrderDataRequestParams();
					loadList(url);
				} else if (urlState == 3) {
					String input = et_input_search_popu.getText().toString();
					if (input != null && !input.equals("")) {
						RequestParams url = getSearchDataRequestParams(input);
						loadList(url);
					} else {
						((MainActivity) getActivity()).showToast("请输入内容后再试...", "error");
						setListviewHandleDatasCompleted();
					}
				}
			}else {
				setListviewHandleDatasCompleted();
			}
			hideSearchLayout();
			hideFilterLayout();
			((MainActivity) getActivity()).closeInput();
		} else {
			setListviewHandleDatasCompleted();
		}
	}

	/*
	 * 设置控件刷新、空间加载完成状态
	 */
	private void setListviewHandleDatasCompleted() {
		// Both calls are made because the caller does not know whether a refresh or a load-more
		// started the request; the null check covers calls that arrive before initView has set the
		// list.
		if(orderfragment_list != null){
			orderfragment_list.onRefreshComplete();
			orderfragment_list.onLoadMoreComplete();
		}
	}
	
	/**
	 * 隐藏过滤的布局
	 */
	private void hideFilterLayout(){
		// Each hide of a visible bar increments the matching counter, as onFilterOrSearchAddNum
		// and onStop also do.
		if(li_filter.getVisibility() == View.VISIBLE){
			countFilter++;
        	li_filter.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 隐藏搜索的布局
	 */
	private void hideSearchLayout() {
    	if(li_search.getVisibility() == View.VISIBLE){
        	countSearch++;
        	li_search.setVisibility(View.INVISIBLE);
    	}
	}
	
	/**
	 * 设置搜索PopupWindow消失
	 */
    private void setSearchPopuwindowDismiss() {
        // Dismissing runs the popup's dismiss listener, which restores the window alpha.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

	/**
	 * 设置过滤PopupWindow消失
	 */
    private void setFilterPopuwindowDismiss() {
        if (popupWindow2 != null && popupWindow2.isShowing()) {
            popupWindow2.dismiss();
        }
    }

    /**
     * 实现 showDialogListener接口，弹出撤单确认框
     * @param cancancel
     * @param voucherid
     * @param vipsn
     * @param billmoney
     */
	@Override
	public void onShowDialog(final String cancancel, final String voucherid, final String vipsn, final String billmoney) {
		// All four values must be non-empty. cancancel "1" means the order cannot be cancelled;
		// "0" asks for confirmation; any other value does nothing.
		if (cancancel != null && !cancancel.equals("") && vipsn != null && !vipsn.equals("")
				&& voucherid != null && !voucherid.equals("") && billmoney != null && !billmoney.equals("")) {
			if (cancancel.equals("1")) {
				((MainActivity) getActivity()).showToast("该账单无法执行此操作...", "error");
			} else if (cancancel.equals("0")) {
				alertDialog.setNegativeButton("", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
					}
				});
				// The confirm action uses the values captured when the dialog was opened.
				alertDialog.setPositiveButton("", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doCancleOrder(voucherid, vipsn, billmoney);
					}
				});
				// The dialog cannot be dismissed with the back button.
				alertDialog.setCancelable(false);
				alertDialog.setTitle(getActivity()
						.getString(R.string.dialog_hint));
				alertDialog.setMsg("确定要撤销 \"" + voucherid + "\" 账单?");
				alertDialog.show();

			}
		} else {
			((MainActivity) getActivity()).showDialog("", "", "提示:", "当前账单无法操作...", false, null);
		}
	}
	
	/**
	 * <pre>
	 * 请求删除该账单，处理后重新加载列表
	 * </pre>
	 * @param ordersn
	 * @param vipsn
	 *
	 */
	protected void doRemoveOrder(String ordersn, String vipsn) {
		// Sends the removal command, then reloads the list on any HTTP 200 reply, whether or not
		// the reported result was a success.
		RequestParams url = getItemRemoveOrderRequestParams(ordersn, vipsn);
		OALog.e(OALog.getTag(), "------->url=https://api.merchant.example/appserver/agentapp.action?"+ url);
		((MainActivity) getActivity()).getAsysHttpClientInstance().post("https://api.merchant.example/appserver/agentapp.action?",
				url, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// The reply may arrive after the fragment has been detached, when getActivity
				// returns null.
				if (getActivity() == null) {
					return;
				}
 				((MainActivity) getActivity()).showToast(getActivity().getResources().getString(R.string.http_fail),"error");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == HttpStatus.SC_OK) {
					try {
						String jsonString = new String(responseBody);
						JSONObject obj = new JSONObject(jsonString);
						String resultCancle = obj.getString("result");
						String descript = obj.getString("descript");
						if (resultCancle.equals("0") && descript.contains(getActivity().getResources()
								.getString(R.string.post_descript))) {
							((MainActivity) getActivity()).showToast("处理此账单成功!","");
						} else if (resultCancle.equals("1")) {
							((MainActivity) getActivity()).showToast("操作失败，请稍后再试!", "error");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Runs after the try block, so the list reloads even if the reply could not be
					// parsed.
					reloadList();
				}
			}
		});
	}

	/**
	 * <pre>
	 * 执行撤单请求，成功后重新加载列表
	 * </pre>
	 * @param voucherid
	 * @param vipsn
	 * @param billmoney
	 *
	 */
	protected void doCancleOrder(String voucherid,final String vipsn, String billmoney) {
		// The reply decides whether the list reloads; on success reloadList restarts at page 1
		// with the current filter.
		RequestParams params = getItemCancleOrderRequestParams(voucherid, vipsn, billmoney);
		OALog.e(OALog.getTag(), "------->url=https://api.merchant.example/appserver/agentapp.action?"+params);
		((MainActivity) getActivity()).getAsysHttpClientInstance().post("https://api.merchant.example/appserver/agentapp.action?",
				params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				if (getActivity() != null) {
					((MainActivity) getActivity()).showToast("账单操作失败!", "error");
				}
				// Stops the indicators whether or not the fragment is still attached.
				setListviewHandleDatasCompleted();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				if (statusCode == HttpStatus.SC_OK) {
					try {
						String jsonString = new String(responseBody);
						JSONObject obj = new JSONObject(jsonString);
						String resultCancle = obj.getString("result");
						String descript = obj.getString("descript");
						// Same success test as the list reply: result exactly "0" and descript
						// containing the post_descript string.
						if (resultCancle.equals("0") && descript.contains(getActivity().getResources().getString(R.string.post_descript))) {
							((MainActivity) getActivity()).showToast("账单处理成功!", "");
							// Stored positions point at rows that the reload replaces, so they are
							// cleared first.
							clearAdapterDatas();
							OALog.e(OALog.getTag(), "------撤单成功后的清空适配器里面保存状态的list-------");
							reloadList();
						} else if (resultCancle.equals("1")) {
							((MainActivity) getActivity()).showToast("账单处理失败!" + descript, "error");
						}
					} catch (Exception e) {
						e.printStackTrace();
						setListviewHandleDatasCompleted();
					}
				}
			}

		});
	}
	  
    /**
     * 实现displayImageListener,图片显示的实现
     * @param imageView
     * @param url
     */
	@Override
	public void onDisplayImage(XRoundImageView imageView, String url) {
		((MainActivity) getActivity()).displayImage(url, imageView);
	}

	
	/**
	 * <pre>
	 * 全部账单列表的请求参数，C034
	 * </pre>
	 * @return
	 *
	 */
	private RequestParams getOrderFragmentListRequestParams() {
        // Returns null when there is no user id or it is the text "null", or when curpage is below
        // 1; in those cases loadList is given null.
        RequestParams params = null;
        String userid = MerchantSession.getSession().getCurrentMerchantEntry()
                        .getUserId();
		if (userid != null && !userid.equals("null") && curpage >= 1) {
			IAES iaes = new DfsNewAES();
			params = new RequestParams();
			String page = String.valueOf(curpage);
			String size = String.valueOf(paperSize);
			params.add("cmdid", "034");
			params.add("checkcode", "CHECKCODE_PLACEHOLDER");
			params.add("userid", userid);
			params.add("curpage", page);
			params.add("pagesize", size);
			// The sign is computed over the text form of every parameter added before it, so it
			// must stay last and any new parameter added above it becomes part of the signed text.
			params.add("sign", iaes.encode(params.toString()));
		}
		return params;
	}

    /**
     * 已完成账单列表的请求参数--C034
     * @return
     */
	private RequestParams getCompletedOrderDataRequestParams() {
        // Same as the all-orders request plus saletype 1, which the filter menu labels as
        // completed orders; unlike that request it does not check curpage.
        RequestParams params = null;
        String userid = MerchantSession.getSession().getCurrentMerchantEntry()
                        .getUserId();
		if (userid != null && !userid.equals("null")) {
			IAES iaes = new DfsNewAES();
			params = new RequestParams();
			String page = String.valueOf(curpage);
			String size = String.valueOf(paperSize);
			params.add("cmdid", "034");
			params.add("checkcode", "CHECKCODE_PLACEHOLDER");
			params.add("userid", userid);
			params.add("curpage", page);
			params.add("pagesize", size);
			params.add("saletype", "1");
			params.add("sign", iaes.encode(params.toString()));
		}
		return params;
	}
	
    /**
     * 删除账单的请求参数,接口C035
     * @return
     */
	private RequestParams getItemRemoveOrderRequestParams(String voucherid,String vipsn) {
        // Command 035 needs a voucher id, agent number, user id and vip number, all non-empty;
        // otherwise null is returned.
        RequestParams params = null;
        String agentsn = MerchantSession.getSession().getCurrentMerchantEntry()
                        .getAgentSn();
        String userid = MerchantSession.getSession().getCurrentMerchantEntry()
                        .getUserId();
		if (voucherid != null && !voucherid.equals("") && agentsn != null && !agentsn.equals("") && userid != null && !userid.equals("")
				&& vipsn != null && !vipsn.equals("")) {
			IAES iaes = new DfsNewAES();
			params = new RequestParams();
			params.add("cmdid", "035");
			params.add("checkcode", "CHECKCODE_PLACEHOLDER");
			params.add("voucherid", voucherid);
			params.add("agentsn", agentsn);
			params.add("vipsn", vipsn);
			params.add("userid", userid);
			params.add("sign", iaes.encode(params.toString()));
		}
		return params;
	}
    
    /**
     * 撤单接口--C036
     * @param voucherid
     * @param vipsn
     * @param billmoney
     * @return
     */
    private RequestParams getItemCancleOrderRequestParams(String voucherid, String vipsn, String billmoney) {
        // Command 036; billmoney is not checked here, since onShowDialog already requires it to be
        // non-empty before calling doCancleOrder.
        RequestParams params = null;
        String agentsn = MerchantSession.getSession().getCurrentMerchantEntry()
                        .getAgentSn();
		if (voucherid != null && !voucherid.equals("") && agentsn != null && !agentsn.equals("")
				&& vipsn != null && !vipsn.equals("")) {
			IAES iaes = new DfsNewAES();
			params = new RequestParams();
			params.add("cmdid", "036");
			params.add("checkcode", "CHECKCODE_PLACEHOLDER");
			params.add("voucherid", voucherid);
			params.add("agentsn", agentsn);
			params.add("vipsn", vipsn);
			params.add("billmoney", billmoney);
			params.add("sign", iaes.encode(params.toString()));
		}
		return params;
	}

	/**
	 * 返回搜索订单的网络参数
	 * @param input
	 * @return
	 */
    private RequestParams getSearchDataRequestParams(String input) {
        // Adds searchkey to the paged list command; null is returned when either the user id or
        // the keyword is empty.
        RequestParams params = null;
        String userid = MerchantSession.getSession().getCurrentMerchantEntry()
                        .getUserId();
		if (userid != null && !userid.equals("") && input != null && !input.equals("")) {
			IAES iaes = new DfsNewAES();
			params = new RequestParams();
			String page = String.valueOf(curpage);
			String size = String.valueOf(paperSize);
			params.add("cmdid", "034");
			params.add("checkcode", "CHECKCODE_PLACEHOLDER");
			params.add("userid", userid);
			params.add("curpage", page);
			params.add("pagesize", size);
			params.add("searchkey", input);
			params.add("sign", iaes.encode(params.toString()));
		} 
		return params;
	}

	/**
	 * 获得为已退单的数据列表，接口为C034,saletype=2
	 * @return
	 */
	private RequestParams getCancledOrderDataRequestParams() {
        // saletype 2 selects the cancelled orders shown by the filter's cancelled option.
        RequestParams params = null;
        String userid = MerchantSession.getSession().getCurrentMerchantEntry()
                        .getUserId();
		if (userid != null && !userid.equals("")) {
			IAES iaes = new DfsNewAES();
			params = new RequestParams();
			String page = String.valueOf(curpage);
			String size = String.valueOf(paperSize);
			params.add("cmdid", "034");
			params.add("checkcode", "CHECKCODE_PLACEHOLDER");
			params.add("userid", userid);
			params.add("curpage", page);
			params.add("pagesize", size);
			params.add("saletype", "2");
			params.add("sign", iaes.encode(params.toString()));
		} 
		return params;
	}
    
    /**
     * 搜索("s")或过滤("f")的计数加一
     */
	@Override
	public void onFilterOrSearchAddNum(String sOrf) {
		// "s" counts toward search, "f" toward filter; any other value, including null, is
		// ignored.
		if (sOrf != null && sOrf.equals("s")) {
        	countSearch++;
        } else if (sOrf != null && sOrf.equals("f")) {
        	countFilter++;
        }
	}

    /**
     * OnClickListener-监听事件
     * 
     */
    private class PopuWindowOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Each filter option hides the inline filter bar, clears stored positions, records its
            // urlState, restarts at page 1, loads and closes the popup.
            switch (v.getId()) {
                case R.id.tv_filter_allorder://过滤:全部账单
                	hideFilterLayout();
                	clearAdapterDatas();
                	urlState = 0;
    	    		curpage = 1;
    	            RequestParams url = getOrderFragmentListRequestParams();
    	            loadList(url);
                	setFilterPopuwindowDismiss();
                    break;
                case R.id.tv_filter_completed://过滤：已完成
                	hideFilterLayout();
                	clearAdapterDatas();
                	urlState = 1;
            		curpage = 1;
    	            RequestParams url1 = getCompletedOrderDataRequestParams();
    	            loadList(url1);
                	setFilterPopuwindowDismiss();
                    break;
                case R.id.tv_filter_cancled://过滤：退单
                	hideFilterLayout();
                	clearAdapterDatas();
                	urlState = 2;
            		curpage = 1;
    	            RequestParams url2 = getCancledOrderDataRequestParams();
    	            loadList(url2);
                	setFilterPopuwindowDismiss();
                    break;
                // An empty keyword leaves urlState and curpage unchanged and only shows a toast;
                // the popup closes in both cases.
                case R.id.tv_search_confirm://查询
                	((MainActivity) getActivity()).closeInput();
                	String input = et_input_search_popu.getText().toString();
                	if (input != null && !input.equals("")) {
                		clearAdapterDatas();
                		curpage = 1;
                		urlState = 3;
                		RequestParams url3 = getSearchDataRequestParams(input);
                		loadList(url3);
                	} else {
                		((MainActivity) getActivity()).showToast("搜索内容不能为空!", "error");
                	}
                	setSearchPopuwindowDismiss();
                	break;
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // On stop, a visible filter bar is removed from the layout (GONE, not INVISIBLE) and
        // counted like the other hides.
        if(li_filter.getVisibility() == View.VISIBLE){
        	li_filter.setVisibility(View.GONE);
        	countFilter++;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause so that the statistics library records the time spent on
        // this screen.
        StatService.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(getActivity());
    }
    
    /**
     * 接收事件
     * @param entity
     */
    public void onEventMainThread(EventHandle entity) {
        // EventBus calls methods named onEventMainThread on the main thread; the banner is looked
        // up in the activity's layout and is shown without a network connection and hidden once it
        // returns.
        if ("glmerchant.bus_no_network".equals(entity.getMsg())) {
            getActivity().findViewById(R.id.rl_netword_orderfragment).setVisibility(View.VISIBLE);
        } else if ("glmerchant.bus_ok_network".equals(entity.getMsg())) {
        	getActivity().findViewById(R.id.rl_netword_orderfragment).setVisibility(View.GONE);
        }
    }
}
