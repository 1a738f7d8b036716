/*
 * Edits the merchant's email address. The field is pre-filled from the "agentemail" extra. Save
 * first checks the text with validatingEmail and only then posts command 022 with type "6". A
 * result of "0" shows the server text or a default and closes the screen; "-1" or "1" shows the
 * message and stays open. Unlike the short-name and contact screens, the field has no length cap.
 */
package com.gl365.android.merchant.ui.setting;

import android.os.Bundle;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyEmail extends BaseActivity implements View.OnClickListener {

	private EditText Email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_email);
		initViews();
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		String value = getIntent().getStringExtra("agentemail");
		Email = (EditText) findViewById(R.id.email_et);
		Email.setText(value);
		RelativeLayout Email_Save_tv = (RelativeLayout) findViewById(R.id.email_save_rl);
		RelativeLayout return_rl = (RelativeLayout) findViewById(R.id.modify_email_return_rl);
		Email_Save_tv.setOnClickListener(this);
		return_rl.setOnClickListener(this);
	}

	/***
	 * 邮箱格式
	 */
	public static boolean validatingEmail(String email) {
		Pattern pattern =
				Pattern.compile("^([a-zA-Z0-9_.-])+@([a-zA-Z0-9_-])+((\\.[a-zA-Z0-9_-]{2,}){1,})$",
						Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * The text is sent untrimmed, so leading or trailing spaces make validatingEmail reject it
	 * before this is reached.
	 */
	private RequestParams UrlModifyEmail() {
		IAES iaes = new DfsNewAES();
		RequestParams requestParams = new RequestParams();
		String type = "6";
		String text = new String(Email.getText().toString());
		String userid = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
		requestParams.add("cmdid", "022");
		requestParams.add("checkcode", "CHECKCODE_PLACEHOLDER");
		requestParams.add("userid", userid);
		requestParams.add("type", type);
		requestParams.add("text", text);
		// The sign covers these raw values in this order and must match the fields added above.
		String signStr = "cmdid=022&checkcode=CHECKCODE_PLACEHOLDER&userid=" + userid + "&type=" + type + "&text=" + text;
		requestParams.add("sign", iaes.encode(signStr));
		OALog.e(OALog.getTag(), "修改EmailURL////" + requestParams);
		return requestParams;
	}

	/***
	 * 修改邮箱
	 */
	private void PostModifyEmail() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("https://agent-server.example/appserver/agentapp.action?", UrlModifyEmail(), new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// Only a 200 is parsed; a missing key throws JSONException, which is printed
					// without a toast.
					if (statusCode == 200) {
						String jsonString = new String(responseBody);
						JSONObject obj = new JSONObject(jsonString);
						String result = obj.getString("result");
						String descript = obj.getString("descript");
						// Success closes the screen; "-1" and "1" show the failure text and stay
						// open; other results do nothing.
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
				// Network errors and non-2xx responses show a fixed message and leave the screen
				// open.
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
			case R.id.modify_email_return_rl:
				finish();
				break;
			case R.id.email_save_rl:
				// 校验邮箱格式
				String emailInput = new String(Email.getText().toString());
				// An invalid address shows a toast and sends nothing, so the server only ever
				// receives text that passed the pattern.
				if (!validatingEmail(emailInput)) {
					showToast("邮箱格式输入不正确", "error");
				} else {
					PostModifyEmail();
				}
				break;
		}
	}
}
