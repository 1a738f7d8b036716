/*
 * Drives the merchant sign-in screen: it validates the typed credentials, posts a signed login
 * request, and on success fills the shared MerchantSession and opens MainActivity after signing in
 * to, or first registering, a NIM chat account. On creation it also asks the server whether a
 * newer build exists, and a forced-update answer shows a dialog that cannot be cancelled. Control
 * runs submit click, then validate, signin, siginAsyncHttpResponseHandler and
 * onSiginAsyncHttpPostSuccess, and from there through doRegisterNIM and doLoginNIM, which starts
 * the prepared Intent and finishes. The callbacks share activity fields (userid, password,
 * salerate, the update fields) and the one progress dialog, which each failure branch dismisses.
 */
package com.gl365.android.merchant.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.gl365.android.merchant.GLApplication;
import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.biz.SystemExitApp;
import com.gl365.android.merchant.datamanager.PushMsgManager;
import com.gl365.android.merchant.entity.Abbreviation;
import com.gl365.android.merchant.entity.EventHandle;
import com.gl365.android.merchant.entity.MerchantEntry;
import com.gl365.android.merchant.nimpag.MyCache;
import com.gl365.android.merchant.nimpag.config.preference.Preferences;
import com.gl365.android.merchant.nimpag.config.preference.UserPreferences;
import com.gl365.android.merchant.utils.DfsNIMAES;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.MD5Utils;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.utils.ProgressDialogUtils;
import com.gl365.android.merchant.utils.RegexUtil;
import com.gl365.android.merchant.utils.SPUtils;
import com.gl365.android.merchant.utils.SystemUtility;
import com.gl365.android.merchant.widget.ClearEditText;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.netease.nim.uikit.cache.DataCacheManager;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each visit to this screen is treated as a fresh logout: onStart and onResume both wipe the
 * merchant session before the user signs in again.
 */
public class SiginActivity extends BaseActivity {
	private ClearEditText userText;
	private ClearEditText passwordText;
	private String userid;
	private String password;
	private ProgressBar progressBar;
	private Dialog progressDialog;

