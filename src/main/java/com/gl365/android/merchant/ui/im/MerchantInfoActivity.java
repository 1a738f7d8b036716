/*
 * Shows the current merchant's profile: the name and logo come straight from the session's current
 * merchant entry, while address and phone are fetched afterwards by a signed POST keyed by the
 * user id. onCreate sets the layout, then calls getIntentData and initView, which reads the
 * session, binds the views and starts the request. The reply is handled in the HTTP callback. A
 * reply with result "0" and the expected descript fills both fields through setDataToTextView.
 * Failures, a result of "1" or "-1", and parse errors clear both fields; other results leave them
 * unchanged.
 */
package com.gl365.android.merchant.ui.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.widget.XRoundImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家信息：显示当前商家的名称、头像、地址和电话
 */
public class MerchantInfoActivity extends BaseActivity {

	/**
	 * Rounded logo view, set up in initView with type 1 and a border radius of 4 before the image
	 * is loaded into it.
	 */
	private XRoundImageView iv_userhead_merchant;
	
	/**
	 * @param c
	 * @return void
	 * @Description: 启动方法
	 */
	public static void start(Context c) {
		Intent intent = new Intent();
		intent.setClass(c, MerchantInfoActivity.class);
		// SINGLE_TOP keeps a second instance from being created when this screen is already at the
		// top of its task; the existing one receives the intent instead.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		c.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView calls findViewById. Any exception in these steps
		// is printed, and the screen stays partly set up.
		try {
			setContentLayout(R.layout.activity_merchant_info);
			getIntentData();
			initView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getIntentData() {

	}

	private void initView() {
		setTitle("商家信息");
		getbtn_right().setVisibility(View.GONE);// 右侧按钮

		iv_userhead_merchant = (XRoundImageView) findViewById(R.id.iv_userhead_merchant);
		iv_userhead_merchant.setType(1);
		iv_userhead_merchant.setBorderRadius(4);
		TextView tv_name_merchant = (TextView) findViewById(R.id.tv_name_merchant);
		TextView tv_merchant_address = (TextView) findViewById(R.id.tv_merchant_address);
		TextView tv_merchant_phone = (TextView) findViewById(R.id.tv_merchant_phone);

		// A null or empty name is shown as empty text rather than as the text "null".
		String name = MerchantSession.getSession().getCurrentMerchantEntry().getSpaceStyle();
		if (TextUtils.isEmpty(name)) {
			tv_name_merchant.setText("");
		} else {
			tv_name_merchant.setText(name);
		}
		
		String headImage = MerchantSession.getSession().getCurrentMerchantEntry().getAgentLogo();
		displayImageXRoundRect(headImage, iv_userhead_merchant);
		
		// Address and phone arrive asynchronously, so until the reply comes back these views keep
		// whatever text the layout gives them.
		loadMerchantAddressAndPhone(tv_merchant_address, tv_merchant_phone);
	}

	private void loadMerchantAddressAndPhone(final TextView tv_merchant_address,
			final TextView tv_merchant_phone) {
		RequestParams params = getMerchantInfoURLRequestParams();

		// A null params means the user id was empty; no request is sent and both fields stay as
		// they are.
		if (params != null) {
			AsyncHttpClient client = getAsysHttpClientInstance();
			// The connect timeout is 50000 ms (50 s) and the response timeout is 10000 ms,
			// whatever the inline comments say about defaults.
			client.setConnectTimeout(50000); // 设置连接超时，默认10秒
			client.setTimeout(10000); // 设置请求超时，默认10秒
			client.post("https://api.merchant.example/appserver/agentapp.action?", params, new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
								Throwable throwable) {
							tv_merchant_address.setText("");
							tv_merchant_phone.setText("");
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							// Only status 200 is parsed. Both getString calls below throw if
							// "descript" or "result" is missing, which lands in the outer catch
							// and clears the fields.
							if (statusCode == 200) {

                            	try {
                            		String jsonString = new String(responseBody);
                            		JSONObject obj = new JSONObject(jsonString);
									
                            		String descript = obj.getString("descript");
                            		String result = obj.getString("result");

                            		if (result.equals("0") && descript.contains(context.getResources().getString(R.string.post_descript))) {

                            			try {
                            				// If setDataToTextView throws, the error is only
                            				// printed and the fields keep their previous text;
                            				// they are not cleared.
                            				setDataToTextView(obj, tv_merchant_address, tv_merchant_phone);
                             				} catch (Exception e) {
                            					e.printStackTrace();
                                         	}
                                     		} else if (result.equals("1")) {
                                     			tv_merchant_address.setText("");
    											tv_merchant_phone.setText("");
                                     		} else if (result.equals("-1")) {
                                     			tv_merchant_address.setText("");
    											tv_merchant_phone.setText("");
                                     		}
                                     	} catch (Exception e) {
                                     		e.printStackTrace();
                                     		
                                     		tv_merchant_address.setText("");
    										tv_merchant_phone.setText("");
                                     	}
                            	}
                            }
                    });
		}
	}

	private void setDataToTextView(JSONObject obj,
			final TextView tv_merchant_address, final TextView tv_merchant_phone)
			throws JSONException {
		// Both keys are read before either view is set. If either key is missing, neither view
		// changes.
		String officetel = obj.getString("officetel");// 卖家联系方式
		String agentaddress = obj.getString("agentaddress");
		OALog.e(OALog.getTag(), "---地址+电话--=" + officetel + "----=" + agentaddress);
		if (tv_merchant_address != null) {
			tv_merchant_address.setText(agentaddress);
		}
		if (tv_merchant_phone != null) {
			tv_merchant_phone.setText(officetel);
		}
	}
	
	/**
	 * ------------------------------------获取商家信息请求参数----------------------------------
	 * */
	private RequestParams getMerchantInfoURLRequestParams() {
		// Stays null when the user id is empty, which tells the caller to skip the request.
		RequestParams params = null;
		String useid = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();// 用户id

		if (!TextUtils.isEmpty(useid)) {

			IAES iaes = new DfsNewAES();
			params = new RequestParams();
			params.add("cmdid", "003"); // 003 商家信息 通过用户id
			params.add("userid", useid);
			params.add("checkcode", "CHECKCODE_PLACEHOLDER");
			// The sign is computed over the string form of the three fields added above. A field
			// added after this line is sent but not covered by the signature.
			params.add("sign", iaes.encode(params.toString()));

			OALog.e(OALog.getTag(), "---聊天界面点击进入的商家地址--getPersonalInfoURL-->url="
					+ "https://api.merchant.example/appserver/agentapp.action?");
		}

		return params;

	}
	
}
