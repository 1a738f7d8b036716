/*
 * Collects a new employee's name and password on a form, checks them, and sends a signed
 * add-employee request for the logged-in merchant. The save button runs validate, which copies the
 * trimmed inputs into the name, pwd and cpwd fields. DoAddEmployee then reads those fields through
 * getAddERequestParams, so validate must succeed first. The sent password is the MD5 of the input
 * plus a fixed suffix, and the sign value is the DfsNewAES encoding of the same values joined in a
 * fixed order. A success reply posts an "action_add_employee" EventBus event and closes the
 * screen; other replies show an error toast and keep the form open.
 */
package com.gl365.android.merchant.ui.employee;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.EventHandle;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.MD5Utils;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.utils.ProgressDialogUtils;
import com.gl365.android.merchant.widget.ClearEditText;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONObject;

public class AddEmployeeActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Form inputs for the employee name, the password and the repeated password, bound in
	 * initView.
	 */
	private ClearEditText et_add_emploee_name;
	private ClearEditText et_add_emploee_pwd;
	private ClearEditText et_add_emploee_cpwd;
	private IAES iaes;
	/**
	 * Trimmed copies of the inputs, written by validate and read when the request is built; they
	 * are set to null after a successful add.
	 */
	private String name;
	private String pwd;
	private String cpwd;
	/**
	 * Loading dialog built once in initView and shown for each request; the reply branches dismiss
	 * it only while it is showing.
	 */
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A failure while loading the layout or looking up views is printed and swallowed, so the
		// activity stays open even if initView did not finish.
		try {
			setContentView(R.layout.activity_add_employee);
			initView();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reuses the shared top bar: its hint slot becomes the save button with its icon hidden, and
	 * both bar buttons route to onClick.
	 */
	private void initView() {
		((TextView) findViewById(R.id.top_bar_title)).setText("增加新员工");
		((TextView) findViewById(R.id.tv_stock_hint)).setText("保存");
		((ImageView) findViewById(R.id.iv_stock_hint)).setVisibility(View.GONE);
		LinearLayout li_stock_back = (LinearLayout) this
				.findViewById(R.id.li_stock_back);
		li_stock_back.setOnClickListener(this);

		LinearLayout li_stock_hint = (LinearLayout) this
				.findViewById(R.id.li_stock_hint);
		li_stock_hint.setOnClickListener(this);

		et_add_emploee_name = (ClearEditText) findViewById(R.id.et_add_emploee_name);
		et_add_emploee_pwd = (ClearEditText) findViewById(R.id.et_add_emploee_pwd);
		et_add_emploee_cpwd = (ClearEditText) findViewById(R.id.et_add_emploee_cpwd);

		progressDialog = ProgressDialogUtils.createLoadingDialog(context,
				"加载中...", false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.li_stock_back:
			this.finish();
			break;
		case R.id.li_stock_hint:
			// Only a form that passes validate is sent; a failed check has already shown its own
			// toast.
			if (!validate()) {
			} else {
				DoAddEmployee(name);
			}
			break;
		}
	}

	/**
	 * 执行添加员工
	 * 
	 * @param nameAdd
	 */
	protected void DoAddEmployee(final String nameAdd) {
		if (progressDialog != null) {
			progressDialog.show();
		}
		// Also assigns the iaes field; the request below sends the values as POST parameters built
		// by getAddERequestParams.
		getAddEmployeeURL(nameAdd);
		RequestParams params = getAddERequestParams(nameAdd);
		OALog.e(OALog.getTag(), "---------params=https://merchant-api.example/appserver/agentapp.action?");
		// Params are null when a session value, the name or the password is missing; in that case
		// no request is sent and the final branch closes the dialog.
		if (params != null) {
			getAsysHttpClientInstance().post("https://merchant-api.example/appserver/agentapp.action?", params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {

							// The body is a JSON object with result and descript. Success needs
							// result "0" plus the success marker in descript. Result "1" with the
							// duplicate-name marker means the name is taken. Anything else, or a
							// JSON parse error, is a generic failure.
							if (statusCode == 200) {
								try {
									String jsonString = new String(responseBody);
									JSONObject obj = new JSONObject(jsonString);
									String result = obj.getString("result");
									String descript = obj
											.getString("descript");
									if (descript.contains("功")
											&& result.equals("0")) {
										//发送事件，通知员工管理已添加员工
										EventBus.getDefault().post(new EventHandle("action_add_employee"));
										name = null;
										pwd = null;
										cpwd = null;
										if (progressDialog != null
												&& progressDialog.isShowing()) {
											progressDialog.dismiss();
										}
										AddEmployeeActivity.this.finish();
										showToast("添加成功!", "");

									} else if (descript.contains("同名")
											&& result.equals("1")) {
										if (progressDialog != null
												&& progressDialog.isShowing()) {
											progressDialog.dismiss();
										}
										showToast("已有同名用户，请使用其他名字", "error");
									} else {
										if (progressDialog != null
												&& progressDialog.isShowing()) {
											progressDialog.dismiss();
										}
										showToast("添加失败!", "error");
									}
								} catch (Exception e) {
									if (progressDialog != null
											&& progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									showToast("添加失败!", "error");
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// On a network error or an HTTP error status the dialog is closed and
							// the form stays open for another try.
							if (progressDialog != null
									&& progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							showToast("添加失败!", "error");
						}
					});
		} else if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Returns null when the session lacks the user id, user name or agent sn, or when the name or
	 * pwd is null. Otherwise it returns the cmdid 020 values that getAddEmployeeURL puts in its
	 * query string. Example: pwd "12345678" is hashed as the MD5 of "12345678" followed by the
	 * fixed suffix. That hash, not the typed password, goes into both the signed string and the
	 * password parameter.
	 */
	private RequestParams getAddERequestParams(String nameAdd) {
		RequestParams params = new RequestParams();
		// 采用新的AES加密方式
		IAES iaesnew = new DfsNewAES();

		String userid = MerchantSession.getSession()
				.getCurrentMerchantEntry().getUserId();
		String username = MerchantSession.getSession()
				.getCurrentMerchantEntry().getUserName();
		String  agentsn  =MerchantSession.getSession()
				.getCurrentMerchantEntry().getAgentSn();
		if (userid == null || username == null ||agentsn ==null|| nameAdd == null || pwd == null) {
			params = null;
		} else {
			String nameA = nameAdd.trim();
			String pwds = pwd + "PASSWORD_SALT_PLACEHOLDER";
			String pwdM = MD5Utils.changeToMD5(pwds);
			// sign covers the same userid, username, trimmed name, hashed password and agentsn
			// that are added below, so a change to any sent value has to be made in signStr as
			// well.
			String signStr = "cmdid=020&userid=" + userid
					+ "&checkcode=CHECKCODE_PLACEHOLDER&username=" + username
					+ "&agentusername=" + nameA + "&password=" + pwdM + "&agentsn=" + agentsn;
			String sign = iaesnew.encode(signStr);
			
			params.add("cmdid", "020");
			params.add("userid", userid);
			// If the utf-8 conversion throws, username and agentusername are left out while the
			// other parameters are still added.
			try {
				params.add("username", new String(username.getBytes(), "utf-8"));
				params.add("agentusername", new String(nameA.getBytes(),
						"utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			params.add("password", pwdM);
			params.add("agentsn", agentsn);
			params.add("checkcode", "CHECKCODE_PLACEHOLDER");
			params.add("sign", sign);
		}
		return params;
	}

	/**
	 * 验证是否输入帐号和密码
	 * 
	 * @return
	 */
	private boolean validate() {
		// Checks run in order and stop at the first failure, each showing a toast and focusing the
		// name field. The name must be present and at most 5 characters, the password at least 8,
		// and the repeat at least 8 and equal to the password. Example: name "Li", password
		// "abcd1234", repeat "abcd1234" returns true; repeat "abcd123" fails its length check
		// before any comparison.
		boolean valid = false;
		boolean bflag = false;

		// Because of the trimming, surrounding spaces are dropped before the length checks and
		// before the values are sent.
		name = et_add_emploee_name.getText().toString().trim();
		pwd = et_add_emploee_pwd.getText().toString().trim();
		cpwd = et_add_emploee_cpwd.getText().toString().trim();

		if (TextUtils.isEmpty(name)) {
			showToast("请输入员工名称!", "error");
			et_add_emploee_name.requestFocus();
		} else if (!TextUtils.isEmpty(name) && name.length() > 5) {
			showToast("员工的名称不能大于五个汉字!", "error");
			et_add_emploee_name.requestFocus();
		} else if (TextUtils.isEmpty(pwd)) {
			showToast("请输入8位密码!", "error");
			et_add_emploee_name.requestFocus();
		} else if (!TextUtils.isEmpty(pwd) && pwd.length() < 8) {
			showToast("请输入8位密码!", "error");
			et_add_emploee_name.requestFocus();
		} else if (TextUtils.isEmpty(cpwd)) {
			showToast("重新输入的密码不一致!", "error");
			et_add_emploee_name.requestFocus();
		} else if (!TextUtils.isEmpty(cpwd) && cpwd.length() < 8) {
			showToast("重新输入的密码不一致!", "error");
			et_add_emploee_name.requestFocus();
		} else if (!TextUtils.isEmpty(cpwd) && cpwd.length() >= 8) {
			if (!pwd.equals(cpwd)) {
				showToast("重新输入的密码不一致!", "error");
				et_add_emploee_name.requestFocus();
			} else {
				bflag = true;
			}
		} else {
			bflag = true;
		}

		if (bflag) {
			valid = true;
		} else {
			valid = false;
		}
		return valid;
	}

	/**
	 * 获取添加员工的URL
	 * 
	 * @param nameAdd
	 */
	private String getAddEmployeeURL(String nameAdd) {
		// Builds the same signed cmdid 020 values as getAddERequestParams into a full query
		// string, and returns null under the same missing-value rule.
		String path = null;
		iaes = new DfsNewAES();
		String userid = MerchantSession.getSession()
				.getCurrentMerchantEntry().getUserId();
		String username = MerchantSession.getSession()
				.getCurrentMerchantEntry().getUserName();
		String  agentsn  =MerchantSession.getSession()
				.getCurrentMerchantEntry().getAgentSn();
		if (userid == null || username == null ||agentsn ==null|| nameAdd == null || pwd == null) {
			path = null;
		} else {
			String nameA = nameAdd.trim();
			// 需要有加密
			String pwds = pwd + "PASSWORD_SALT_PLACEHOLDER";
			String pwdM = MD5Utils.changeToMD5(pwds);
			
			String signStr = "cmdid=020&userid=" + userid
					+ "&checkcode=CHECKCODE_PLACEHOLDER&username=" + username
					+ "&agentusername=" + nameA + "&password=" + pwdM + "&agentsn=" + agentsn;
			String sign = iaes.encode(signStr);
			path = "https://merchant-api.example/appserver/agentapp.action?" + "cmdid=020&userid=" + userid
					+ "&checkcode="
					+ "CHECKCODE_PLACEHOLDER" + "&username=" + username
					+ "&agentusername=" + nameA + "&agentsn=" + agentsn
					+ "&password=" + pwdM + "&sign=" + sign;
					OALog.e(OALog.getTag(), "----->" + "getAddEmployeeURL()");
		}
		
		return path;
	}
	
	

	@Override
	protected void onDestroy() {
		iaes = null;
		// Dismissing a dialog that is still showing before the activity is destroyed avoids a
		// leaked-window error from the window manager.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		super.onDestroy();
	}
	
	
}
