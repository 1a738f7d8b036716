/*
 * Shows the paged list of system messages for the current agent, ten per page, with load-more
 * enabled and pull-to-refresh turned off. initView clears the locally stored messages, sends the
 * request for page curpage, and binds an adapter to what the local store then holds. The load-more
 * listener requests the next page. Each reply is parsed on the HTTP callback, which stores the
 * page in sysList and the page count in totalpage, then posts NOTIF_UI. mHandler then refreshes or
 * appends the list on the main thread and advances curpage. Because curpage only moves forward
 * after a page is shown, a failed or empty load leaves the same page to be requested again. Every
 * outcome path stops the list's loading indicators and dismisses the progress dialog.
 */
package com.gl365.android.merchant.ui.im;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.constant.Constant;
import com.gl365.android.merchant.datamanager.SystemMsgManager;
import com.gl365.android.merchant.entity.SystemMsgEntity;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.ui.im.adapter.SystemMsgAdapter;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.JSONParser;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.utils.ProgressDialogUtils;
import com.gl365.android.merchant.utils.StringUtil;
import com.gl365.android.merchant.widget.SuperPullAndLoadRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 文件名：SystemMsgActivity
 * 描      述：系统消息列表
 */
public class SystemMsgActivity extends BaseActivity {

	/**
	 * Holds the most recently parsed page. It is written by the response parser and read by
	 * mHandler, so it must be assigned before NOTIF_UI is sent.
	 */
	private List<SystemMsgEntity> sysList;
	private SystemMsgAdapter adapter;
	private SuperPullAndLoadRefreshListView system_msg_list;
	/**
	 * The page count as text from the last successful reply. While it is null, mHandler skips
	 * updating the list.
	 */
	private String totalpage;
	/**
	 * The 1-based page sent by the next request. Only mHandler increments it, after a page has
	 * been shown.
	 */
	private int curpage = 1;// 当前页
	private int pagesize = 10;// 每页最大显示数
	
	
	/**
	 * Example with totalpage "3": curpage 1 replaces the list and becomes 2; pages 2 and 3 are
	 * appended, and curpage reaches 4. A later non-empty reply finds 4 > 3 and shows the no-data
	 * toast without moving curpage.
	 */
	public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case Constant.NOTIF_UI:    
                	
