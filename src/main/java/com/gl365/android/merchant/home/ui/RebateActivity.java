/*
 * Lets a merchant view and change the rebate rate. On start, OriginalRebate fetches the current
 * rate (command 026) into the input field. Pressing save validates the text, asks for confirmation
 * when the rate is 40–70, then ShopsRebateSet posts it (command 027). A result of "0" finishes the
 * activity through mHandler. Both request URLs carry a sign made by IAES.encode over the same
 * parameters.
 */
package com.gl365.android.merchant.home.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.widget.AlertDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RebateActivity extends BaseActivity implements OnClickListener {
	
	private EditText et;
	private String rate;
	private AlertDialog alertDialog;
	private Dialog dialog;
	private TextView Preserve_btn;
	private String result;
	private String descript;
	private CustomDialogClickListener mListener = new CustomDialogClickListener();
	/**
	 * Built in the field initializer, so the session user ID is read when the activity is
	 * constructed, before onCreate runs.
	 */
	String seturl = getRebate();
	protected static final int NOTIF_UI = 110;

	/**
	 * Closes the activity when a NOTIF_UI message arrives; ShopsRebateSet sends that message after
	 * a successful save.
	 */
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
           switch (msg.what) {
           case NOTIF_UI:
        	   finish();
        	   break;
           }
           super.handleMessage(msg);
       }
    };           
           
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rebate_activity);
		initView();
		OriginalRebate();
	  
	}
	
	private void initView() {
		RelativeLayout Return_rl = (RelativeLayout)findViewById(R.id.rebate_return_rl);
		Preserve_btn = (TextView)findViewById(R.id.preserve_btn);
		String Role= MerchantSession.getSession().getCurrentMerchantEntry().getRole();
		// Role "0" leaves the input editable. Role "1" disables both the input and the save
		// button, so that role can only view the fetched rate.
		if(Role.equals("0")){
			et = (EditText)findViewById(R.id.rebate_input_et);
		}else if(Role.equals("1")){
			et = (EditText)findViewById(R.id.rebate_input_et);
			et.setEnabled(false);
			Preserve_btn.setEnabled(false);
		}
		Return_rl.setOnClickListener(this);
		Preserve_btn.setOnClickListener(this);
		alertDialog = new AlertDialog(context);
		alertDialog.builder();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rebate_return_rl:
			this.finish();
			break;
		case R.id.preserve_btn:
			
			// Stored in the field because setRebate reads rate, not the text box, when it builds
			// the save URL.
			rate = new String(et.getText().toString().trim());
			// Accepts plain unsigned decimals with no leading zero, e.g. "12.5" and "0" match,
			// while "05", ".5" and "-3" do not.
			String matches= "^(?:[1-9][0-9]*|0)(\\.[0-9]+)?$";
			Pattern pattern = Pattern.compile(matches, Pattern.CASE_INSENSITIVE);;//不区分大小写  
			Matcher matcher = pattern.matcher(rate);
			if(matcher.matches()){
				Float istr=Float.valueOf(rate);
				// Inclusive bounds: "5" and "70" pass, "4.99" and "70.01" are rejected with the
				// range toast.
				if(istr<5 || istr>70){
					showToast("返利值设置范围必须在5%~70%！", "error");
					break;
				}
				// 40~70 之间的返利值需要先确认
				if(istr>=40 && istr<=70){
					// Cancelling only closes the prompt; nothing is sent.
					alertDialog.setNegativeButton("", new OnClickListener() {
						public void onClick(View v) {
							
						}
					});
					alertDialog.setPositiveButton("", new OnClickListener() {
						@Override
						public void onClick(View v) {
							ShopsRebateSet();
							
						}
					});
					alertDialog.setCancelable(false);
					alertDialog.setTitle(context.getString(R.string.dialog_hint));
					alertDialog.setMsg("确定设置此返利值？");
					alertDialog.show();
				}else{
					// Rates from 5 up to but not including 40 are saved without a prompt, e.g.
					// "39.9".
					ShopsRebateSet();
				}
			}else{
				// Text that fails the pattern gets the same range message as an out-of-range
				// number.
				showToast("返利值设置范围必须在5%~70%！", "error");
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Returns true for every input; its only effect is opening CustomDialog when the value matches
	 * the pattern and lies in 40–70.
	 */
	private boolean txtWbgs_Validating(String value) {
		  String matches= "^(?:[1-9][0-9]*|0)(\\.[0-9]+)?$";
		  Pattern pattern = Pattern.compile(matches, Pattern.CASE_INSENSITIVE);;//不区分大小写  
		  Matcher matcher = pattern.matcher(value);
		  if(matcher.matches()){
			  Float istr=Float.valueOf(value);
			  if(istr>=40 && istr<=70){
				  CustomDialog();
			  }
		  }
		  System.out.println("false");
		  return true;
		} 

	/**
	 * A second confirmation dialog built from its own layout; its buttons are handled by
	 * mListener.
	 */
	private void CustomDialog() {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.rebate_dialog);
		Button ok_Btn = (Button) dialog.findViewById(R.id.rebate_ok_btn);
		Button undo_Btn = (Button) dialog.findViewById(R.id.rebate_undo_btn);
		TextView tv = (TextView) dialog.findViewById(R.id.input_data_tv);
		tv.setText("确定要设置此返利吗？");
		ok_Btn.setOnClickListener(mListener);
		undo_Btn.setOnClickListener(mListener);
		dialog.show();

	}

	private class CustomDialogClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.rebate_ok_btn:
				// The request is started before dismissing, so closing the dialog does not stop
				// the save.
				ShopsRebateSet();
				dialog.dismiss();
				break;
			case R.id.rebate_undo_btn:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	}
	
	private void ShopsRebateSet() {

		String url = setRebate();
		getAsysHttpClientInstance().post(url, new AsyncHttpResponseHandler() {
			// 开始执行前
			@Override
			public void onStart() {
				super.onStart();
			}

			// 成功时执行
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// A success callback with any status other than 200 does nothing.
				if (statusCode == 200) {
					try {
						String jsonString = new String(responseBody);
						JSONObject obj = new JSONObject(jsonString);
						result = obj.getString("result");
						descript = obj.getString("descript");
						// Only "0" finishes the screen. "-1" and "1" just show the server's
						// descript, and any other result shows nothing.
						if(result.equals("0")){
							showToast(descript, "");
							mHandler.sendEmptyMessage(NOTIF_UI);
						}else if(result.equals("-1") || result.equals("1")){
							showToast(descript, "");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("返利设置结果异常，请重新进入确认", "error");
					}
				}
			}

			// 失败执行
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				showToast("设置返利失败，请检查当前网络", "error");
			}

			// 成功与失败都会执行
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});

	}

	private void OriginalRebate() {

		// Uses the URL built at construction. A failed request or a response without "salerate"
		// leaves the field empty, with no message.
		getAsysHttpClientInstance().post(seturl, new AsyncHttpResponseHandler() {
			// 开始执行前
			@Override
			public void onStart() {
				super.onStart();
			}

			// 成功时执行
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					try {
						String jsonString = new String(responseBody);
						JSONObject obj = new JSONObject(jsonString);
						String salerate = obj.getString("salerate");
						if(salerate!=null){
							et.setText(salerate);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// 失败执行
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
			}

			// 成功与失败都会执行
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});

	}
	
	private String setRebate(){
		IAES iaes = new DfsNewAES();
		String salerate= rate;
		String userid = MerchantSession.getSession()
				 .getCurrentMerchantEntry().getUserId();
		// The sign is computed over exactly the parameters that precede it in the URL, in the same
		// order. Any change to one string must be made in the other, or the two will differ.
		String signStr = "cmdid=027&checkcode=CHECKCODE_PLACEHOLDER&userid=" + userid+ "&salerate=" + salerate;
		String sign = iaes.encode(signStr);
		String url = "https://api.example/appserver/agentapp.action?cmdid=027"
				+ "&checkcode=CHECKCODE_PLACEHOLDER&userid=" + userid
				+ "&salerate=" + salerate + "&sign="+sign;
		OALog.e(OALog.getTag(), "返利值))))))"+"salerate=========="+salerate);
		return url;
	}
	
	/**
	 * Same scheme as setRebate, but with command 026 and without salerate, for reading the stored
	 * rate.
	 */
	private String getRebate(){
		IAES iaes = new DfsNewAES();
		String userid = MerchantSession.getSession()
				 .getCurrentMerchantEntry().getUserId();
		String signStr = "cmdid=026&checkcode=CHECKCODE_PLACEHOLDER&userid=" + userid;
		String sign = iaes.encode(signStr);
		String url = "https://api.example/appserver/agentapp.action?cmdid=026"
				+ "&checkcode=CHECKCODE_PLACEHOLDER&userid=" + userid
				 + "&sign="+sign;
		OALog.e(OALog.getTag(),"返利值");
		return url;
	}
}
