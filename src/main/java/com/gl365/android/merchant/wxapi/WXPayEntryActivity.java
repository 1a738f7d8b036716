/*
 * Receives WeChat SDK responses and reports payment outcomes to a Cordova callback stored
 * statically through setCallbackContext. onCreate and onNewIntent pass the launching intent to
 * IWXAPI.handleIntent, which dispatches to onReq or onResp. A pay response sends 1 for errCode 0
 * and 2 for anything else, then closes the activity. Nothing is reported unless the callback was
 * set before the activity received the intent.
 */
package com.gl365.android.merchant.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.manager.JSONManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	private static final String TAG = "WXPayEntryActivity";
	/**
	 * Static, so it outlives activity instances; only setCallbackContext assigns it, and nothing
	 * here clears it.
	 */
	private static CallbackContext callbackContext;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("dsfsdfods微信", "微信回调页");
		setContentView(R.layout.pay_result);	
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    	api.handleIntent(getIntent(), this);
    	// Code 111 is sent as soon as the page is created, before any payment result, keeping the
    	// callback so that onResp can later send 1 or 2 on the same context.
    	if(callbackContext != null){
    		setCallback(callbackContext, 111);
    	}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Replaces the stored intent so that later getIntent calls see the new one, not the first
		// launch intent.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish errCode = " + resp.errCode);
		// Responses of other types are ignored, and the activity stays open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			 if(resp.errCode == 0) {
				Toast.makeText(WXPayEntryActivity.this, "支付成功",
						Toast.LENGTH_LONG).show();
				if(callbackContext != null){
					setCallback(callbackContext, 1);
				}
			} else {
				if(callbackContext != null){
					setCallback(callbackContext, 2);
				}
			}
			finish();
		}
	}
	public static void setCallbackContext(CallbackContext callbackContext){
		WXPayEntryActivity.callbackContext =  callbackContext;
	}
	
	/**
	 * JSON errors are only printed, and nothing is sent. keepCallback is true only for 111, so the
	 * Cordova callback stays open for a later 1 or 2, and either of those ends it.
	 */
	private void setCallback(CallbackContext callbackContext, int type){
		try {
			JSONObject json = JSONManager.create(type).getJson();
			PluginResult result = new PluginResult(PluginResult.Status.OK, json);
			result.setKeepCallback(type == 111);
			callbackContext.sendPluginResult(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
