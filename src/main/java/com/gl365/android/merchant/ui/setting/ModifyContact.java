/*
 * Edits the merchant's contact name. The field is pre-filled from the "officeman" extra and capped
 * at 3 characters, and save posts command 022 with type "4" and the field text. A result of "0"
 * shows the server text or a default and closes the screen; "-1" or "1" shows the message and
 * leaves it open; other results and non-200 codes change nothing.
 */
package com.gl365.android.merchant.ui.setting;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.OALog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyContact extends BaseActivity implements View.OnClickListener {

	private EditText ContanctName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_contact);
		initViews();
	}

	/***
	 * 初始化
	 */
	private void initViews() {
		String value = getIntent().getStringExtra("officeman");
		ContanctName = (EditText) findViewById(R.id.contact_name);
		ContanctName.setText(value);
		RelativeLayout Save_tv = (RelativeLayout) findViewById(R.id.save_rl);
		RelativeLayout return_rl = (RelativeLayout) findViewById(R.id.modify_contact_return_rl);
		return_rl.setOnClickListener(this);
		Save_tv.setOnClickListener(this);
		// Caps typed or pasted input at 3 characters.
		ContanctName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
	}

	/**
	 * Same parameter and sign layout as the other type-022 screens, differing only in type "4".
	 * The text is not trimmed or checked, so an empty name is sent as is.
	 */
	private RequestParams UrlModifyContact() {
		IAES iaes = new DfsNewAES();
		RequestParams requestParams = new RequestParams();
		String type = "4";
		String text = new String(ContanctName.getText().toString());
		String userid = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
		requestParams.add("cmdid", "022");
		requestParams.add("checkcode", "CHECKCODE_PLACEHOLDER");
		requestParams.add("userid", userid);
		requestParams.add("type", type);
		requestParams.add("text", text);
		// The sign is built from raw values in this order; the fields added above must carry the
		// same values.
		String signStr = "cmdid=022&checkcode=CHECKCODE_PLACEHOLDER&userid=" + userid + "&type=" + type + "&text=" + text;
		requestParams.add("sign", iaes.encode(signStr));
		OALog.e(OALog.getTag(), "修改商户联系人URL////" + requestParams);
		return requestParams;
	}

	private void PostModifyContact() throws Exception {
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("https://agent-server.example/appserver/agentapp.action?", UrlModifyContact(), new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// Parsing happens only on a 200; a missing key throws JSONException, which is
					// printed without any toast.
					if (statusCode == 200) {
						String jsonString = new String(responseBody);
						JSONObject obj = new JSONObject(jsonString);
						String result = obj.getString("result");
						String descript = obj.getString("descript");
						// Success closes the screen; "-1" and "1" show a message and keep it open
						// for another try.
						if (result.equals("0")) {
							if (!TextUtils.isEmpty(descript)) {
								showToast(descript, "");
							} else {
								showToast("修改成功", "");
							}
							finish();
						} else if (result.equals("-1") || result.equals("1")) {
							if (!TextUtils.isEmpty(descript)) {
								showToast(descript, "");
							} else {
								showToast("修改失败", "error");
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Reached on transport errors and non-2xx responses; the screen stays open.
				Toast.makeText(getApplication(), "设置失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.modify_contact_return_rl:
				finish();
				break;
			case R.id.save_rl:
				// Exceptions while building or sending are printed and the screen stays open.
				try {
					PostModifyContact();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}
}
