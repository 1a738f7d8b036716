/*
 * Lets the signed-in merchant change their password. Tapping save runs PostPasswork, which asks
 * UrlPasswork for a request body and posts only when that body is non-null. UrlPasswork reads the
 * three fields and gates them through pwsVerify. It then hashes the old and new passwords with a
 * fixed suffix appended and adds an encoded sign of the whole field string. The server's JSON
 * reply supplies the toast text, and a result of "0" closes the screen.
 */
package com.gl365.android.merchant.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.MD5Utils;
import com.gl365.android.merchant.utils.OALog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
	private EditText formerPasswork;

	private EditText newPasswork;

	private EditText okPasswork;

	String newpsw;

	String okpsw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password_activity);
		initViews();
	}

	private void initViews() {
		TextView preserveBtn = (TextView) findViewById(R.id.passwork_preserve_btn);
		preserveBtn.setOnClickListener(this);
		RelativeLayout return_rl = (RelativeLayout) findViewById(R.id.change_passwork_return_rl);
		return_rl.setOnClickListener(this);
		formerPasswork = (EditText) findViewById(R.id.former_input_et);
		newPasswork = (EditText) findViewById(R.id.new_input_et);
		okPasswork = (EditText) findViewById(R.id.ok_input_et);
	}

	/**
	 * Returns the form-encoded body for command 023, or null when validation fails, in which case
	 * pwsVerify has already shown the reason. Inputs are trimmed, so a password typed with spaces
	 * around it is checked and hashed without them.
	 */
	private String UrlPasswork() {
		IAES iaes = new DfsNewAES();
		String oldpsd =
				new String(formerPasswork.getText().toString().trim());
		String newpsd =
				new String(newPasswork.getText().toString().trim());
		String firmpsd =
				new String(okPasswork.getText().toString().trim());
		String url = null;
		if (pwsVerify(oldpsd, newpsd, firmpsd)) {
			// The suffix is appended before hashing, so the same password always gives the same
			// digest, and only digests go into the body.
			oldpsd = MD5Utils.changeToMD5(oldpsd + "PASSWORD_SALT_PLACEHOLDER");
			newpsd = MD5Utils.changeToMD5(newpsd + "PASSWORD_SALT_PLACEHOLDER");
			String userid =
					MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
			// The sign is computed over exactly this string, so any change to field order or
			// values here must also appear in what is sent.
			String signStr =
					"cmdid=023&checkcode=CHECKCODE_PLACEHOLDER&userid=" + userid + "&oldpwd=" + oldpsd + "&newpwd="
							+ newpsd;
			String sign = iaes.encode(signStr);
			// The fields and the sign travel as the form body, not in the address, which servers
			// and proxies log.
			url = signStr + "&sign=" + sign;
			// Logs only the command and user id, leaving the password digests out of the log.
			OALog.e(OALog.getTag(), "修改密码url====" + "cmdid=023&userid=" + userid);
		}
		return url;
	}

	// 密码验证判断
	private boolean pwsVerify(String oldpsd, String newpsd, String firmpsd) {
		// Checks in order and stops at the first failure, showing one toast: all three fields
		// non-empty, the new password exactly 8 characters, then the new password equal to its
		// repeat. For example, "abc12345" repeated as "abc12346" passes the length check and fails
		// the match. The old password has no length rule.
		if (oldpsd == null || oldpsd.equals("")) {
			showToast("密码不能为空！", "error");
		} else if (newpsd == null || newpsd.equals("")) {
			showToast("密码不能为空！", "error");
		} else if (firmpsd == null || firmpsd.equals("")) {
			showToast("密码不能为空！", "error");
		} else if (newpsd.length() != 8) {
			showToast("必须输入8位密码!", "error");
		} else if (!newpsd.equals(firmpsd)) {
			showToast("输入两次密码不同！", "error");
		} else {
			return true;
		}
		return false;
	}

	private void PostPasswork() {
		String url = UrlPasswork();
		// A null body means validation failed and a toast is already shown, so nothing is sent.
		if (url != null) {
			getAsysHttpClientInstance().post(this, "https://agent-server.example/appserver/agentapp.action",
					new StringEntity(url, ContentType.APPLICATION_FORM_URLENCODED),
					"application/x-www-form-urlencoded", new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							// 开始执行前
							super.onStart();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							// Only a 200 is parsed; any other code reaching this callback does
							// nothing.
							if (statusCode == 200) {
								String jsonString = new String(responseBody);
								try {
									JSONObject obj = new JSONObject(jsonString);
									// getString throws JSONException when either key is missing,
									// and the catch only prints it, so no toast appears in that
									// case.
									String descript = obj.getString("descript");
									String result = obj.getString("result");
									showToast(descript, "");
									// Any other result keeps the screen open so the user can
									// retry.
									if (result.equals("0")) {
										finish();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
								Throwable error) {
							// Transport errors and non-2xx responses end here with a fixed retry
							// message.
							showToast("修改密码失败，请重试！", "error");
						}

						@Override
						public void onFinish() {
							// 完成后调用，失败，成功，都要调用
							super.onFinish();
						}
					});
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.change_passwork_return_rl:
				finish();
				break;

			case R.id.passwork_preserve_btn:
				PostPasswork();
				break;
			default:
				break;
		}

	}

}
