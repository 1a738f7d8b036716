/*
 * Edits the merchant's short name. The field is pre-filled from the "agentshortname" extra and
 * capped at 10 characters, and save posts command 022 with type "2" and the field text. The
 * contact and email screens build the same request with other type codes. A result of "0" shows
 * the server text or a default and closes the screen; "-1" or "1" shows the message and leaves it
 * open.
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
import com.gl365.android.merchant.entity.Abbreviation;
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

public class ModifyAbbreviation extends BaseActivity implements View.OnClickListener {

	private EditText Abbreviaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_abbreviation_activity);
		initViews();
	}

	private void initViews() {
		String value = getIntent().getStringExtra("agentshortname");
		Abbreviaction = (EditText) findViewById(R.id.abbreviaction_et);
		RelativeLayout Save = (RelativeLayout) findViewById(R.id.abbreviation_save_rl);
		RelativeLayout return_rl = (RelativeLayout) findViewById(R.id.modify_email_return_rl);
		return_rl.setOnClickListener(this);
		Save.setOnClickListener(this);
		Abbreviaction.setText(value);
		// Limits the field to 10 characters as the user types or pastes.
		Abbreviaction.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.modify_email_return_rl:
				finish();
				break;
			case R.id.abbreviation_save_rl:
				// Anything thrown while building or sending the request, such as missing session
				// data, is only printed, so the screen stays as it is.
				try {
					PostModifyAbbreviaction();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}

	/**
	 * Builds the signed parameters for command 022. The text is sent untrimmed and unchecked, so
	 * an empty name is also posted.
	 */
	private RequestParams UrlModifyAbbreviaction() {
		IAES iaes = new DfsNewAES();
		RequestParams requestParams = new RequestParams();
		String type = "2";
		String text = new String(Abbreviaction.getText().toString());
		String userid = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
		requestParams.add("cmdid", "022");
		requestParams.add("checkcode", "CHECKCODE_PLACEHOLDER");
		requestParams.add("userid", userid);
		requestParams.add("type", type);
		requestParams.add("text", text);
		// The sign covers the raw values in this exact order, while RequestParams URL-encodes them
		// when sending; these fields and their order must match what is added above.
		String signStr = "cmdid=022&checkcode=CHECKCODE_PLACEHOLDER&userid=" + userid + "&type=" + type + "&text=" + text;
		requestParams.add("sign", iaes.encode(signStr));
		OALog.e(OALog.getTag(), "修改简称URL////" + requestParams);
		return requestParams;
	}

	private void PostModifyAbbreviaction() throws Exception {
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("https://agent-server.example/appserver/agentapp.action?", UrlModifyAbbreviaction(), new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// Only a 200 is parsed; a missing "result" or "descript" key throws
					// JSONException, which is only printed.
					if (statusCode == 200) {
						String jsonString = new String(responseBody);
						JSONObject obj = new JSONObject(jsonString);
						String result = obj.getString("result");
						String descript = obj.getString("descript");
						// "0" means success and closes the screen; "-1" or "1" shows the failure
						// text and stays open; any other value shows nothing.
						if (result.equals("0")) {
							String name = new String(Abbreviaction.getText().toString());
							Abbreviation abbreviation = new Abbreviation();
							abbreviation.setName(name);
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
				// Network errors and non-2xx responses show a fixed failure message and keep the
				// screen open.
				Toast.makeText(getApplication(), "设置失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
