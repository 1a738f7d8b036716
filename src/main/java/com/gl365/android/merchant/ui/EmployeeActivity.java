/*
 * Lists a merchant's employees and lets the user delete one or grant one the chat service role,
 * using signed POST requests to the app server. Each action builds its RequestParams in a
 * get...URL helper, posts them with the async client, and parses the JSON reply in an onHandle...
 * method. Each of those methods treats a reply as success only when result is "0" and descript
 * contains a success word. Redraws go through mHandler messages, which also close the progress
 * dialog and reset the pull-to-refresh header. Granting the service role, or deleting a service
 * employee, writes a new openfireRule into the session's MerchantEntry, and an EventBus event
 * makes the list reload.
 */
package com.gl365.android.merchant.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.constant.Constant;
import com.gl365.android.merchant.entity.EmployeeEntity;
import com.gl365.android.merchant.entity.EventHandle;
import com.gl365.android.merchant.entity.MerchantEntry;
import com.gl365.android.merchant.ui.employee.AddEmployeeActivity;
import com.gl365.android.merchant.ui.employee.adapter.EmployeeAdapter;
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

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *	员工管理
 **/
public class EmployeeActivity extends BaseActivity implements View.OnClickListener, EmployeeAdapter.DeleteEmployeeListener, EmployeeAdapter.GiveChatServiceListener, EmployeeAdapter.DeleteEmployeeOfServiceListener {

	private SuperPullAndLoadRefreshListView lv_employee;
	
	private Dialog progressDialog;
	
	/**
	 * Null until the first successful list reply, then replaced as a whole on each reload rather
	 * than merged.
	 */
	private List<EmployeeEntity> employeeList;           // 查询之后的集合
	
	private EmployeeAdapter adapter;
	
	/**
	 * These are the message codes for mHandler. The list redraw uses
	 * Constant.NOTIFY_EMPLOYEE_ACTIVITY_UI (20).
	 */
	protected static final int GET_DATA_AND_DISPLAY = 40;
	protected static final int CANCLW_PROGRESS_DIALOG = 42;
	protected static final int DO_OPENFIRE_CHANGE = 43;
	protected static final int DO_OPENFIRE_CHANGE_TWO = 44;
	protected static final int NOTIFY_UI_AFTER_DEL_SERVICE_EMPLOYEE = 45;
	