                	if(totalpage != null){
                		
						int total = Integer.parseInt(totalpage);
						if (curpage <= total) {
							if (curpage == 1) {
								
								// 第一页：整体刷新列表
								adapter.reFreshSystemMsg(sysList);
							} else if (curpage > 1) {
								
								adapter.appendDataCollection(sysList);
								adapter.notifyDataSetChanged();
							}
							curpage++;
						} else {
							showToast(context.getResources().getString(
									R.string.common_no_data2), "error");
						}
						
                	}
                	// Reached whether or not the list changed, so the load-more footer and the
                	// dialog always end after a NOTIF_UI.
                	setListviewLoadDatasCompleted();
                	setProgressDialogDismiss();
                	break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}; 

    private Dialog progressDialog;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			setContentLayout(R.layout.activity_system_msg);
			initView();
		} catch (Exception e) {
			e.printStackTrace();
			// The progress dialog may not exist yet at this point; the helper checks for null.
			setProgressDialogDismiss();
		}
	}

	private void initView() {
		
		setTitle(context.getResources().getString(R.string.system_title));
		
		TextView tv_stock_hint = (TextView) findViewById(R.id.tv_stock_hint);
		tv_stock_hint.setVisibility(View.GONE);
		
		ImageView iv_stock_hint = (ImageView) findViewById(R.id.iv_stock_hint);
		iv_stock_hint.setVisibility(View.GONE);
		
		system_msg_list = (SuperPullAndLoadRefreshListView) findViewById(R.id.system_msg_list);
		system_msg_list.setCanRefresh(false,"system_msg_activity");
		system_msg_list.setAutoLoadMore(true);
		system_msg_list.setCanLoadMore(true);

		// The local store is emptied first, so the adapter built below starts from whatever the
		// store holds after the clear.
		SystemMsgManager.getInstance(context).deleteSystemMsgAll();

		// The request goes out before the adapter exists. Its results only reach the adapter
		// through mHandler on the main thread, so they arrive after initView has returned.
		getSystemMsgListByHttp();

		List<SystemMsgEntity> list = SystemMsgManager.getInstance(context).getSystemMsg();
		adapter = new SystemMsgAdapter(context, list);
		system_msg_list.setAdapter(adapter);
		
		// The dialog is created after the first request has started; setProgressDialogShow does
		// nothing while it is still null.
		progressDialog = ProgressDialogUtils.createLoadingDialog(context, "加载中...", true);

		// Each trigger requests the current curpage. Triggers that fire before a reply arrives
		// therefore ask for the same page again.
		system_msg_list.setOnLoadListener(new SuperPullAndLoadRefreshListView.OnLoadMoreListener() {
					@Override
					public void onLoadMore() {
						getSystemMsgListByHttp();
					}
				});
	}
	
	
    private void getSystemMsgListByHttp() {
		
    	RequestParams params = getSystemMsgURL();

		if (params != null) {
			AsyncHttpClient client = getAsysHttpClientInstance();
			client.setTimeout(15 * 1000); // 设置请求超时，默认10秒
			client.post("https://api.merchant.example/appserver/agentapp.action?", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
							setProgressDialogShow();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							showToast(context.getResources().getString(R.string.label_common_load_failure), "error");
							setListviewLoadDatasCompleted();
							setProgressDialogDismiss();
						}
						
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            // Only status 200 is handled here. Parse errors are printed and end
                            // the load without a toast.
                            if (statusCode == 200) {
                                try {
                                    onHandleGetSystemMsgResponce(responseBody);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    setListviewLoadDatasCompleted();
                                    setProgressDialogDismiss();
                                }
                            }
                        }
					});
	
		}
	}
    
    private void onHandleGetSystemMsgResponce(byte[] responseBody) throws Exception {
		String jsonString = new String(responseBody);
		JSONObject obj = new JSONObject(jsonString);

		String result = obj.getString("result");
		String descript = obj.getString("descript");
		if (result.equals("0")
				&& descript
						.contains(context.getResources().getString(R.string.post_descript))) {
			// -1表示无数据； 0：表示有数据；1：表示程序产生异常
			totalpage = obj.getString("totalpage");
			String list = obj.getString("list");
			// Pauses the callback thread for 100 ms before the list array is parsed.
			Thread.sleep(100); // 暂停100毫秒

			JSONArray ary = new JSONArray(list);
			// An empty array sends no NOTIF_UI, so curpage is not advanced, even though totalpage
			// has already been updated above.
			if (ary.length() > 0) {
				sysList = JSONParser.parseSystemMsg(context, ary);
				OALog.e(OALog.getTag(), "--------systemmsg-------");
				// 告诉handler,去更新UI
				mHandler.sendEmptyMessage(Constant.NOTIF_UI);
			} else {
				setListviewLoadDatasCompleted();
				setProgressDialogDismiss();
			}
		} else if (result.equals("1")) {
			showToast(context.getResources().getString(R.string.label_common_load_failure), "error");
			setListviewLoadDatasCompleted();
			setProgressDialogDismiss();
		} else if (result.equals("-1")) {
			showToast(context.getResources().getString(R.string.common_no_data2), "error");
			setListviewLoadDatasCompleted();
			setProgressDialogDismiss();
		} else {
			setListviewLoadDatasCompleted();
			setProgressDialogDismiss();
		}
	}
    
    /**
     * Both completions are called because the list may be in either the refreshing or the
     * loading-more state.
     */
    private void setListviewLoadDatasCompleted() {
		if (system_msg_list != null) {
			system_msg_list.onRefreshComplete();
			system_msg_list.onLoadMoreComplete();
		}
	}

	@Override
	protected void onDestroy() {
	    // The dialog is dismissed before the base class tears the activity down, while its window
	    // is still attached.
	    setProgressDialogDismiss();
	    super.onDestroy();
	}
	
	private void setProgressDialogDismiss(){
	    if(progressDialog != null && progressDialog.isShowing()){
	        progressDialog.dismiss();
        }
	}
	
	private void setProgressDialogShow(){
	    if(progressDialog != null){
	        progressDialog.show();
        }
	}

	@Override
	protected void onResume() {
		// Runs on every resume, before the base class's onResume, passing status 0 to the message
		// manager.
		SystemMsgManager.getInstance(context).updateStatusOnPushMsg(0);

		super.onResume();
	}
	
    private RequestParams getSystemMsgURL() {
        RequestParams params = null;
        
        String agentsn = MerchantSession.getSession().getCurrentMerchantEntry().getAgentSn();//代理编号
        
        // A request is built only when StringUtil.TextUtilsAndTrim returns non-null for the agent
        // number; otherwise null is returned and nothing is sent.
        if (StringUtil.TextUtilsAndTrim(agentsn) != null) {
            IAES iaes = new DfsNewAES();
            params = new RequestParams();
            // The page is taken from curpage at the moment of the call. A load-more therefore asks
            // for whatever page mHandler last advanced to.
            String page = String.valueOf(curpage);
            String size = String.valueOf(pagesize);
            
            //cmdid 	=	025	系统消息
            //checkcode=	校验码
            //curpage      分页页码
            //pagesize     分页大小
            //agentsn	        代理编号
            //type        类型(0 系统消息)

            params.add("cmdid", "025");
            params.add("checkcode", "CHECKCODE_PLACEHOLDER");
            params.add("curpage", page);
            params.add("pagesize", size);
            params.add("agentsn", agentsn);
            params.add("type", "0");
            
            // The signature covers the string form of the six fields added above, in the order
            // they were added.
            params.add("sign", iaes.encode(params.toString()));

            String url = "https://api.merchant.example/appserver/agentapp.action?";

            OALog.e(OALog.getTag(),"----getSystemMsgURL()---->url=" + url);
        }
        
        return params;
    }
	
}
