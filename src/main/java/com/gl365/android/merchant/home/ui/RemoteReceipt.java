/*
 * Lets a merchant request a remote payment: the user types a phone number and an amount, and the
 * OK button sends them, together with values from the session's current merchant entry, as a
 * signed POST request. UrlReceipt reads the two input fields at call time, signs the raw parameter
 * string through IAES and builds the URL from percent-encoded copies. PostReceipt sends the
 * request and shows either a centred success toast or the server's descript text.
 */
package com.gl365.android.merchant.home.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.OALog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RemoteReceipt extends BaseActivity  implements View.OnClickListener{

	EditText phone_num_et;
	EditText amount_et;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remote_receipt_activity);
		initViews();
	}
	
	private void initViews(){
		
		phone_num_et = (EditText)findViewById(R.id.phone_num_et);
		amount_et = (EditText)findViewById(R.id.amount_et);
		
		Button okBtn = (Button)findViewById(R.id.receipt_ok_btn);
		okBtn.setOnClickListener(this);
		
		Button Return_btn = (Button)findViewById(R.id.remote_return_btn);
		Return_btn.setOnClickListener(this);
	}
	
	
	 //远程收款URL
		private String UrlReceipt()
		{  
			IAES iaes=new DfsNewAES();
			
			// Inputs are read when the URL is built, so each tap sends the current field contents,
			// and an empty field is sent as an empty parameter.
			String mobilephone = new String(phone_num_et.getText().toString());
			String salemoney = new String(amount_et.getText().toString());
			String agentsn = MerchantSession.getSession().getCurrentMerchantEntry().getUserName();
			OALog.e(OALog.getTag(), "远程付款的agentsn=========="+agentsn);
			String username = MerchantSession.getSession().getCurrentMerchantEntry().getAgentSn();
			OALog.e(OALog.getTag(), "远程付款的username=========="+username);
			//商家的ID
			String userid = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
			
			// The signature covers the unencoded values, joined in the same order as in the URL;
			// string concatenation turns a null value into the text "null" here.
			String signStr = "cmdid=033&checkcode=CHECKCODE_PLACEHOLDER"+"&userid="+userid+"&mobilephone="+mobilephone+"&salemoney="+salemoney+"&agentsn="+agentsn+"&username="+username;;
			String sign = iaes.encode(signStr);
			String url= "https://api.merchant.example/appserver/agentapp.action?cmdid=033&checkcode=CHECKCODE_PLACEHOLDER"+"&userid="+encodeParam(userid)+"&mobilephone="+encodeParam(mobilephone)+"&salemoney="+encodeParam(salemoney)+"&agentsn="+encodeParam(agentsn)+"&username="+encodeParam(username)+"&sign=" + encodeParam(sign);
			OALog.e(OALog.getTag(), "远程付款的URL=========="+url);
			return url;
		}
		
		/**
		 * Returns "null" for a null value so the URL carries the same text the signed string gets
		 * from concatenating a null. The Java platform always supports UTF-8, so the exception
		 * branch is not expected to run.
		 */
		private static String encodeParam(String value) {
			if (value == null) {
				return "null";
			}
			try {
				return URLEncoder.encode(value, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		
		private void PostReceipt(){
			String url= UrlReceipt();
			getAsysHttpClientInstance().post(url, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
			
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers,byte[] responseBody){
					// Only a 200 reply is read; other replies and transport failures show nothing,
					// because onFailure has no body.
					if (statusCode == 200) {
					try {
						
							String jsonString = new String(responseBody);
								JSONObject obj = new JSONObject(jsonString);
								
							String descript = obj.getString("descript");
							
							// Success needs both result "0" and descript exactly "成功"; any other
							// reply shows descript. A reply without descript throws JSONException
							// and shows a parse error toast.
							if(obj.getString("result").equals("0") && descript.equals("成功")){	
								Tost();
							}else{
								Toast.makeText(RemoteReceipt.this.getApplication(), "错误信息："+descript, Toast.LENGTH_SHORT).show();
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(RemoteReceipt.this.getApplication(), "错误信息：返回数据解析失败", Toast.LENGTH_SHORT).show();
						}
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
				}
				@Override
				public void onFinish() {
					super.onFinish();
					
				}
			});
		}
		/**
		 * Shown only after a reply with result "0" and descript "成功"; this toast is centred and
		 * long, unlike the short error toasts.
		 */
		private void Tost(){
			
			Toast toast = Toast.makeText(getApplicationContext(),"收款信息发送成功", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

		@Override
		public void onClick(View v) {

				switch (v.getId()) {
				case R.id.remote_return_btn:{
					finish();
					}break;
					
				case R.id.receipt_ok_btn:{
					
					PostReceipt();
					
					}break;
				default:
					break;
				}
		
		}
}