	/**
	 * The handler is created while the activity is constructed on the main thread, so every case
	 * runs on the UI thread; the reply handlers send empty messages here to trigger redraws.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// 刷新ListView 显示数据,同时取消进度条
			case Constant.NOTIFY_EMPLOYEE_ACTIVITY_UI:
				// This hands the latest parsed list to the adapter, which may be empty.
				if(adapter != null){        
					adapter.setDataCollection(employeeList);
					adapter.notifyDataSetChanged();
					adapter.setSigleSelection();
				}  
				
				// Both resets run after every reload or delete that reaches this case, so the
				// dialog and the pull header clear even when the adapter is null.
				setProgressDialogDismiss();
				setListviewLoadDatasComplete();
				break;
				
			case GET_DATA_AND_DISPLAY:
				getEmployeeListAndDisplay();
				break;
				
			// 关闭进度条
			case CANCLW_PROGRESS_DIALOG:
				setProgressDialogDismiss();
				setListviewLoadDatasComplete();
				break;
				
			// Both grant cases show the same toast. They differ only in the openfireRule value
			// that was written to the session before the message was sent.
			case DO_OPENFIRE_CHANGE:      // 授权自己后 提示
				showToast("授权成功!", "");
				break;
			case DO_OPENFIRE_CHANGE_TWO:      // 授权别人后 提示
				showToast("授权成功!", "");
				break;
			// Unlike the list case, this case gives the adapter no new list, so the removal must
			// already have been made on the list the adapter shows.
			case NOTIFY_UI_AFTER_DEL_SERVICE_EMPLOYEE:
				if(adapter != null){    
					adapter.notifyDataSetChanged();
					adapter.setSigleSelection();
				}  
				// 把本地的  openfire 自己更新
				setDatas2MerchantEntity("1");
				
				setProgressDialogDismiss();
				setListviewLoadDatasComplete();
				break;
			}
		}
	};
	

	/**
	 * 初始化布局
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_employee);
			// Registered before initView starts the first request and unregistered in onDestroy;
			// onEventMainThread receives the add-employee event.
			EventBus.getDefault().register(this);
			
			initView();

		} catch (Exception e) {
			e.printStackTrace();
			// setProgressDialogDismiss checks for null, so this works even when initView failed
			// before the dialog was created.
			setProgressDialogDismiss();
		}
	}

	/** 初始化  **/
	private void initView() {
		LinearLayout li_stock_back = (LinearLayout) findViewById(R.id.li_stock_back);
		li_stock_back.setOnClickListener(this);
		
		LinearLayout li_stock_hint = (LinearLayout) findViewById(R.id.li_stock_hint);
		li_stock_hint.setOnClickListener(this);
		
		
		TextView tv_title = (TextView) findViewById(R.id.top_bar_title);
		tv_title.setText("员工");
		
		TextView tv_stock_hint = (TextView) findViewById(R.id.tv_stock_hint);
		// Only the text is hidden; li_stock_hint keeps its click listener, which opens
		// AddEmployeeActivity.
		tv_stock_hint.setVisibility(View.GONE);
		
		// Created once and reused by every request: each onStart shows it, and the reply paths
		// dismiss it.
		progressDialog = ProgressDialogUtils.createLoadingDialog(context, "加载中...", true);
		
		lv_employee = (SuperPullAndLoadRefreshListView) findViewById(R.id.lv_employee);
		lv_employee.setCanRefresh(true,"system_msg_activity");
		lv_employee.setCanLoadMore(false);
		lv_employee.setAutoLoadMore(false);
		
		// employeeList is still null at this point, and rows arrive later through
		// setDataCollection. The activity is passed as its own listener for the adapter's delete,
		// grant and service-delete callbacks.
		adapter = new EmployeeAdapter(this, employeeList, this, this, this);
		
		lv_employee.setAdapter(adapter);
		
		// Loads the list once at startup; later reloads come from a pull or from the add-employee
		// event.
		getEmployeeListAndDisplay();
		
		lv_employee.setOnRefreshListener(new SuperPullAndLoadRefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// 让后台数据重新加载后 UI再从新刷新
				getEmployeeListAndDisplay();
			}
		});

	}

	/**
	 *	根据  userid 获取到员工名单
	 */
	private void getEmployeeListAndDisplay() {
		// With a null or empty user id no request is made, so no callback shows or dismisses the
		// dialog.
		String userid = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
		if(userid != null && !userid.equals("")){
			String dfsUrl = "https://api.merchant.example/appserver/agentapp.action?";
			
			RequestParams params = getEmployeeURL(userid);
			
			if(params != null){
				AsyncHttpClient client = getAsysHttpClientInstance();
				// List requests time out after 10 s and deletes after 15 s. The grant and
				// service-delete posts set no timeout here.
				client.setTimeout(10000);
				
				client.post(dfsUrl, params, new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						setProgressDialogShow();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						setProgressDialogDismiss();
						showToast("很抱歉,服务器连接异常!", "error");
						setListviewLoadDatasComplete();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// Only a 200 status is parsed. Any exception while parsing ends in the
						// generic server-error toast, including the JSONException that getString
						// throws for a missing result or descript key.
						if(statusCode == 200){
							try{
								onHandleResponce(responseBody);
								
							}catch(Exception e){
								e.printStackTrace();
								setProgressDialogDismiss();
								showToast("很抱歉,服务器连接异常!", "error");
								setListviewLoadDatasComplete();
							}
						}
					}

				});
			}
		}
		
	}

	/**
	 * 	处理返回的结果
	 * @param responseBody
	 * @throws Exception 
	 */
	private void onHandleResponce(byte[] responseBody) throws Exception {
		String jsonString = new String(responseBody);
		JSONObject obj = new JSONObject(jsonString);
		String result = obj.getString("result");
		
		// Both checks must pass. For example, result "0" with a descript that lacks 成功 matches
		// neither -1 nor 1 and falls to the final else, which shows the server-error toast.
		if(obj.getString("descript").contains("成功") && result.equals("0")){      // 正常返回了...
			String list = obj.getString("list");
			OALog.e(OALog.getTag(), "---getEmployeeURL-->list=" + list);
			
			JSONArray ary = new JSONArray(list);
			// An empty array empties the list too, and message 20 ends the pull either way.
			employeeList = JSONParser.parseEmployeeEntityList(context, ary);
			mHandler.sendEmptyMessage(Constant.NOTIFY_EMPLOYEE_ACTIVITY_UI);
			
		}else if(result.equals("-1")){
			showToast("您当前没有员工!", "error");
			setListviewLoadDatasComplete();
		}else if(result.equals("1")){
			showToast("获取员工列表异常!", "error");
			setListviewLoadDatasComplete();
		}else{
			showToast("很抱歉,服务器连接异常!", "error");
			setListviewLoadDatasComplete();
		}
		// Runs on every path, including after message 20 is queued, so the dialog closes even if
		// the handler later finds no adapter.
		setProgressDialogDismiss();
		
	}
	
	/**  事件监听  **/
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.li_stock_hint:    // 跳转至添加员工列表
			startActivity(AddEmployeeActivity.class);
			break;
		case R.id.li_stock_back:   
			finish();
			break;
		}
		
	}

	/** 删除员工 **/
	@Override
	public void onDelEmployee(String itemUserid, final int position,
			final List<EmployeeEntity> notice) {
		
		// A null or empty id is ignored with no toast and no request.
		if(itemUserid != null && !itemUserid.equals("")){
			String dfsUrl = "https://api.merchant.example/appserver/agentapp.action?";
			
			RequestParams params = getDelEmployeeURL(itemUserid);
			
			if(params != null){
				AsyncHttpClient client = getAsysHttpClientInstance();
				client.setTimeout(15000);
				
				client.post(dfsUrl, params, new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						setProgressDialogShow();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						setProgressDialogDismiss();
						showToast("删除失败!", "error");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if(statusCode == 200){
							try{
								// The catch only logs and closes the dialog, so a malformed delete
								// reply shows no toast.
								onHandleDelEmployeeResponce(responseBody, notice, position);
							}catch(Exception e){
								e.printStackTrace();
								setProgressDialogDismiss();
							}
							
						}
					}

				});
			}
			
		}
		
	}

	/**
	 *  处理删除员工的结果
	 * @throws JSONException 
	 */
	private void onHandleDelEmployeeResponce(byte[] responseBody,  List<EmployeeEntity> notice, int position) throws JSONException {
		String jsonString = new String(responseBody);
		JSONObject obj = new JSONObject(jsonString);
		String result = obj.getString("result");
		String descript = obj.getString("descript");
		OALog.e(OALog.getTag(), "onDelEmployee-->result="+result + "-->descript="+descript);
		
		// Here descript only has to contain 功, a looser check than the 成功 that the list reply
		// requires.
		if(descript.contains("功") && result.equals("0")){
			showToast("删除成功!", "");
			//这边把原数据 list 中的数据删除
			notice.remove(position);
			// Message 20 hands employeeList to the adapter and closes the dialog, so the dialog is
			// not dismissed here on success.
			mHandler.sendEmptyMessage(Constant.NOTIFY_EMPLOYEE_ACTIVITY_UI);
		}else {
			showToast("删除失败!", "error");
			setProgressDialogDismiss();
		}
		
	}

	@Override
	protected void onDestroy() {
		// Closes the dialog so it does not outlive the activity while a request is still running.
		setProgressDialogDismiss();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/** 进度条显示 **/
	private void setProgressDialogShow() {
		if (progressDialog != null) {
			progressDialog.show();
		}
	}

	/** 进度条关闭 **/
	private void setProgressDialogDismiss() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	/**  刷新完成之后 数据处理完成之后  手动刷新控制的原始状态  **/
	private void setListviewLoadDatasComplete() {
		// Called on every list outcome so the pull header stops spinning. The load-more reset
		// matches the setup, where load-more is disabled.
		if(lv_employee != null){
			lv_employee.onRefreshComplete(); 
			lv_employee.onLoadMoreComplete();
		}
		
	}
	
	// 每次收到添加好友请求后 重新获取员工名单去更新
	public void onEventMainThread(EventHandle event) {
		// EventBus delivers a method named onEventMainThread on the main thread. Only the
		// action_add_employee message reloads the list, and other EventHandle events are ignored.
		if("action_add_employee".equals(event.getMsg())){
			getEmployeeListAndDisplay();
			OALog.e(OALog.getTag(), "-------onEventMainThread-----接收到的员工添加好友请求---------");
		}
	}

	// 授权服务员工
	@Override
	public String onGiveChatService(final String setuserid) {
		String dfsUrl = "https://api.merchant.example/appserver/agentapp.action?";
		
		// Returns "OK" as soon as the request is queued, before the server replies. It returns
		// null when setuserid is empty or the params could not be built, and the grant's outcome
		// shows only as a toast.
		String retuanString = null;
		
		if(setuserid != null && !setuserid.equals("")){
			RequestParams params = getGiveChatServiceURL(setuserid);
			
			if(params != null){
				retuanString = "OK";
				AsyncHttpClient client = getAsysHttpClientInstance();
				
				client.post(dfsUrl, params, new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						setProgressDialogShow();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						setProgressDialogDismiss();
						showToast("授权失败!", "error");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if(statusCode == 200){
							try{
								onHandleGiveServiceEmployeeResponce(responseBody, setuserid);
								
							}catch(Exception e){
								setProgressDialogDismiss();
								e.printStackTrace();
							}
							
						}
					}

				});
			}
		}
		return retuanString;
	}

	/** 处理授权的结果 */
	private void onHandleGiveServiceEmployeeResponce(byte[] responseBody, String setuserid) throws JSONException {
		String jsonString = new String(responseBody);
		JSONObject obj = new JSONObject(jsonString);
		String resultLatest = obj.getString("result");
		
		if(obj.getString("descript").contains("功") && resultLatest.equals("0")){      // 正常返回了...
			
			String usersid = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
			// The saved rule depends on whom the grant targets: granting yourself stores
			// openfireRule "1" and granting anyone else stores "0". For example, session user A
			// granting user B writes "0".
			if(usersid != null && usersid.equals(setuserid)){
				// 授权自己
				setDatas2MerchantEntity("1");
				mHandler.sendEmptyMessage(DO_OPENFIRE_CHANGE);
				OALog.e(OALog.getTag(), "--------授权自己------openfireRule = 1---");
			}else{
				// 授权别人
				setDatas2MerchantEntity("0");
				mHandler.sendEmptyMessage(DO_OPENFIRE_CHANGE_TWO);
				OALog.e(OALog.getTag(), "--------授权别人-----openfireRule = 0-----");
			}
			
		}else if(resultLatest.equals("1")){
			showToast("授权失败!", "error");
		}else if(resultLatest.equals("-1")){
			showToast("授权失败!", "error");
		}else{
			showToast("授权失败!", "error");
		}
		
		// Runs on every path, so the dialog closes after success and after each failure code.
		setProgressDialogDismiss();
	}

	/**  保存数据到 MerchantEntity  **/
	private void setDatas2MerchantEntity(String openfireRule) {
		// Rebuilds the session entry from the current one, copying each other value as is and
		// replacing only openfireRule. The argument order must match MerchantEntry's constructor,
		// because many arguments are Strings and a swap would not be caught by the compiler.
		String usernames = MerchantSession.getSession().getCurrentMerchantEntry().getUserName();
		String agentsn = MerchantSession.getSession().getCurrentMerchantEntry().getAgentSn();
		String userid = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
		String agentlogo = MerchantSession.getSession().getCurrentMerchantEntry().getAgentLogo();
		String role = MerchantSession.getSession().getCurrentMerchantEntry().getRole();
		String fansnum = MerchantSession.getSession().getCurrentMerchantEntry().getFansNum();
		String spaceStyle = MerchantSession.getSession().getCurrentMerchantEntry().getSpaceStyle();
		float buyRate = MerchantSession.getSession().getCurrentMerchantEntry().getBuyCreditRate();
		String openfirepwd = MerchantSession.getSession().getCurrentMerchantEntry().getOpenfirePwd();
		String agentname = MerchantSession.getSession().getCurrentMerchantEntry().getAgentName();
		float changeRate = MerchantSession.getSession().getCurrentMerchantEntry().getChangeRate();
		String spaceControlType = MerchantSession.getSession().getCurrentMerchantEntry().getSpaceControlType();
		
		int sysinfocount = MerchantSession.getSession().getCurrentMerchantEntry().getSysinfocount();
		int transinfocount = MerchantSession.getSession().getCurrentMerchantEntry().getTransinfocount();
		int acinfocount = MerchantSession.getSession().getCurrentMerchantEntry().getAcinfocount();
		int fansinfocount = MerchantSession.getSession().getCurrentMerchantEntry().getFansinfocount();
		
		MerchantEntry merchantEntry = new MerchantEntry(usernames, agentsn, agentname, role, fansnum, userid, agentlogo, buyRate, changeRate, spaceStyle,
				spaceControlType, openfireRule, openfirepwd, sysinfocount, transinfocount, acinfocount, fansinfocount);
		
		// Replacing the whole object means code still holding the old entry reference keeps the
		// old openfireRule.
		MerchantSession.getSession().setCurrentMerchantEntry(merchantEntry);
		
	}
	
	/** 删除员工  参数的拼接 **/
	private RequestParams getDelEmployeeURL(String deluserid) {
		RequestParams params = null;
		String userid = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
		String username = MerchantSession.getSession().getCurrentMerchantEntry().getUserName();
		String agentsn = MerchantSession.getSession().getCurrentMerchantEntry().getAgentSn();
		// Returns null, so the caller sends nothing, unless user id, user name and agent sn are
		// all non-null after StringUtil.TextUtilsAndTrim.
		if(StringUtil.TextUtilsAndTrim(userid) != null && StringUtil.TextUtilsAndTrim(username) != null && StringUtil.TextUtilsAndTrim(agentsn) != null){
			IAES iaes = new DfsNewAES();
			
			params = new RequestParams();
			params.add("cmdid", "021");
			params.add("checkcode", "CHECK_CODE_PLACEHOLDER");
			params.add("username", username);
			params.add("deluserid", deluserid);     //这个是删除员工的id
			params.add("agentsn", agentsn);
			params.add("userid", userid);      
			// sign is encoded from params.toString() after every other field has been added, so it
			// covers all of them; a field added after this line would not be signed.
			params.add("sign", iaes.encode(params.toString()));

			String dfsUrl = "https://api.merchant.example/appserver/agentapp.action?";
			OALog.e(OALog.getTag(), "----->getDelEmployeeURL=" + dfsUrl);
			
		}
		
		
		return params;
	}
	
	
	/** 授权服务员工  参数的拼接 **/
	private RequestParams getGiveChatServiceURL(String setuserid) {
		RequestParams params = null;
		String userid = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
		String username = MerchantSession.getSession().getCurrentMerchantEntry().getUserName();
		
		// Unlike the delete helper, agentsn is neither required nor sent here.
		if(StringUtil.TextUtilsAndTrim(userid) != null && StringUtil.TextUtilsAndTrim(username) != null){
			IAES iaes = new DfsNewAES();
			
			params = new RequestParams();
			params.add("cmdid", "019");
			params.add("checkcode", "CHECK_CODE_PLACEHOLDER");
			params.add("setuserid", setuserid);     
			params.add("userid", userid);      
			// Same rule as the delete helper: sign must be the last field added.
			params.add("sign", iaes.encode(params.toString()));

			String dfsUrl = "https://api.merchant.example/appserver/agentapp.action?";
			OALog.e(OALog.getTag(), "----->getGiveChatServiceURL=" + dfsUrl);
			
		}
		
		return params;
	}


	// 获取员工名单  参数的拼接 
	private RequestParams getEmployeeURL(String userid) {
		RequestParams params = null;
		
		if(StringUtil.TextUtilsAndTrim(userid) != null){
			IAES iaes = new DfsNewAES();
			
			params = new RequestParams();
			// Within this class, cmdid 018 fetches the list, 019 grants the service role and 021
			// deletes.
			params.add("cmdid", "018");
			params.add("checkcode", "CHECK_CODE_PLACEHOLDER");
			params.add("userid", userid);      
			// sign covers cmdid, checkcode and userid, which are the fields added before it.
			params.add("sign", iaes.encode(params.toString()));

			String dfsUrl = "https://api.merchant.example/appserver/agentapp.action?";
			OALog.e(OALog.getTag(), "----->getEmployeeURL=" + dfsUrl);
			
		}
		
		
		return params;
	}

	/**	删除服务员工 **/
	@Override
	public void onDelEmployeeOfService(String itemUserid, final int position,
			final List<EmployeeEntity> notice) {
		String dfsUrl = "https://api.merchant.example/appserver/agentapp.action?";
		
		// Sends the same cmdid 021 delete params as onDelEmployee; only the reply handling
		// differs, and it also writes openfireRule "1".
		RequestParams params = getDelEmployeeURL(itemUserid);
		
		if(params != null){
			AsyncHttpClient client = getAsysHttpClientInstance();
			
			client.post(dfsUrl, params, new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {
					super.onStart();
					setProgressDialogShow();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					setProgressDialogDismiss();
					showToast("删除失败!", "error");
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					if(statusCode == 200){
						try{
							onHandleDelServiceEmployeeResponce(responseBody, notice, position);
						}catch(Exception e){
							e.printStackTrace();
							setProgressDialogDismiss();
							showToast("删除失败!", "error");
						}
						
					}
				}

			});
		}
		
	}

	/**
	 *	  处理删除服务员工的结果
	 */
	private void onHandleDelServiceEmployeeResponce(byte[] responseBody, List<EmployeeEntity> notice, int position) throws JSONException {
		String jsonString = new String(responseBody);
		JSONObject obj = new JSONObject(jsonString);
		String result = obj.getString("result");
		String descript = obj.getString("descript");
		OALog.e(OALog.getTag(), "onDelEmployeeOfService-->result="+result + "-->descript="+descript);
		
		// The row is removed before message 45 is sent, so the redraw sees the shorter list. A
		// stale position makes remove throw, and the caller's catch shows the failure toast.
		if(descript.contains("功") && result.equals("0")){
			notice.remove(position);
			mHandler.sendEmptyMessage(NOTIFY_UI_AFTER_DEL_SERVICE_EMPLOYEE);
			showToast("删除成功!", "");
		}else if(result.equals("1")){
			showToast("删除失败!", "error");
		}else {
			showToast("删除失败!", "error");
		}
		// Runs on every path; message 45 dismisses again afterwards with no effect, because
		// setProgressDialogDismiss checks isShowing.
		setProgressDialogDismiss();
	}
	
}
