/*
 * Settings screen that opens the basic-info, password and about screens, collects feedback text in
 * a dialog, and logs the account out over HTTP. onCreateView wires each row to onClick, which uses
 * the view id to start an activity, open CustomDialog or call AccountCancellation. Both network
 * actions post signed form parameters to the same endpoint. Logout uses one static AsyncHttpClient
 * and a handler held in a field, while each feedback post builds a fresh client. The feedback
 * dialog and its EditText are kept in fields so the submit listener and the failure callback can
 * read the text and show the same dialog again.
 */
package com.gl365.android.merchant.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.ui.MainActivity;
import com.gl365.android.merchant.ui.setting.AboutPrepActivity;
import com.gl365.android.merchant.ui.setting.BasicInfoActivity;
import com.gl365.android.merchant.ui.setting.ChangePasswordActivity;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.utils.SPUtils;
import com.gl365.android.merchant.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置fragment
 */
public class SettingFragment extends Fragment implements View.OnClickListener{

	/**
	 * Assigned in initView; onCreateView hides three of these by role, so initView must run before
	 * that check.
	 */
	private RelativeLayout BasicInfo_rl,ModifyPwd_rl,Spitslot_rl,Regarding_rl,LoGout_rl;
	
	/**
	 * Identity caches the current merchant's role and is only compared with "1".
	 */
	String inputData,Identity;
	/**
	 * Reassigned each time CustomDialog builds a dialog; the submit listener and TsukkomiPostUrl
	 * read from it, so they work only after a dialog has been built.
	 */
	EditText inputData_et;
	private Dialog dialog;
	/**
	 * One instance serves both dialog buttons and tells them apart by view id.
	 */
	private CustomDialogClickListener mListener = new CustomDialogClickListener();
	
