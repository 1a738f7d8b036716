/*
 * Shows the merchant's paged order list and lets the user filter it, search it, and cancel or
 * remove single orders. Top-bar clicks reach onClick, which opens a filter or search popup. The
 * popup's item clicks reach PopuWindowOnClickListener, which resets curpage to 1, builds a signed
 * list URL and passes it to the inherited loadList. Each URL builder encodes a parameter string
 * with iaes and appends the result as sign. Only getOrderFragmentListUrl creates iaes, so it must
 * run before any other builder. A cancel goes from onShowDialog through a confirm dialog to
 * doCancleOrder, which posts the request and may reload the list.
 */
package com.gl365.android.merchant.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.OrderListEntity;
import com.gl365.android.merchant.ui.MainActivity;
import com.gl365.android.merchant.ui.order.adapter.OrderListAdapter;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.JSONParserOrderList;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.widget.AlertDialog;
import com.gl365.android.merchant.widget.ClearEditText;
import com.gl365.android.merchant.widget.SuperPullAndLoadRefreshListView;
import com.gl365.android.merchant.widget.XRoundImageView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class OrderFragment3 extends OrderFragment2<OrderListEntity> {
	
	protected static final int NOTIF_UI = 30;
	protected static final int NOTIF_TO_PARSE_DATA = 31;
	protected static final int FIRST_IN_ACTIVITY = 32;
	
	/**
	 * Page size sent as pagesize by every list, filter and search URL, paired with the inherited
	 * curpage counter.
	 */
	private int paperSize = 10;
	
	private LinearLayout li_search_order;
	private LinearLayout li_filter_order;
	private LinearLayout li_filter;
	private LinearLayout li_search;
	private TextView tv_filter_allorder;
	private TextView tv_filter_completed;
	private TextView tv_filter_cancle;
	private TextView tv_orderfargment_search;

	private PopupWindow popupWindow;
	private PopupWindow popupWindow2;
	private LayoutInflater inflater;
	
	/**
	 * Search field of the most recent search popup; it is replaced each time that popup is opened
	 * and read when its confirm button is tapped.
	 */
	private ClearEditText et_input_search_popu;
	
	/**
	 * Last list URL chosen by a filter or search action; it is reassigned before each loadList
	 * call.
	 */
	private String url;
	
	List<OrderListEntity> lists;
	private AlertDialog alertDialog = null;
	
	/**
	 * Signer shared by all URL builders; only getOrderFragmentListUrl assigns it.
	 */
	private IAES iaes;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Installs the order-list JSON parser before the parent builds the view.
		setjSONParserInterface(new JSONParserOrderList());
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void initView(View view) {
		// The list loads more rows automatically and supports pull-to-refresh; the refresh key
		// "order_fragment" is passed through to the widget.
		orderfragment_list = (SuperPullAndLoadRefreshListView) view.findViewById(R.id.orderfragment_list);
		orderfragment_list.setAutoLoadMore(true);
		orderfragment_list.setCanLoadMore(true);
		orderfragment_list.setCanRefresh(true, "order_fragment");
		li_filter = (LinearLayout) view.findViewById(R.id.li_filter);
		li_search = (LinearLayout) view.findViewById(R.id.li_search);
		
		// This fragment is passed three times, so the adapter calls back into it for its listener
		// roles, such as onShowDialog and onDisplayImage.
		adapter = new OrderListAdapter(getActivity(), lists,this,this,this);
		orderfragment_list.setAdapter(adapter);
		
		LinearLayout li_merchant_back = (LinearLayout) view.findViewById(R.id.li_merchant_back);
		li_search_order = (LinearLayout) view.findViewById(R.id.li_search_order);
		li_filter_order = (LinearLayout) view.findViewById(R.id.li_filter_order);
		
		TextView top_bar_title = (TextView) view.findViewById(R.id.top_bar_title);
		top_bar_title.setText(getActivity().getResources().getString(R.string.main_order));
		li_merchant_back.setOnClickListener(this);
		li_search_order.setOnClickListener(this);
		li_filter_order.setOnClickListener(this);
		
		ImageView iv_search_order_im  = (ImageView) view.findViewById(R.id.iv_search_order_im);
		// Hides the search icon in the top bar; the search entry area stays clickable.
		iv_search_order_im.setVisibility(View.GONE);
		
		tv_filter_cancle = (TextView) view.findViewById(R.id.tv_filter_cancle);
		tv_filter_cancle.setOnClickListener(this);
		
		tv_filter_allorder = (TextView) view.findViewById(R.id.tv_filter_allorder);
		tv_filter_allorder.setOnClickListener(this);
		
		tv_filter_completed = (TextView) view.findViewById(R.id.tv_filter_completed);
		tv_filter_completed.setOnClickListener(this);
		
		tv_orderfargment_search = (TextView) view.findViewById(R.id.tv_orderfargment_search);
		tv_orderfargment_search.setOnClickListener(this);
		
		// One dialog is built here and reused; onShowDialog resets its buttons, title and message
		// before each show.
		alertDialog = new AlertDialog(getActivity());
		alertDialog.builder();
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.li_filter_order:
			// Each tap inflates a fresh popup, so listeners and the dismiss handler are attached
			// to new views every time.
			inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
			View popupWindowView_filter = inflater.inflate(R.layout.popuwindow_layout_filter, null);

			// The true argument makes the popup focusable, so it takes key and touch focus while
			// shown.
			popupWindow2 = new PopupWindow(popupWindowView_filter,ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,true);
			// A fully transparent background lets the popup's own layout show through unchanged.
			ColorDrawable dw2 = new ColorDrawable(0x00000000);  
			popupWindow2.setBackgroundDrawable(dw2);
			popupWindow2.showAsDropDown(li_filter_order);
			// Dims the whole activity window to alpha 0.4 while the popup is up; the dismiss
			// listener below restores alpha 1 however the popup closes.
			WindowManager.LayoutParams params2 = getActivity().getWindow().getAttributes();
			params2.alpha = 0.4f;
			getActivity().getWindow().setAttributes(params2);
			popupWindow2.setAnimationStyle(R.style.popupWindowAnimation);
			popupWindow2.update();
			// 控件处理;
			TextView tv_all = (TextView) popupWindowView_filter.findViewById(R.id.tv_filter_allorder);
			TextView tv_cpl = (TextView) popupWindowView_filter.findViewById(R.id.tv_filter_completed);
			TextView tv_cld = (TextView) popupWindowView_filter.findViewById(R.id.tv_filter_cancled);
			// A separate listener instance is created per row; it has no state, so the rows behave
			// the same either way.
			tv_all.setOnClickListener(new PopuWindowOnClickListener());
			tv_cpl.setOnClickListener(new PopuWindowOnClickListener());
			tv_cld.setOnClickListener(new PopuWindowOnClickListener());
			popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams params2 = getActivity().getWindow().getAttributes();
					params2.alpha = 1f;
					getActivity().getWindow().setAttributes(params2);
				}
			});
			break;
		case R.id.li_search_order:
			inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
			View popupWindowView_search = inflater.inflate(R.layout.popuwindow_layout_search, null);

			// The search popup spans the full width, unlike the filter popup, which wraps its
			// content.
			popupWindow = new PopupWindow(popupWindowView_search,ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,true);
			ColorDrawable dw = new ColorDrawable(0x00000000);  
			popupWindow.setBackgroundDrawable(dw);
			popupWindow.showAsDropDown(li_search_order);
			WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
			params.alpha = 0.4f;
			getActivity().getWindow().setAttributes(params);
			popupWindow.setAnimationStyle(R.style.popupWindowAnimation);
			popupWindow.update();
			// 控件处理;
			TextView tv_search_confirm = (TextView) popupWindowView_search.findViewById(R.id.tv_search_confirm);
			// Stored in a field because the confirm handler reads it later.
			et_input_search_popu = (ClearEditText) popupWindowView_search.findViewById(R.id.et_input_search);
			tv_search_confirm.setOnClickListener(new PopuWindowOnClickListener());
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
					params.alpha = 1f;
					getActivity().getWindow().setAttributes(params);
				}
			});
			break;
		default:
			break;
		}
	}
	
	/**
	 * Handles taps inside both popups. Every branch resets curpage to 1 before building the URL,
	 * because the URL embeds the page number. A request built that way fetches the first page of
	 * the new result set rather than a later page of the old one.
	 */
	private class PopuWindowOnClickListener implements  View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_filter_allorder:
				((MainActivity) getActivity()).showToast("您选中了全部账单...", "");
				// Hides the inline filter panel if it is open, so it does not sit over the
				// reloaded list.
				if(li_filter.getVisibility() == View.VISIBLE){
					li_filter.setVisibility(View.INVISIBLE);
				}
				curpage = 1;
				url = getOrderFragmentListUrl();
				loadList(url);
				// popupWindow2 is the filter popup most recently opened in onClick; this branch is
				// reached only from that popup's rows.
				popupWindow2.dismiss();
				break;
			case R.id.tv_filter_completed:
				((MainActivity) getActivity()).showToast("您选中了---》已完成...", "");
				if(li_filter.getVisibility() == View.VISIBLE){
					li_filter.setVisibility(View.INVISIBLE);
				}
				curpage = 1;
				url = getCompletedOrderDataUrl();
				loadList(url);
				popupWindow2.dismiss();
				break;
			case R.id.tv_filter_cancled:
				((MainActivity) getActivity()).showToast("您选中了---》已撤单...", "");
				if(li_filter.getVisibility() == View.VISIBLE){
					li_filter.setVisibility(View.INVISIBLE);
				}
				curpage = 1;
				url = getCancledOrderDataUrl();
				loadList(url);
				popupWindow2.dismiss();
				break;
			case R.id.tv_search_confirm:
				((MainActivity) getActivity()).closeInput();
				// An empty input keeps the popup open and shows a toast instead of loading.
				String input = et_input_search_popu.getText().toString();
				if(input != null && !input.equals("")){
					curpage = 1;
					url = getSearchDataURL(input);
					loadList(url);
					popupWindow.dismiss();
				}else{
					((MainActivity) getActivity()).showToast("请输入内容后再试...", "");
				}
				break;
			default:
				break;
			}
		}
		
	}
	
	@Override
	public void onShowDialog(String cancancel,final String voucherid,final String vipsn,final String billmoney){
		if(cancancel != null && !cancancel.equals("") && vipsn != null && !vipsn.equals("") && voucherid != null 
				&& !voucherid.equals("") && billmoney != null && !billmoney.equals("")){
			if(cancancel.equals("1")){
				((MainActivity) getActivity()).showToast("该账单无法执行此操作...", "");
			}else if(cancancel.equals("0")){
				// Both buttons are set every time because the shared dialog would otherwise keep
				// the previous order's handlers. The negative handler's body is empty.
				alertDialog.setNegativeButton("", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				alertDialog.setPositiveButton("", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// voucherid, vipsn and billmoney are final parameters so this listener can
						// capture them for the later cancel request.
						doCancleOrder(voucherid, vipsn, billmoney);
					}
				});
				alertDialog.setCancelable(false);
				alertDialog.setTitle(getActivity().getString(R.string.dialog_hint));
				alertDialog.setMsg("确定要撤销 \"" + voucherid + "\" 账单?");
				alertDialog.show();
			}
		}else{
			((MainActivity) getActivity()).showDialog("", "", "提示:", "当前账单无法操作...", false, null);
			return;
		}
	}
	
	@SuppressWarnings("deprecation")
	protected void doRemoveOrder(String ordersn, String vipsn) {
		String url = getItemRemoveOrderUrl(ordersn,vipsn);
		OALog.e(OALog.getTag(), "--getItemRemoveOrderUrl-->url=" + url);
		((MainActivity) getActivity()).getAsysHttpClientInstance().post(url, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// The fragment may already be detached when the callback arrives; with no
				// activity, no dialog can be shown.
				if (getActivity() == null) {
					return;
				}
				// Status 408 (request timeout) gets its own retry message; every other failure
				// gets the generic one.
				if(arg0 == 408){
					((MainActivity) getActivity()).showDialog("", "", "提示:", "取消账单请求超时,请重试...", false, null);
				}else{
					((MainActivity) getActivity()).showDialog("", "", "提示:", "操作失败，请稍后再试...", false, null);
				}
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				if (arg0 == 200) {
					String resultCancle = "";
					String descript = "";
					try {
						// The body is decoded with the platform default charset and must hold
						// string fields result and descript; a missing field throws and skips both
						// dialogs.
						String jsonString = new String(arg2);
						final JSONObject obj = new JSONObject(jsonString);
						resultCancle = obj.getString("result");
						descript = obj.getString("descript");
						// Success needs result "0" and a descript containing the success marker;
						// result "0" with any other descript shows no dialog.
						if(resultCancle.equals("0") && descript.contains("成功")){
							((MainActivity) getActivity()).showDialog("", "", "提示:", "处理此账单成功...", false, null);
						}else if(resultCancle.equals("1")){
							((MainActivity) getActivity()).showDialog("", "", "提示:", "操作失败，请稍后再试...", false, null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					reloadList();
				}
			}
		});
	}
	
	@SuppressWarnings("deprecation")
	protected void doCancleOrder(String voucherid, String vipsn,String billmoney) {
		String url = getItemCancleOrderUrl(voucherid,vipsn,billmoney);
		OALog.e(OALog.getTag(), "--getItemCancleOrderUrl-->url=" + url);
		((MainActivity) getActivity()).getAsysHttpClientInstance().post(url, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				if (getActivity() == null) {
					return;
				}
				if(arg0 == 408){
					((MainActivity) getActivity()).showDialog("", "", "", "取消账单请求超时,请重试...", false, null);
				}else{
					((MainActivity) getActivity()).showDialog("", "", "", "操作失败，请稍后再试...", false, null);
				}
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				if (arg0 == 200) {
					String resultCancle = "";
					String descript = "";
					try {
						String jsonString = new String(arg2);
						final JSONObject obj = new JSONObject(jsonString);
						resultCancle = obj.getString("result");
						descript = obj.getString("descript");
						// Unlike removal, the list is reloaded only on a successful cancel or an unreadable answer.
						if(resultCancle.equals("0") && descript.contains("成功")){
							((MainActivity) getActivity()).showDialog("", "", "", "处理此账单成功...", false, null);
							reloadList();
						}else if(resultCancle.equals("1")){
							((MainActivity) getActivity()).showDialog("", "", "", descript + " 操作失败，请稍后再试...", false, null);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// This branch checks for a detached fragment, unlike the branches above
						// it, before showing the dialog and reloading.
						if (getActivity() != null) {
							((MainActivity) getActivity()).showDialog("", "", "", "操作失败，请稍后再试...", false, null);
							reloadList();
						}
					}
				}
			}
		});
	}
	
	@Override
	public void onDisplayImage(XRoundImageView imageView, String url) {
		((MainActivity) getActivity()).displayImage(url, imageView);
	}
	
	@Override
	public String getOrderFragmentListUrl(){
		iaes = new DfsNewAES();
		String url = null;
		// Requires a current merchant entry in the session; the call chain is not guarded.
		String userid = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();;
		if(userid != null && !userid.equals("null") && curpage >= 1){
			String signStr = "cmdid=034&userid=" + userid + "&checkcode=YOUR_CHECK_CODE" 
					+ "&curpage=" + curpage + "&pagesize=" + paperSize;
			// The sign is computed over the same parameters the URL carries, in the same order,
			// without the sign itself.
			String sign = iaes.encode(signStr);
			url =  "https://orders.example/appserver/agentapp.action?cmdid=034&"
					  + "userid=" + userid + "&checkcode=YOUR_CHECK_CODE" 
					  + "&curpage=" + curpage + "&pagesize=" + paperSize + "&sign="+sign;
			OALog.e(OALog.getTag(), "--getOrderFragmentListUrl()-->url=" + url);
		}
		return url;
	}
	
	/**
	 * Builds a first-page-style list URL with orderstate=1. The signed string lists orderstate
	 * before curpage and pagesize, but the URL puts it after them, so the two parameter orders
	 * differ. It returns null only for a null or "null" userid.
	 */
	private String getCompletedOrderDataUrl() {
		String userid = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
		String url = null;
		if(userid != null && !userid.equals("null")){
			String signStr = "cmdid=034&userid=" + userid + "&checkcode=YOUR_CHECK_CODE" 
					+ "&orderstate=1&curpage=" + curpage + "&pagesize=" + paperSize;
			// Relies on iaes having been created by an earlier getOrderFragmentListUrl call.
			String sign = iaes.encode(signStr);
			url =  "https://orders.example/appserver/agentapp.action?cmdid=034&"
					  + "userid=" + userid + "&curpage=" + curpage  + "&pagesize=" + paperSize 
					  + "&checkcode=YOUR_CHECK_CODE" 
					  + "&orderstate=1&sign=" + sign;
			OALog.e(OALog.getTag(), "--getWaitPayOrderDataUrl()-->url=" + url);
		}
		return url;
	}
	
	/**
	 * Builds the removal (cmdid 035) URL. It returns null if voucherid, vipsn, or the session's
	 * agentsn or userid is null or empty.
	 */
	private String getItemRemoveOrderUrl(String voucherid,String vipsn) {
		String agentsn = MerchantSession.getSession().getCurrentMerchantEntry().getAgentSn();
		String userid = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
		String url = null;
		if (voucherid != null && !voucherid.equals("") && agentsn != null
				&& !agentsn.equals("") && userid != null && !userid.equals("") && vipsn != null && !vipsn.equals("")) {
			String signStr = "cmdid=035&voucherid=" + voucherid
					+ "&checkcode=YOUR_CHECK_CODE" + "&agentsn="
					+ agentsn + "&userid=" + userid + "&vipsn=" + vipsn;
			String sign = iaes.encode(signStr);
			url = "https://orders.example/appserver/agentapp.action?cmdid=035&voucherid="
					+ voucherid
					+ "&checkcode=YOUR_CHECK_CODE"
					+ "&agentsn="
					+ agentsn
					+ "&userid="
					+ userid
					+ "&vipsn="
					+ vipsn + "&sign=" + sign;
			OALog.e(OALog.getTag(), "--getItemRemoveOrderUrl-->url=" + url);
		}
		return url;
	}
	
	/**
	 * Builds the cancel (cmdid 036) URL. userid is not included, and billmoney is not checked here
	 * because onShowDialog has already required it to be non-empty.
	 */
	private String getItemCancleOrderUrl(String voucherid, String vipsn,String billmoney) {
		String agentsn = MerchantSession.getSession().getCurrentMerchantEntry().getAgentSn();
		String url = null;
		if (voucherid != null && !voucherid.equals("") && agentsn != null
				&& !agentsn.equals("") && vipsn != null && !vipsn.equals("")) {
			String signStr = "cmdid=036&voucherid=" + voucherid
					+ "&checkcode=YOUR_CHECK_CODE" + "&agentsn="
					+ agentsn + "&vipsn=" + vipsn + "&billmoney=" + billmoney;
			String sign = iaes.encode(signStr);
			url = "https://orders.example/appserver/agentapp.action?cmdid=036&voucherid="
					+ voucherid
					+ "&checkcode=YOUR_CHECK_CODE"
					+ "&agentsn="
					+ agentsn
					+ "&vipsn="
					+ vipsn
					+ "&billmoney=" + billmoney + "&sign=" + sign;
			OALog.e(OALog.getTag(), "--getItemCancleOrderUrl-->url=" + url);
		}
		return url;
	}
	
	/**
	 * Builds a search URL for the current page. The sign covers the raw input, while the URL
	 * carries the input percent-encoded by Uri.encode, so the two differ for inputs with reserved
	 * characters. For example, "a b" is signed as "a b" but sent as "a%20b".
	 */
	private String getSearchDataURL(String input) {
		String url = null;
		String userid = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();;
		if(userid != null && !userid.equals("") && input != null && !input.equals("")){
			String signStr = "cmdid=034&userid=" + userid + "&checkcode=YOUR_CHECK_CODE" 
					+ "&searchkey=" + input + "&curpage=" + curpage + "&pagesize=" + paperSize;
			String sign = iaes.encode(signStr);
			url =  "https://orders.example/appserver/agentapp.action?cmdid=034&"
					  + "userid=" + userid + "&checkcode=YOUR_CHECK_CODE" 
					  + "&searchkey=" + Uri.encode(input) + "&curpage=" + curpage  
					  + "&pagesize=" + paperSize + "&sign="+sign;
			OALog.e(OALog.getTag(), "--getSearchDataURL()-->url=" + url);
		}
		return url;
	}
	
	/**
	 * Same as the completed filter but with orderstate=2. The userid check here rejects the empty
	 * string, not the literal "null".
	 */
	private String getCancledOrderDataUrl() {
		String userid = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
		String url = null;
		if(userid != null && !userid.equals("")){
			String signStr = "cmdid=034&userid=" + userid + "&checkcode=YOUR_CHECK_CODE" 
					+ "&orderstate=2&curpage=" + curpage + "&pagesize=" + paperSize;
			String sign = iaes.encode(signStr);
			url =  "https://orders.example/appserver/agentapp.action?cmdid=034&"
					  + "userid=" + userid + "&curpage=" + curpage  + "&pagesize=" + paperSize 
					  + "&checkcode=YOUR_CHECK_CODE" 
					  + "&orderstate=2&sign=" + sign;
			OALog.e(OALog.getTag(), "--getWaitPayOrderDataUrl()-->url=" + url);
		}
		return url;
	}

	@Override
	public void onFilterOrSearchAddNum(String sOrf) {
		if(sOrf != null && sOrf.equals("s")){
		}else if(sOrf == null || sOrf.equals("f")){
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if(li_filter.getVisibility() == View.VISIBLE){
			li_filter.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void setVisibility() {
		if(li_search.getVisibility() == View.VISIBLE){
			li_search.setVisibility(View.INVISIBLE);
		}
		if(li_filter.getVisibility() == View.VISIBLE){
			li_filter.setVisibility(View.INVISIBLE);
		}
	}
}
