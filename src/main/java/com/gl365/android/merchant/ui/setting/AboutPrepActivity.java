/*
 * Runs the merchant app's about screen, where four rows close the page, share a promotional link
 * through ShareSDK, check for an update or open the terms page. The update path runs in order:
 * PostUpdateSoftware posts a signed URL from UrlUpdateSoftware, the response handler stores the
 * reply in the fields result, uptype, updesc, loaddownhttp and upver, and checkUpdate then shows
 * either an up-to-date dialog or an upgrade dialog. Confirming the upgrade calls UpgradeApk, which
 * downloads the package, checks that its package name and signatures match the installed app, and
 * hands it to the system installer. Because those fields are shared state, the dialogs and the
 * download only have data after a successful, fully parsed reply.
 */
package com.gl365.android.merchant.ui.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.OALog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于页面：版本更新、分享及商户条款
 */

public class AboutPrepActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Listener for upgradDialog, where cancel only closes the dialog and confirm starts the
	 * download.
	 */
	CustomDialogClickListener mListener =new CustomDialogClickListener();
	/**
	 * Listener for upgradDialog3, where cancel sends the user to the home screen and ends the
	 * process instead of just closing the dialog.
	 */
	CustomDialogClickListener3 mListener3 =new CustomDialogClickListener3();
	/**
	 * Holds the most recently built upgrade dialog, and both listeners dismiss through this
	 * reference, so building a new dialog replaces what they close.
	 */
	private Dialog dialog;
	private EditText Description_et;   //版本升级描述
	/**
	 * These five fields are set together in the response handler and read later by checkUpdate,
	 * the dialogs and UpgradeApk; they stay null until a reply has been parsed.
	 */
	private String result; //命令执行结果
	private String uptype; //升级方式
	private String upver;  //升级后的版本号
	private String updesc; //报文描述
	private String loaddownhttp; //下载地址
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_prep_activity);
		initViews();
	}
	/**
	 * Each row is wired to this activity's onClick, which tells them apart by view id.
	 */
	private void initViews() {
		RelativeLayout UpdateSoftware_rl = (RelativeLayout) findViewById(R.id.update_software_rl);
		UpdateSoftware_rl.setOnClickListener(this);
		RelativeLayout return_rl = (RelativeLayout) findViewById(R.id.about_prep_return_rl);
		return_rl.setOnClickListener(this);
		RelativeLayout Share_rl = (RelativeLayout) findViewById(R.id.share_rl);
		Share_rl.setOnClickListener(this);
		RelativeLayout Shops_Trems_tv = (RelativeLayout) findViewById(R.id.shoups_terms_rl);
		Shops_Trems_tv.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.about_prep_return_rl:
				finish();
				break;              //关闭
			case R.id.share_rl:
				showShare();
				break;         //分享
			case R.id.update_software_rl:
				PostUpdateSoftware();
				break;  //软件更新
			case R.id.shoups_terms_rl :{
				Intent intent = new Intent();
				intent.setClass(getApplication(),ShopsTermsHtml.class);
				startActivity(intent);
				break;   //商户条款
			}
			default:
				break;
		}
	}
	/**
	 * 通过url发送http请求更新软件数据
	 * @return
	 */
	private String UrlUpdateSoftware( ) {

		// sign is computed by IAES over the same parameter string the URL carries, so signStr and
		// url must keep identical parameters in the same order.
		IAES iaes = new DfsNewAES();
		String softvar = getVersionName();
		OALog.e(OALog.getTag(), "\u7248\u672c\u53f7\u4e3a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a" + softvar);
		String softflag = "1";
		String signStr = "cmdid=9001&checkcode=YOUR_CHECKCODE&softvar=" + softvar + "&softflag=" + softflag;
		String sign = iaes.encode(signStr);
		String url = "https://eba.merchant.example/appserver/agentapp.action?cmdid=9001&checkcode=YOUR_CHECKCODE&softvar="
				+ softvar + "&softflag=" + softflag + "&sign=" + sign;
		// 只记录不含参数的地址，避免校验码和签名进入日志
		OALog.e(OALog.getTag(), "\u66f4\u65b0\u7248\u672c\u7684url\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a" + url.substring(0, url.indexOf('?')));
		return url;
	}

	/**
	 * 通过post方法发送软件更新的数据
	 */
	private void PostUpdateSoftware(){
		// The request runs asynchronously, so this method returns at once and all further work
		// happens in the handler callbacks.
		String url = UrlUpdateSoftware();
		getAsysHttpClientInstance().post(url, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				OALog.e(OALog.getTag(), "\u6210\u529f");
				// Only status 200 is parsed, and any other status arriving here is dropped without
				// a message.
				if (statusCode == 200) {
					try {
						String jsonString = new String(responseBody);
						// getString throws if a key is absent, so fields assigned before the
						// missing key keep their new values, later fields keep their old ones, and
						// checkUpdate is skipped.
						JSONObject obj = new JSONObject(jsonString);
						result = obj.getString("result");   //命令执行结果
						String descript = obj.getString("descript");
						uptype = obj.getString("uptype");    //更新方式
						updesc = obj.getString("updesc");    //版本内容描述
						loaddownhttp = obj.getString("loaddownhttp"); //下载地址
						upver = obj.getString("upver");   //版本信息
						// The server's descript text is shown before any dialog decides about the
						// update.
						showToast(descript,"");
						checkUpdate();
						OALog.e(OALog.getTag(), "\u8f6f\u4ef6\u66f4\u65b0\u6570\u636e==========" + uptype);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A failed request is only logged, and no dialog or toast appears.
				OALog.e(OALog.getTag(), "\u5931\u8d25");
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	/**
	 * 判断版本更新的内容
	 */
	private void checkUpdate() {
		// Only result "0" leads to a dialog. With the installed version "4.1.0", upver "4.2.0" and
		// uptype "1", the upgrade dialog opens, while upver "4.1.0" or "0" gives the up-to-date
		// dialog. The comparison is plain string equality, so any differing upver goes to the
		// update branch.
		if (result.equals("0")) {
			if (getVersionName().equals(upver) || upver.equals("0")){
				showDialog("", "", "", "\u5f53\u524d\u5df2\u7ecf\u662f\u6700\u65b0\u7248\u672c", false, null);
			} else {
				// uptype "1" and "2" both open the same cancellable dialog, and any other value
				// shows nothing.
				if ((uptype != null && uptype.equals("1")) || (uptype != null && uptype.equals("2")))
					upgradDialog(); //版本更新
			}
		}
	}

	/**
	 * 版本升级时下载对话框
	 */
	private void upgradDialog3(){
		// Unlike upgradDialog, this dialog cannot be cancelled with the back key, and it uses
		// mListener3.
		dialog = new Dialog(this, R.style.MyDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
		dialog.setContentView(R.layout.upgrade_describe_dialog);
		dialog.setCancelable(false); //设置弹出的Dialog不能取消
		Description_et = (EditText) dialog.findViewById(R.id.upgrade_data_et);
		Description_et.setText(updesc);
		Description_et.setEnabled(false);
		// Both buttons share one listener that branches on the clicked view's id.
		View ok_Btn=(Button) dialog.findViewById(R.id.upgrade_ok_btn);
		View undo_Btn=(Button) dialog.findViewById(R.id.upgrade_undo_btn);
		ok_Btn.setOnClickListener(mListener3);
		undo_Btn.setOnClickListener(mListener3);
		dialog.show();
	}
	/**
	 * 版本升级时下载对话框
	 */
	private void upgradDialog(){
		dialog = new Dialog(this, R.style.MyDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
		dialog.setContentView(R.layout.upgrade_describe_dialog);
		Description_et = (EditText) dialog.findViewById(R.id.upgrade_data_et);
		Description_et.setText(updesc);
		Description_et.setEnabled(false);
		View ok_Btn=(Button) dialog.findViewById(R.id.upgrade_ok_btn);
		View undo_Btn=(Button) dialog.findViewById(R.id.upgrade_undo_btn);
		ok_Btn.setOnClickListener(mListener);
		undo_Btn.setOnClickListener(mListener);
		dialog.show();
	}
	private class CustomDialogClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()){
				case R.id.upgrade_undo_btn:
					dialog.dismiss();
					break;
				case R.id.upgrade_ok_btn:
					// The download runs asynchronously, so the dialog closes before it finishes.
					UpgradeApk();    //版本升级
					dialog.dismiss();
					break;
			}
		}
	}
	private class CustomDialogClickListener3 implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()){
				case R.id.upgrade_undo_btn: {
					// A home-screen intent moves the user out of the app before the process is
					// ended.
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					android.os.Process.killProcess(android.os.Process.myPid());
					dialog.dismiss();
					break;
				}
				case R.id.upgrade_ok_btn:
					UpgradeApk();    //版本升级
					dialog.dismiss();
					break;
			}
		}
	}
	/**
	 * 版本升级
	 */
	private void UpgradeApk(){
		// The download only starts when external storage is mounted. Every download targets the same
		// fixed file name in the app's files directory and overwrites any earlier copy.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			// The file is downloaded from the server-supplied loaddownhttp, and its callbacks run
			// when the transfer ends.
			FinalHttp finalhttp = new FinalHttp();
			finalhttp.download(loaddownhttp,new File(getFilesDir(), "glshops4.2.0.apk").getAbsolutePath(),new AjaxCallBack<File>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					t.printStackTrace();
					Toast.makeText(getApplicationContext(), "\u66f4\u65b0\u5931\u8d25", Toast.LENGTH_SHORT).show();
					super.onFailure(t, errorNo, strMsg);
				}
				@Override
				public void onSuccess(File t) {
					super.onSuccess(t);
					// A package that fails the identity check is deleted and never offered to the
					// installer.
					if (!isSignedAsInstalledApp(t)) {
						t.delete();
						Toast.makeText(getApplicationContext(), "\u66f4\u65b0\u5931\u8d25", Toast.LENGTH_SHORT).show();
						return;
					}
					// The file sits in the app's private files directory, so it is made readable
					// by every user to let the installer, a separate process, open it.
					t.setReadable(true, false);
					installAPK(t);
					Toast.makeText(getApplicationContext(), "\u66f4\u65b0\u6210\u529f", Toast.LENGTH_SHORT).show();
				}
			});
		}else {
			Toast.makeText(getApplicationContext(), "\u6ca1\u6709SD\u5361\uff0c\u8bf7\u5b89\u88c5\u4e0a\u518d\u8bd5", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 校验下载的安装包与当前应用包名及签名一致
	 * @param apk
	 * @return
	 */
	private boolean isSignedAsInstalledApp(File apk) {
		PackageManager pm = getPackageManager();
		try {
			// getPackageArchiveInfo parses the downloaded archive. A file that cannot be parsed,
			// carries no signatures or names a different package is rejected before the installed
			// signatures are read.
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the two signature arrays element by element in order, so they
			// match only with the same count and the same signature at each position.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * 版本升级成功后，安装功能
	 * @param t
	 */
	private void installAPK(File t){
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		// The file Uri paired with the package-archive MIME type lets the system installer handle
		// the intent.
		intent.setDataAndType(Uri.fromFile(t), "application/vnd.android.package-archive");
		startActivity(intent);
	}
	/**
	 * 获取版本号
	 * @return
	 */
	private String getVersionName() {
		// 获取packagemanager的实例
		PackageManager pm = getPackageManager();
		// If the package lookup fails, an empty string is returned and becomes softvar in the
		// request URL.
		String versionName="";
		PackageInfo info;
		try {
			info = pm.getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// getPackageName是当前应用的包名，0代表是获取版本信息
		return versionName;
	}
	/**
	 *  使用ShareSDK完成分享
	 *
	 */
	@SuppressWarnings("deprecation")
	private void showShare() {
		// The SDK is initialised before the share panel is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		String url = "http://www.merchant.example/";     //官网链接
		oks.setTitle("\u793a\u4f8b\u5546\u6237APP");
		oks.setTitleUrl(url);
		oks.setText("\u793a\u4f8b\u5546\u6237APP\u7ed3\u5408O2O+LBS\u7684\u4f18\u52bf\uff0c\u6253\u9020\u51fa\u4e00\u79cd\u65b0\u578b\u6a21\u5f0f\uff1b\u5feb\u6377\u652f\u4ed8\uff0c\u4eab\u53d7\u66f4\u5927\u6298\u6263\uff1b\u63d0\u4f9b\u591a\u79cd\u6709\u6548\u8425\u9500\u5de5\u5177\uff0c\u5305\u62ec\u5feb\u6377\u652f\u4ed8\u6536\u6b3e\u3001\u8fd4\u5229\u3001\u5373\u65f6\u901a\u3001Pos\u673a\u8054\u4ed8\u7b49\u529f\u80fd\u3002");
		oks.setImageUrl("http://www.merchant.example/public/store/images/logo-store.png");
		oks.setUrl(url);
		oks.setComment("\u793a\u4f8b\u5546\u6237APP");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(url);
		// Opens the share panel with the title, text, image and link set above.
		oks.show(this);
	}

	/**
	 *  保存图片到手机上面，路径为应用files目录下的logo_facebook
	 * @param context
	 */
	public void savePic(Context context) {
		//参数1为应用files目录，参数2为文件名
		File pic=new File(getFilesDir(),"logo_facebook");
		// The image is written only when the file is absent, so an existing logo_facebook is never
		// replaced.
		if(!pic.exists()){
			try {
				//获取Bitmap
				Bitmap bitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.defaule_head1);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				//转换成PNG格式
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				byte[] array = out.toByteArray();
				//写文件
				FileOutputStream fos = new FileOutputStream(pic);
				fos.write(array);
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

}