	/**
	 * Static, so it outlives any one fragment instance; getAsysHttpClientInstance creates it
	 * lazily and only logout uses it.
	 */
	private static AsyncHttpClient client = null;//实例话对象
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_setting, container,false);
		// Any exception from initView or the session lookup is printed, and the view is returned
		// with whatever rows were already set up.
		try {
			initView(view);
			
			// Role "1" leaves only the password and logout rows visible; a null role or any other
			// value keeps all five.
			Identity = MerchantSession.getSession().getCurrentMerchantEntry().getRole();
			if ((Identity!=null) && Identity.equals("1")) {
				BasicInfo_rl.setVisibility(View.GONE);
				Spitslot_rl.setVisibility(View.GONE);
				Regarding_rl.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;

	}

	/**
	 * 初始化view控件，并设置监听事件
	 * @param view
	 */
	public void initView(View view) {

			BasicInfo_rl = (RelativeLayout) view.findViewById(R.id.basic_info_rl);
			ModifyPwd_rl = (RelativeLayout) view.findViewById(R.id.modify_pwd_rl);
			Spitslot_rl = (RelativeLayout) view.findViewById(R.id.spitslot_rl);
			Regarding_rl = (RelativeLayout) view.findViewById(R.id.regarding_rl);
			LoGout_rl = (RelativeLayout) view.findViewById(R.id.lo_gout_rl);
			
			// The fragment handles all five row clicks itself, dispatching by id in onClick.
			BasicInfo_rl.setOnClickListener(this);
			ModifyPwd_rl.setOnClickListener(this);
			Spitslot_rl.setOnClickListener(this);
			Regarding_rl.setOnClickListener(this);
			LoGout_rl.setOnClickListener(this);


	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}	

	@Override
	public void onClick(View v) {
		Intent intent;

			// Each case matches a row id from initView; any other id does nothing.
			switch (v.getId()) {
				case R.id.basic_info_rl:	//基本信息
					intent = new Intent();
					intent.setClass(getActivity(), BasicInfoActivity.class);
					startActivity(intent);
					break;
				case R.id.modify_pwd_rl:	//修改密码
					Intent PassworkIntent = new Intent();
					PassworkIntent.setClass(getActivity(), ChangePasswordActivity.class);
					startActivity(PassworkIntent);
					break;
				case R.id.spitslot_rl:		//吐槽
						CustomDialog();
					break;
				case R.id.regarding_rl:		//关于
					Intent AboutPrepIntent = new Intent();
					AboutPrepIntent.setClass(getActivity(), AboutPrepActivity.class);
					startActivity(AboutPrepIntent);
					break;
				case R.id.lo_gout_rl:		//注销账号
						AccountCancellation();
					break;
				default:
					break;
			}



	}

	/**
	 * 注销账号方法
	 */
	private void AccountCancellation() {
		// Reads the user id from the "sigin_activity" prefs file with an empty default; when it is
		// empty, getCancelRequestParams returns null and the post still goes ahead with null
		// params.
		String userid = (String) SPUtils.get( getActivity(), "userid", "","sigin_activity");
		RequestParams params = getCancelRequestParams(userid);
		OALog.e(OALog.getTag(), "---cancel()-->params="+"https://app.example/appserver/agentapp.action?" + params);
		// This local shadows the static field but receives the same shared instance.
		AsyncHttpClient client = getAsysHttpClientInstance();
		client.post("https://app.example/appserver/agentapp.action?", params,cancelAsyncHttpResponseHandler);
	}

	public  AsyncHttpClient getAsysHttpClientInstance(){
		// Created on the first logout and then reused by every later instance of this fragment.
		if (client==null){
			client = new AsyncHttpClient();
		}
		return client;
	}

	private RequestParams getCancelRequestParams(String userid) {
		// Stays null when userid is empty, and that null is what the caller sends.
		RequestParams params = null;
		if (!TextUtils.isEmpty(userid)) {
			params = new RequestParams();
			IAES iaes = new DfsNewAES();
			params.add("cmdid", "100");
			params.add("checkcode", "CHECKCODE_PLACEHOLDER");
			params.add("userid", userid);
			// The sign is encoded from params.toString() taken before "sign" is added, so it
			// covers cmdid, checkcode and userid in that order; a field added after this line
			// would not be signed.
			params.add("sign", iaes.encode(params.toString()));
		}
		return params;
	}

	/**
	 * Held in a field so every logout post shares it; non-200 codes in onSuccess are ignored, a
	 * body that fails to parse shows the server-data toast, and a transport failure shows the
	 * network toast.
	 */
	private AsyncHttpResponseHandler cancelAsyncHttpResponseHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onStart() {
			super.onStart();

		  }

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			if (statusCode == 200) {
				try {
					onCancelAsyncHttpPostSuccess(responseBody);
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showShortToast(getActivity(), "服务器数据异常,请重试...", "1","error");
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			ToastUtils.showShortToast( getActivity(), "连接服务器异常，请检查您当前的网络...", "1","error");
		}

	};

	/**
	 * 注销成功，跳转到登陆页面
	 * @param responseBody
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	private void onCancelAsyncHttpPostSuccess(byte[] responseBody) throws JSONException, UnsupportedEncodingException {
		// Decodes with the platform default charset.
		String jsonString = new String(responseBody);
		OALog.e(OALog.getTag(), "----------------------jsonString="+jsonString);
		JSONObject obj = new JSONObject(jsonString);
		// getString throws JSONException when a key is missing, and the handler's catch turns that
		// into the server-data toast.
		String result = obj.getString("result");
		OALog.e(OALog.getTag(), "---onCancelAsyncHttpPostSuccess-->result="+result);
		String descript = obj.getString("descript");
		// Both checks must pass; for example, result "0" with a descript that lacks the
		// post_descript text leaves the user logged in with no message. The cast requires the host
		// activity to be MainActivity.
		if (result.equals("0") && descript.contains(getActivity().getResources().getString(R.string.post_descript))) {
			// 跳转到登陆页面
			((MainActivity) getActivity()).isExitToSiginActivity();
		}
	}

	/**
	 * dialog 吐槽
	 */

	private void CustomDialog() {
		// Builds a new Dialog on each call and overwrites the field, so the listener and the
		// failure callback always act on the latest one.
		dialog = new Dialog(getActivity(), R.style.MyDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.tsukkomi_dialog, null);
		dialog.setContentView(view);
		inputData_et = (EditText) dialog.findViewById(R.id.data_et);
		// 获取按钮
		View ok_Btn = (Button) dialog.findViewById(R.id.ok_btn);
		View undo_Btn = (Button) dialog.findViewById(R.id.undo_btn);

		/**
		 * 按钮触发事件
		 */
		ok_Btn.setOnClickListener(mListener);
		undo_Btn.setOnClickListener(mListener);
		//显示
		dialog.show();

	}

	private class CustomDialogClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
		    // OK posts only non-empty text and then dismisses at once, without waiting for the
		    // reply; empty text shows a toast and leaves the dialog open. Undo only dismisses.
		    switch (v.getId()) {
			case R.id. ok_btn:	//获取投诉内容
				String input = inputData_et.getText().toString();
				// Only the exact empty string is rejected; whitespace-only text is posted.
				if (!input.equals("") && input != null) {
					//上传吐槽信息
					try {
						getTsukkomiData();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The dialog is dismissed right after the post is queued; onFailure shows the
					// same dialog again with the typed text still in it.
					dialog.dismiss();
				}
				else
				{
					Toast.makeText(getActivity(), "内容不能为空",Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.undo_btn:
				dialog.dismiss();
				break;
		    }
		}
	};

	//吐槽地址
	private RequestParams TsukkomiPostUrl() {
		// signStr is assembled by hand in the same field order as the params, so renaming or
		// reordering a field means editing both. For example, userid "u1" and text "hi" sign
		// "cmdid=024&checkcode=…&userid=u1&context=hi", with the checkcode value in the gap.
		IAES iaes = new DfsNewAES();
		RequestParams requestParams = new RequestParams();
		// Takes the user id from the session, whereas logout reads it from shared preferences.
		String userid = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
		String context = new String(inputData_et.getText().toString());
		requestParams.add("cmdid", "024");
		requestParams.add("checkcode", "CHECKCODE_PLACEHOLDER");
		requestParams.add("userid", userid);
		requestParams.add("context",context);
		String signStr = "cmdid=024&checkcode=CHECKCODE_PLACEHOLDER&userid=" + userid + "&context="+context;
		requestParams.add("sign", iaes.encode(signStr));
		return requestParams;
	}
	
	//吐槽信息
	private void getTsukkomiData() throws Exception {
		// Builds a fresh client for each submission instead of using the shared static one.
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("https://app.example/appserver/agentapp.action?", TsukkomiPostUrl(), new AsyncHttpResponseHandler() {

			public void onStart() {
				super.onStart();

			};

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The server's descript is shown as a toast whatever the result value is; JSON
				// errors are only printed.
				if (statusCode == 200) {
					try {
						String jsonString = new String(responseBody);
						JSONObject obj = new JSONObject(jsonString);
						String result = obj.getString("result");
						String descript = obj.getString("descript");
						Toast.makeText(getActivity(), descript,Toast.LENGTH_SHORT).show();
						OALog.e(OALog.getTag(), "-----------------");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				
				OALog.e(OALog.getTag(), "=========sssssssssssssssssss");
				// Acts only while the host activity is alive; showing the dialog again lets the
				// user retry with the same text.
				if (getActivity() != null && !getActivity().isFinishing()) {
					Toast.makeText(getActivity(), "提交失败，请重试", Toast.LENGTH_SHORT).show();
					dialog.show();
				}

			}

		});

	}
	
    @Override
    public void onResume() {
        super.onResume();
        // The statistics library needs onResume and onPause to be reported in pairs to time this
        // page.
        StatService.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(getActivity());
    }
	
}