	/**
	 * Filled by the update-check response and read by checkUpdate, upgradDialog3 and UpgradeApk;
	 * they stay null until that response arrives.
	 */
	private String result;
	private String uptype;
	private String updesc;
	private EditText Description_et;
	private String loaddownhttp;
	private String upver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sigin);
		// Paired with the unregister in onDestroy; without it onEventMainThread would receive no
		// EventHandle posts.
		EventBus.getDefault().register(this);

		// Starts the asynchronous version check right away, so the forced-update dialog can appear
		// over the login form before the user submits.
		PostUpdateSoftware();// 软件升级

		// Pre-fills the account last saved after a role 0 or 1 login, and puts the cursor at its
		// end.
		String userid = (String) SPUtils.get(context, "userid", "", "sigin_activity");

		userText = (ClearEditText) findViewById(R.id.signin_name_text);
		passwordText = (ClearEditText) findViewById(R.id.signin_password_text);

		if (!TextUtils.isEmpty(userid)) {
			userText.setText(userid);
			userText.setSelection(userid.length());
		}
		progressBar = (ProgressBar) findViewById(R.id.signin_progress_bar);
		progressBar.setVisibility(View.INVISIBLE);

		Button submitButton = (Button) findViewById(R.id.signin_button_submit);
		submitButton.setOnClickListener(new SubmitOnClickListener());

		progressDialog = ProgressDialogUtils.createLoadingDialog(context, "登录中...", false);

		// Only afterTextChanged does anything here; the other two callbacks are required by
		// TextWatcher.
		passwordText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				// The length check stops the recursion: setText("") fires this callback again with
				// empty text, and that second pass does nothing.
				if (RegexUtil.isFilterChineseLan(text) && text.length() > 0) {
					passwordText.setText("");
					showToast("密码不能输入汉字!", "error");
				}
			}
		});
	}

	/**
	 * Does nothing when validate fails, because validate has already shown a toast and focused the
	 * offending field.
	 */
	public void signin() {
		if (validate()) {
			SystemUtility.hideIM(passwordText);
			String machinecode = getMachinecode();
			// Reads the userid and password fields that the submit listener set just before this
			// call.
			RequestParams params = getSiginRequestParams(userid, password, machinecode);
			OALog.e(OALog.getTag(), "---signin()-->params=https://api.merchant.example/appserver/agentapp.action?" + params);
			AsyncHttpClient client = getAsysHttpClientInstance();
			client.post("https://api.merchant.example/appserver/agentapp.action?", params, siginAsyncHttpResponseHandler);
		}
	}

	/**
	 * The loading dialog opens in onStart, and every outcome except a completed login is expected
	 * to close it; a completed login leaves it to onPause.
	 */
	private AsyncHttpResponseHandler siginAsyncHttpResponseHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onStart() {
			super.onStart();
			setProgressDialogShowing();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			if (statusCode == 200) {
				try {
					onSiginAsyncHttpPostSuccess(responseBody);
				} catch (Exception e) {
					e.printStackTrace();
					showToast("服务器数据异常,请重试...", "error");
					setProgressDialogDismiss();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			setProgressDialogDismiss();
			showToast("连接服务器异常，请检查您当前的网络...", "error");
			findViewById(R.id.signin_progress_bar_container).setVisibility(View.INVISIBLE);
			findViewById(R.id.signin_progress_bar).setVisibility(View.INVISIBLE);
		}
	};

	/**
	 * Rebate value from the last successful login response, passed to MainActivity as the
	 * "salerate" extra.
	 */
	String salerate;

	/**
	 * Success requires result "0" and a descript containing the R.string.post_descript text;
	 * result "1" or any other value only shows descript and closes the dialog.
	 */
	private void onSiginAsyncHttpPostSuccess(byte[] responseBody) throws JSONException,
	UnsupportedEncodingException {
		MerchantEntry merchantEntry;
		String jsonString = new String(responseBody);
		OALog.e(OALog.getTag(), "----------------------jsonString=" + jsonString);
		JSONObject obj = new JSONObject(jsonString);
		String descript = obj.getString("descript");
		String result = obj.getString("result");
		
		if (result.equals("0") && descript.contains(context.getResources().getString(R.string.post_descript))) {// -------"成功"--------
			// Each of these keys must be present in the success response, or the whole response is
			// treated as a server-data error.
			String openfirePwd = obj.getString("openfirepwd");
			String role = obj.getString("role");
			String openfireRule = obj.getString("openfirerule");
			String fansnum = obj.getString("fansnum");
			String agentSN = obj.getString("agentsn");
			String userName = obj.getString("username");
			String agentshortname = obj.getString("agentshortname");
			String logimage = obj.getString("logimage");
			
			String adimagelist = obj.getString("adimagelist");
			salerate= obj.getString("salerate");//接收返利
			String neteastappkey = obj.getString("neteastappkey");
			String neteastid = obj.getString("neteastid");
			String neteastpwd= obj.getString("neteastpwd");
			OALog.e(OALog.getTag(), "-->descript=" + descript + "《《身份》》》=" + role
					+ "-->result=" + result + "-->openfirerule=" + openfireRule
					+ "-->agentsn=" + agentSN + "-->username=" + userName + "-->agentshortname=" + agentshortname
					+ "-->logimage=" + logimage + "-->adimagelist="+adimagelist+"返利==="+salerate);

			merchantEntry = MerchantSession.getSession().getTemporaryMerchantEntry();
			// Replaces the session's current entry with a new one built from this response; the
			// unread counts are attached to it just below.
			merchantEntry = new MerchantEntry(userName, agentSN, null, role, fansnum, userid, logimage,0.0F, 0, agentshortname, adimagelist, openfireRule, openfirePwd,0,0,0,0);
			MerchantSession.getSession().setCurrentMerchantEntry(merchantEntry);
			
			OALog.e(OALog.getTag(),"00000000000000000000000");
			// Reads the unread push-message totals for categories 1 to 4 from PushMsgManager and
			// stores each on the current entry.
			int sysinfocount=PushMsgManager.getInstance(context).getUnreadMsgCount(1);
			OALog.e(OALog.getTag(),"11111111111111");
			int transinfocount=PushMsgManager.getInstance(context).getUnreadMsgCount(2);
			OALog.e(OALog.getTag(),"222222222222222");
			int acinfocount=PushMsgManager.getInstance(context).getUnreadMsgCount(3);
			int fansinfocount=PushMsgManager.getInstance(context).getUnreadMsgCount(4);
			MerchantSession.getSession().getCurrentMerchantEntry().setSysinfocount(sysinfocount);
			MerchantSession.getSession().getCurrentMerchantEntry().setTransinfocount(transinfocount);
			MerchantSession.getSession().getCurrentMerchantEntry().setAcinfocount(acinfocount);
			MerchantSession.getSession().getCurrentMerchantEntry().setFansinfocount(fansinfocount);
			
			// 登录成功跳转到主页面
			if (role.equals("1")) {
				// Roles 1 and 0 take the same path: build the MainActivity Intent, persist the
				// user id, then require openfireRule, openfirePwd and the session user id before
				// any chat step.
				Intent intent = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				intent.putExtra("salerate",salerate);
				setDataToIntent(role, openfireRule, fansnum, agentSN, userName, agentshortname, logimage,adimagelist, intent);
				// Stored only here and in the role 0 branch, so the pre-filled name in onCreate
				// always comes from a login that returned role 0 or 1.
				SPUtils.put(context, "userid", userid, "sigin_activity");

				// 判断openfireRule、openfirePwd、username是否为空
				String username = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();

				if ( TextUtils.isEmpty(openfireRule) || TextUtils.isEmpty(openfirePwd) || TextUtils.isEmpty(username)) {
					showToast(context.getResources().getString(R.string.sigin_fail_retry),"error");
					setProgressDialogDismiss();
				} else {// 信息完整，登录或注册云信
					// The server may send the literal text "null" for a missing chat account, so
					// that counts as absent and the account is registered instead; for example
					// neteastid "null" leads to doRegisterNIM.
					if (TextUtils.isEmpty(neteastid) || TextUtils.isEmpty(neteastpwd)||neteastid.equals("null")|| neteastpwd.equals("null")) {// 注册云信账户
						doRegisterNIM(intent,neteastappkey);
						OALog.e(OALog.getTag(), "---doRegisterNIM()--neteastid=" + neteastid);
					} else {// 启动云信登陆
						doLoginNIM(intent,neteastappkey,neteastid,neteastpwd);
						OALog.e(OALog.getTag(), "---doLoginNIM()--neteastid=" + neteastid);

					}
				}
			} else if (role.equals("0")) {
				 // Same steps as role 1, with the completeness check written positively instead of
				 // negated.
				 Intent intent = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 intent.putExtra("salerate",salerate);
				setDataToIntent(role, openfireRule, fansnum, agentSN, userName, agentshortname, logimage,adimagelist, intent);
				SPUtils.put(context, "userid", userid, "sigin_activity");

				// 判断openfireRule、openfirePwd、username是否为空
				String username = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();

				if (!TextUtils.isEmpty(openfireRule) && !TextUtils.isEmpty(openfirePwd) && !TextUtils.isEmpty(username)) {// 信息完整，登录或注册云信
					if (TextUtils.isEmpty(neteastid) || TextUtils.isEmpty(neteastpwd)||neteastid.equals("null")|| neteastpwd.equals("null")) {// 注册云信账户
						doRegisterNIM(intent,neteastappkey);
					} else {// 启动云信登陆
						doLoginNIM(intent,neteastappkey,neteastid,neteastpwd);
					}
				 } else {
					showToast(context.getResources().getString(R.string.sigin_fail_retry),"error");
					setProgressDialogDismiss();
				 }
			} else if (role.equals("2")) {
				// Role 2 opens MainActivity without any extras and without a chat login.
				Intent intent = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {
				// An unknown role shows the server's descript and stops there.
				showToast(descript,"error");
				setProgressDialogDismiss();
			}

		} else if (result.equals("1")) {// -------"失败"--------

			if (descript.contains("错")) {
				showToast(descript + "!", "error");
			} else if (descript.contains("禁")) {
				showToast(descript + "!", "error");
			} else {
				showToast(descript + "!", "error");
			}
			setProgressDialogDismiss();

		} else {
			showToast(descript, "error");
			setProgressDialogDismiss();
		}
	}

	/*------开启动画-----*/
	private void setProgressDialogShowing() {
		// Null checks keep these helpers usable even if the dialog could not be built.
		if (progressDialog != null) {
			progressDialog.show();
		}
	}

	private void setProgressDialogDismiss() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * These extra keys are what MainActivity receives; the user name goes under "username" and the
	 * serial under "agentSN".
	 */
	private void setDataToIntent(String role, String openfireRule, String fansnum, String agentSN,
			String userName, String agentshortname, String logimage,String adimagelist, Intent intent) {
		intent.putExtra("agentshortname", agentshortname);
		intent.putExtra("logimage", logimage);
		intent.putExtra("adimagelist",adimagelist);
		intent.putExtra("agentSN", agentSN);
		intent.putExtra("role", role);
		intent.putExtra("openfireRule", openfireRule);
		intent.putExtra("username", userName);
		intent.putExtra("fansnum", fansnum);
	}

	/**
	 * The user id and password are copied into fields at click time, and signin,
	 * getSiginRequestParams and getNIMRegisterRequestParams read them from there.
	 */
	private class SubmitOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.signin_button_submit: {
				closeInput();
				userid = userText.getText().toString();
				password = passwordText.getText().toString();
				signin();
				break;
			}
			default: {
				break;
			}
			}
		}
	}

	/**
	 * Folds three device identifiers into one stable UUID string sent as machinecode; a null
	 * identifier becomes the text "null" through string concatenation before hashing.
	 */
	private String getMachinecode() {
		TelephonyManager tm = (TelephonyManager) this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);

		// High half comes from the ANDROID_ID hash; low half puts the device-id hash in the upper
		// 32 bits and ORs in the SIM-serial hash.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String uniqueId = deviceUuid.toString();
		OALog.e(OALog.getTag(), "---SiginActivity--neteastid=" + uniqueId);
		return uniqueId;
	}

	/**
	 * Returns null when either credential is empty, though validate normally rules that out first.
	 */
	private RequestParams getSiginRequestParams(String userid, String password, String machinecode) {
		RequestParams params = null;
		if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(password)) {
			return params;
		}
		params = new RequestParams();
		IAES iaes = new DfsNewAES();
		// The password is never sent as typed: a fixed suffix is appended and the result hashed
		// through MD5Utils.
		password = password + "YOUR_PASSWORD_SALT";
		String pwd = MD5Utils.changeToMD5(password);
		params.add("logpwd", pwd);
		params.add("userid", userid);
		params.add("cmdid", "001");
		params.add("checkcode", "YOUR_CHECK_CODE");
		params.add("machinecode", machinecode);
		// 签名
		String sign = iaes.encode(params.toString());
		params.add("sign", sign);
		return params;
	}

	/**
	 * Checks run in order: empty name, empty password, then Chinese characters in the password;
	 * only the first failure is reported.
	 */
	private boolean validate() {
		boolean valid = false;
		String userName = userText.getText().toString();
		String passwordk = passwordText.getText().toString();
		if (TextUtils.isEmpty(userName)) {
			showToast("用户名不能为空!", "error");
			userText.requestFocus();
		} else if (TextUtils.isEmpty(passwordk)) {
			showToast("密码不能为空!","error");
			passwordText.requestFocus();
		} else if (RegexUtil.isFilterChineseLan(passwordk)) {
			showToast("密码不能输入汉字!", "error");
			passwordText.requestFocus();
		} else {
			valid = true;
		}
		return valid;
	}

    /**
     * Accepts a non-negative decimal without leading zeros, with value from 5 to 70 inclusive; for
     * example "12.5" passes, "75" shows the range dialog, and "05" fails the pattern with no
     * dialog.
     */
    private boolean validateOfSalerate(String salerate){
        boolean valid = false;
        Pattern pattern= Pattern.compile("^(?:[1-9][0-9]*|0)(\\.[0-9]+)?$", Pattern.CASE_INSENSITIVE);
        Matcher matcher=pattern.matcher(salerate);
        // A minus sign is caught before the pattern test so negative values get the range message
        // too.
        if(salerate.contains("-")){
            showDialog("","","","请修改返利在5%~70%范围值登录！",false,null);
        }else if (matcher.matches()) {
        	Float istr = Float.valueOf(salerate);
        	OALog.e(OALog.getTag(), "----------------登陸的返利值範圍-----------------istr--->="+istr);
            if (istr < 5.0F || istr > 70.0F) {
                showDialog("", "", "", "请修改返利在5%~70%范围值登录！",false, null);
                setProgressDialogDismiss();
            } else {
                valid=true;
            }
        }
        return valid;
    }
	/**
	 * Clears session data and logs out every time the screen becomes visible, so returning here
	 * from MainActivity always drops the prior session.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		/*-----------清空实体信息---------*/
		clearMerchantEntityInfo();
		logout();
	}

	/*-----------清空实体信息---------*/
	private void clearMerchantEntityInfo() {
		// Signs out before clearing the session; the abbreviation cache is emptied as well so it
		// is rebuilt for the next merchant.
		MerchantSession.getSession().signout();
		MerchantSession.getSession().clearMerchantSession();
		// 清除简称的缓存
		Abbreviation.clearAbbreviationCache();
	}

	/**
	 * Repeats the session wipe from onStart and also checks connectivity, cancels notifications
	 * both through CancleNotification and GLApplication.manager, and stops background services.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		validateInternet();
		// 取消通知
		CancleNotification();
		GLApplication.manager.cancelAll();

		/*-----------清空实体信息---------*/
		clearMerchantEntityInfo();

		/*------清除数据并且关闭服务----*/
		clearDataAndStopService();
	}
	/**
	 * Closes the dialog that a successful chat login leaves open, and tells the chat SDK no
	 * conversation is in view.
	 */
	@Override
	protected void onPause() {
		setProgressDialogDismiss();// 关闭加载对话框
		NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE,
				SessionTypeEnum.None);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		setProgressDialogDismiss();// 关闭加载对话框
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Holds the pending chat login so its callback stays attached; reassigned on every doLoginNIM
	 * call.
	 */
	private AbortableFuture<LoginInfo> loginRequest;
	/**
	 * Starts at 100 so the first back press is always more than 2000 ms later and only shows the
	 * exit hint.
	 */
	private long exitTime = 100;

	/*---------升级软件-----------*/
	Dialog dialog;
	/**
	 * Shared by both buttons of the upgrade dialog, which dispatch on view id.
	 */
	CustomDialogClickListener3 mListener3 = new CustomDialogClickListener3();

	/**
	 * OK starts the download; undo sends the user to the home screen and ends the process, so a
	 * forced update cannot be skipped.
	 */
	private class CustomDialogClickListener3 implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {

			case R.id.upgrade_ok_btn:// 确定
				UpgradeApk();
				dialog.dismiss();
				break;

			case R.id.upgrade_undo_btn:// 撤销
				// 返回系统界面
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				android.os.Process.killProcess(android.os.Process.myPid());
				dialog.dismiss();
				break;

			default:
				break;
			}

		}
	}

	/**
	 * 升级说明对话框
	 */
	private void upgradDialog3() {
		// Not cancellable, so back or an outside tap cannot dismiss it; only the two buttons can.
		dialog = new Dialog(this, R.style.MyDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.upgrade_describe_dialog);
		dialog.setCancelable(false);
		Description_et = (EditText) dialog.findViewById(R.id.upgrade_data_et);
		Description_et.setText(updesc);
		// The release notes are shown in a disabled EditText so they can be displayed but not
		// edited.
		Description_et.setEnabled(false);
		Button ok_Btn = (Button) dialog.findViewById(R.id.upgrade_ok_btn);
		Button undo_Btn = (Button) dialog.findViewById(R.id.upgrade_undo_btn);
		ok_Btn.setOnClickListener(mListener3);
		undo_Btn.setOnClickListener(mListener3);
		dialog.show();
	}

	// 升级软件
	private void UpgradeApk() {
		// Downloads only when external storage is mounted, since the file is written under its
		// root.
		String sdState = Environment.getExternalStorageState();
		if (sdState.equals(Environment.MEDIA_MOUNTED)) {
			// FinalHttp's callbacks report the outcome; on success the downloaded file goes to
			// installAPK and a toast follows.
			FinalHttp finalhttp = new FinalHttp();
			finalhttp.download(loaddownhttp,
					Environment.getExternalStorageDirectory().getAbsolutePath() + "/glshops4.2.0.apk",
					new AjaxCallBack<File>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					t.printStackTrace();
					showToast("更新失败","error");
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(File t) {
					super.onSuccess(t);
					installAPK(t);
					showToast("更新成功","error");
				}
			});
		} else {
			showToast("没有SD卡，请安装上在试","error");
		}
	}

	// 升级软件的url
	private String UrlUpdateSoftware() {
		// Builds the version-check URL, signing the exact query string that is then sent with sign
		// appended at the end.
		IAES iaes = new DfsNewAES();
		String softvar = getVersionName();// 版本号
		OALog.e(OALog.getTag(), "版本号为：：：：：：" + softvar);
		// The update-check request always sends softflag "1".
		String softflag = "1";
		String signStr = "cmdid=9001&checkcode=YOUR_CHECK_CODE"
				+ "&softvar=" + softvar + "&softflag=" + softflag;
		String sign = iaes.encode(signStr);
		String url = "https://api.merchant.example/appserver/agentapp.action?" + "cmdid=9001&checkcode=YOUR_CHECK_CODE&softvar="+
				softvar+"&softflag="+softflag+"&sign=" + sign;
		OALog.e(OALog.getTag(), "更新版本的url：：：：：：" + url);

		return url;
	}

	// 软件升级
	private void PostUpdateSoftware() {
		// Failures are only logged, so a network error silently leaves the login screen usable.
		String url = UrlUpdateSoftware();

		AsyncHttpClient client = getAsysHttpClientInstance();
		client.post(url, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				OALog.e(OALog.getTag(), "失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] arg1, byte[] responseBody) {
				OALog.e(OALog.getTag(), "成功");
				if (statusCode == 200) {
					try {
						String jsonString = new String(responseBody);
						JSONObject obj = new JSONObject(jsonString);
						// The update fields are set before checkUpdate reads them; a missing key
						// stops parsing there, and checkUpdate is not reached.
						result = obj.getString("result");
						obj.getString("descript");
						uptype = obj.getString("uptype");
						updesc = obj.getString("updesc");
						loaddownhttp = obj.getString("loaddownhttp");
						upver = obj.getString("upver");
						checkUpdate();

						OALog.e(OALog.getTag(), "软件更新数据==========" + uptype);

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onStart() {
				super.onStart();
			}
		});
	}

	private void checkUpdate() {
		// Only result "0" with uptype "3" triggers the dialog; any other update type leaves the
		// user on the login screen.
		if (result.equals("0") && uptype.equals("3")) {// 强制跟新
			upgradDialog3();
		}

	}

	/**
	 * Opens a fixed web address through an ACTION_VIEW intent, letting the system choose the app
	 * that handles it.
	 */
	private void installAPK(File file) {
			String url ="http://fusion.qq.com/cgi-bin/qzapps/unified_jump?appid=YOUR_APP_ID&from=groupmessage&isTimeline=false&actionFlag=0&params=pname%3Dcom.gl365.android.merchant%26versioncode%3D20160324%26channelid%3D%26actionflag%3D0&isappinstalled=1";
	        Intent intent = new Intent();
	        intent.setAction("android.intent.action.VIEW");
	        Uri content_url = Uri.parse(url);   //url为你要链接的地址
	        intent.setData(content_url);
	        startActivity(intent);
	}

	/**
	 * Returns an empty string if the package lookup fails, and that empty value is then sent as
	 * softvar.
	 */
	private String getVersionName() {
		PackageManager pm = this.getPackageManager();
		String versionName = "";
		try {
			PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	// 双击退出当前程序
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A second back press within 2000 ms of the hint stops services and exits the app; either
		// way the key event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (System.currentTimeMillis() - exitTime > 2000) {
				showToast("再按一次退出程序!", "");
				exitTime = System.currentTimeMillis();
			} else {
				stopService();
				SystemExitApp.getInstance().ExitApp(context, dApplication);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void doLoginNIM(final Intent intent,String neteastappkey, final String account, final String token) {
		// Uses the chat account and token returned by the login or registration response.
		loginRequest = NIMClient.getService(AuthService.class).login(new LoginInfo(account, token));
		loginRequest.setCallback(new RequestCallback<LoginInfo>() {
			@Override
			public void onSuccess(LoginInfo param) {
				// Caches and stores the chat credentials, applies the user's notification
				// settings, and starts the cache build before MainActivity opens.
				MyCache.setAccount(account);
				saveLoginInfo(account, token);

				// 初始化消息提醒
				NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

				// 初始化免打扰
				NIMClient.updateStatusBarNotificationConfig(UserPreferences.getStatusConfig());

				// 构建缓存
				DataCacheManager.buildDataCacheAsync();
				// The chat id is saved in the same preference file as the login user id.
				SPUtils.put(context, "neteastid", account, "sigin_activity");
				// Finishing afterwards removes this screen, so back from MainActivity will not
				// return to it.
				context.startActivity(intent);

				finish();
			}

			@Override
			public void onFailed(int code) {
				// On failure the user stays here with the dialog closed and can resubmit; an
				// exception only closes the dialog.
				showToast("登陸失败！","error");
				setProgressDialogDismiss();
			}

			@Override
			public void onException(Throwable exception) {
				setProgressDialogDismiss();
			}
		});
	}

	private void saveLoginInfo(final String account, final String token) {
		Preferences.saveUserAccount(account);
		Preferences.saveUserToken(token);
	}

	/**
	 * EventBus calls this on the main thread for each posted EventHandle while the activity is
	 * registered; it only compares the message text.
	 */
	public void onEventMainThread(EventHandle event) {
		String msg = event.getMsg();
		if ("注册ok".equals(msg)) {

		} else if ("注册".equals(msg)) {

		}
	}

	private void doRegisterNIM(final Intent intent,final String neteastappkey) throws UnsupportedEncodingException {
		// Registration needs the session entry built in onSiginAsyncHttpPostSuccess, so it must
		// run after that entry is stored.
		RequestParams registerRequestParams = getNIMRegisterRequestParams();
		AsyncHttpClient client = getAsysHttpClientInstance();
		// Extends the response timeout to 20 seconds for the account-creation call.
		client.setResponseTimeout(20000);// 设置等待超时
		OALog.e(OALog.getTag(), "---doRegisterNIM--url=------------------"
				+ "https://api.merchant.example/neteaseim/createagent.action?" + registerRequestParams);
		client.post("https://api.merchant.example/neteaseim/createagent.action?", registerRequestParams,
				new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					if (statusCode == 200) {
						OALog.e(OALog.getTag(), "---doRegisterNIM=------------------");
						String jsonString = new String(responseBody);
						OALog.e(OALog.getTag(), "----------注册云信的------------jsonString=" + jsonString);
						JSONObject obj = new JSONObject(jsonString);
						String descript = obj.getString("descript");
						// Here result is read as an int, unlike the string result of the sign-in
						// response.
						int result = obj.getInt("result");
						OALog.e(OALog.getTag(), "----------注册云信的------------result=" + result+"--descript"+descript);
						if (result==0) {
							String neteaseid = obj.getString("neteastid");
							String neteasepwd = obj.getString("neteastpwd");
							String agentshortname=intent.getStringExtra("agentshortname");
							OALog.e(OALog.getTag(), "---doRegisterNIMOK=------------------neteaseid="+neteaseid+"--intent="+intent+"----agentshortname="+agentshortname);

								// A new account's returned credentials go straight into the normal
								// chat login, which then opens MainActivity.
								doLoginNIM(intent,neteastappkey,neteaseid, neteasepwd);

						} else if (result==1) {
							setProgressDialogDismiss();
							showToast("注册云信成功--code=" + statusCode+"---result="+result,"");
						} else if (result==-1) {
							setProgressDialogDismiss();
							showToast( "注册云信成功--code=" + statusCode+"---result="+result,"");
						}
						OALog.e(OALog.getTag(), "---doRegisterNIM=------------------");

					}
				} catch (Exception e) {
					setProgressDialogDismiss();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				showToast("注册云信失败--code=" + statusCode, "");
				setProgressDialogDismiss();
			}
		});
	}

	private RequestParams getNIMRegisterRequestParams() throws UnsupportedEncodingException {
		RequestParams params = null;
		// Uses the current entry's space style as the nickname and its agent logo as the icon; if
		// the user id, nickname or icon is empty, null is returned.
		String nick = MerchantSession.getSession().getCurrentMerchantEntry().getSpaceStyle();
		String picUrl = MerchantSession.getSession().getCurrentMerchantEntry().getAgentLogo();
		if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(nick) || TextUtils.isEmpty(picUrl)) {
			return params;
		}

		DfsNIMAES iaes = new DfsNIMAES();
		params = new RequestParams();
		params.add("userid", userid);
		String sNick = nick;
		// Re-decodes the nickname's default-charset bytes as UTF-8, which is why the method
		// declares UnsupportedEncodingException.
		params.add("vipalias", new String(sNick.getBytes(), "utf-8"));
		params.add("icon", picUrl);

		// Signed with the chat-specific DfsNIMAES over the three fields, then sign is added last.
		String sign = iaes.encode(params.toString());
		OALog.e(OALog.getTag(), "--params.toString()=" + params.toString());
		params.add("sign", sign);
		return params;
	}
}
