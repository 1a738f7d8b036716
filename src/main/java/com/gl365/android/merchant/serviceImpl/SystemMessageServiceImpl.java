/*
 * Fetches the newest system message for the logged-in merchant with an asynchronous HTTP POST and
 * reports the outcome through OnHandleSystemMessageCallBack. The request parameters are built from
 * the session's agent number and then signed. The response handler passes the body to
 * onHandleDatas, which dispatches on the JSON result code. For result 0, parseJsonDates takes the
 * first list entry and formats its date into a display time.
 */
package com.gl365.android.merchant.serviceImpl;

import android.content.Context;
import android.text.TextUtils;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.service.OnHandleSystemMessageCallBack;
import com.gl365.android.merchant.service.SystemMessageService;
import com.gl365.android.merchant.utils.DateUtilDFS;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.OALog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageServiceImpl implements SystemMessageService
{
	@Override
	public void onGetSystemMessageByHttpPost(AsyncHttpClient client, Context mContext, 
			final OnHandleSystemMessageCallBack handleSystemMessage)
	{
		// A null context or client ends the call silently, and no callback fires.
		if (mContext == null || client == null) {
			return ;
		}
		
		RequestParams requestParams = getSystemMessageRequestParams();
		// Null parameters mean there is no agent number, so nothing is sent and the callback is
		// never invoked.
		if (requestParams != null)
		{
			client.post("https://api.example/appserver/agentapp.action?", requestParams, new AsyncHttpResponseHandler()
			{

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					onHandleDatas(statusCode, responseBody, handleSystemMessage);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						Throwable error) {
					// Any failure the HTTP client reports, transport or status, maps to
					// onHandleFail.
					handleSystemMessage.onHandleFail();
				}
			});
		}
		
	}

	private void onHandleDatas(int statusCode, byte[] responseBody,
			OnHandleSystemMessageCallBack handleSystemMessage) 
	{
		// Only status 200 is parsed; any other success status produces no callback at all.
		if (statusCode == 200)
		{
			try 
			{
				String jsonString = new String(responseBody);
				JSONObject obj = new JSONObject(jsonString);
				// getString throws if result or descript is missing, and the catch below turns
				// that into onHandleFail.
				String result = obj.getString("result");
				String descript = obj.getString("descript");
				
				// Result 0 counts only when descript contains 功. A 0 without it, or any code other
				// than 0, 1 and -1, falls through with no callback.
				if (result.equals("0") && descript.contains("功"))
				{
					parseJsonDates(handleSystemMessage, obj);
				}
				else if (result.equals("1"))
				{
					handleSystemMessage.onHandleSuccessWithReturnOne(descript);
				}
				else if (result.equals("-1"))
				{
					handleSystemMessage.onHandleSuccessWithReturnMinus(descript);
				}
			} 
			catch (Exception e) 
			{
				// This also catches exceptions thrown by the success callbacks themselves, so a
				// success callback that throws is followed by onHandleFail.
				handleSystemMessage.onHandleFail();
				e.printStackTrace();
			}
		}
	}

	private void parseJsonDates(OnHandleSystemMessageCallBack handleSystemMessage,
			JSONObject obj) throws JSONException {
		// Every key read here must be present, or a JSONException reaches onHandleDatas. list
		// arrives as a string holding a JSON array, so it is parsed again, and only element 0 is
		// used; an empty array throws.
		String totalpage = obj.getString("totalpage");
		String list = obj.getString("list");
		OALog.e(OALog.getTag(), "-------系统消息请求得到的--------list--->="+list);
		JSONArray jsonArray = new JSONArray(list);
		JSONObject res = jsonArray.getJSONObject(0);
		String desc = res.getString("desc");
		String state = res.getString("state");
		String infotype = res.getString("infotype");
		String date = res.getString("date");
		String tradetype = res.getString("tradetype");
		
		// The date string becomes a Date, then the display time passed on together with desc.
		Date dat = DateUtilDFS.stringToShortDate(date);
		String time = DateUtilDFS.getTimeDisplayAtIMFragment(dat);
		
		handleSystemMessage.onHandleSuccessWithReturnZero(time, desc);
	}

	/**
	 * 获取用于访问系统消息的参数
	 * @return 请求参数，商户编号为空时返回null
	 */
	private RequestParams getSystemMessageRequestParams() 
	{
		//从商户管理类获取已经登录的商户信息
		RequestParams params = null;
		// Requires the session to hold a current merchant entry; only its agent number is read.
		String agentsn = MerchantSession.getSession().getCurrentMerchantEntry().getAgentSn();
		// A null or empty agent number returns null, which makes the caller skip the request.
		if (agentsn == null || TextUtils.isEmpty(agentsn)){
			return params;
		}
		
		IAES iaes = new DfsNewAES();
		params = new RequestParams();
		params.add("cmdid", "025");
		params.add("checkcode", "CHECKCODE_PLACEHOLDER");
		params.add("agentsn", agentsn);
		params.add("type", "0");
		// Requests page 1 with a page size of 1, so only a single message is asked for.
		params.add("curpage", "1");
		params.add("pagesize", "1");
		
		// The signature covers the string form of every parameter added so far, so any new
		// parameter must be added before this line to be signed, and sign must come last.
		String sign = iaes.encode(params.toString());
		params.add("sign", sign);
		OALog.e(OALog.getTag(), "--接口类--getSystemMsgURL()---->url=" + "https://api.example/appserver/agentapp.action?");
		
		return params;
	}

}
