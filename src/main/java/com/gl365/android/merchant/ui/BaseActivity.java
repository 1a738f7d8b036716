/*
 * Base screen that every activity here extends: it wraps a subclass layout inside a shared frame
 * with a title bar, back button and message badge, and it implements BaseActivityInterface with
 * dialog, notification, network, location and image-loading helpers. onCreate must run first,
 * because it creates the context, the dialogs, the frame views and the image display options that
 * every later helper reads. One AlertDialog instance is reused by every prompt, so each prompt
 * rewrites its buttons, title and message before showing it. Logout paths stop ReConnectService,
 * end the NIM session and wipe the cached preferences and files in a fixed order.
 */
package com.gl365.android.merchant.ui;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.gl365.android.merchant.BaseActivityInterface;
import com.gl365.android.merchant.GLApplication;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.datamanager.FriendInfoManager;
import com.gl365.android.merchant.datamanager.MessageManager;
import com.gl365.android.merchant.datamanager.OrderListManager;
import com.gl365.android.merchant.nimpag.MyCache;
import com.gl365.android.merchant.service.ReConnectService;
import com.gl365.android.merchant.utils.DataCleanManagerUtils;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.utils.SPUtils;
import com.gl365.android.merchant.utils.ToastUtils;
import com.gl365.android.merchant.widget.AlertDialog;
import com.gl365.android.merchant.widget.AlertDialogPush;
import com.gl365.android.merchant.widget.CircleImageView;
import com.gl365.android.merchant.widget.XRoundImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.netease.nim.uikit.LoginSyncDataStatusObserver;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 父类Activity
 */
public class BaseActivity extends FragmentActivity implements BaseActivityInterface{
	/**
	 * Set in onCreate and used to register this activity on create and remove it on destroy; also
	 * used by the exit paths through dApplication.exit().
	 */
	protected	GLApplication dApplication;
	private View contentView;
	private RelativeLayout ly_content;
	private TextView top_bar_title,tv_stock_hint;
	private LinearLayout li_stock_back,li_stock_hint;
	/**
	 * Set to this activity in onCreate; every helper below builds intents, dialogs and
	 * system-service lookups from it, so it is null until onCreate has run.
	 */
	protected Context context = null;
	protected	NotificationManager notificationManager;//通知管理
	protected ProgressDialog pg=null;//等待对话框
	/**
	 * A single dialog shared by isExitApp, isExitToSiginActivity, checkMemoryCard, openWirelessSet
	 * and showDialog; each call overwrites the buttons, title and message set by the previous one.
	 */
	private AlertDialog alertDialog = null;//自定义对话框
	private AlertDialogPush alertDialogPush = null;//自定义对话框-推送

	/**
	 * Static, so it is shared by every BaseActivity instance in the process and outlives each
	 * activity; it is created lazily in getAsysHttpClientInstance.
	 */
	private static AsyncHttpClient client = null;//异步任务
	private ImageLoader mImageLoader;//ImageLoader
	/**
	 * One option set per kind of picture; each differs mainly in the placeholder drawable shown
	 * while loading, for an empty URI and on failure.
	 */
	private DisplayImageOptions options,options2,options3,options4,optionsFashionMainImg,optionsFashionActivityImg,
			vipImage,orderImage;//缓存图片选择对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Must be assigned before the dialogs below, which are built from it.
	    context = this;
		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);//通知管理
		pg = new ProgressDialog(context);
	    alertDialog = new AlertDialog(context);
		// builder() is called once here, so later code only sets buttons and text on an already
		// built dialog.
		alertDialog.builder();
		alertDialogPush = new AlertDialogPush(context,true,false);
		alertDialogPush.builder();
	    dApplication = (GLApplication) getApplication();
	    // Paired with delActivity in onDestroy.
	    dApplication.addActivity(this);
	    //填充自己的页面
	    View view = LayoutInflater.from(context).inflate(R.layout.activity_base, null);
        setContentView(view);//填充基础的页面
        top_bar_title = (TextView) view.findViewById(R.id.top_bar_title);
        tv_stock_hint = (TextView) view.findViewById(R.id.tv_stock_hint);
        li_stock_back= (LinearLayout) view.findViewById(R.id.li_stock_back);
        li_stock_hint = (LinearLayout) view.findViewById(R.id.li_stock_hint);
		ly_content = (RelativeLayout) this.findViewById(R.id.ly_content);//填充页面
		// These fields belong to the instance, so on every new activity each null check is true
		// and all eight option sets are built once per activity.
		if(mImageLoader == null){
			mImageLoader = ImageLoader.getInstance();
			OALog.e(OALog.getTag(),"-----------------mImageLoader------------");
		}
		if(options == null){
			mImageLoader = ImageLoader.getInstance();
			// Head-picture options: memory and disk cache, RGB_565 bitmaps, exact scaling and a
			// 400 ms fade-in; also used by displayImage, displayImageCircle and
			// displayImageXRoundRect.
			options = new DisplayImageOptions.Builder().showStubImage(R.drawable.defaule_head1)
					.showImageForEmptyUri(R.drawable.defaule_head1).showImageOnFail(R.drawable.defaule_head1).cacheInMemory(true)
					.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.EXACTLY).displayer(new FadeInBitmapDisplayer(400)).build();
			OALog.e(OALog.getTag(),"-----------------options------------");
		}
		if(options2 == null){
			mImageLoader = ImageLoader.getInstance();
			// Goods options with no fade-in displayer; used by both goods display methods.
			options2 = new DisplayImageOptions.Builder().showStubImage(R.drawable.shops_commodity_default_image)
					.showImageForEmptyUri(R.drawable.shops_commodity_default_image).showImageOnFail(R.drawable.shops_commodity_default_image).cacheInMemory(true)
					.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.EXACTLY).build();
			OALog.e(OALog.getTag(),"-----------------options2------------");
		}
		if(options3 == null){
			mImageLoader = ImageLoader.getInstance();
			options3 = new DisplayImageOptions.Builder().showStubImage(R.drawable.shops_mainimage_default)
					.showImageForEmptyUri(R.drawable.shops_mainimage_default).showImageOnFail(R.drawable.shops_mainimage_default).cacheInMemory(true)
					.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.EXACTLY).build();
			OALog.e(OALog.getTag(),"-----------------options3------------");
		}
		if(options4 == null){
			mImageLoader = ImageLoader.getInstance();
			options4 = new DisplayImageOptions.Builder().showStubImage(R.drawable.main_ad_default_image)
					.showImageForEmptyUri(R.drawable.main_ad_default_image).showImageOnFail(R.drawable.main_ad_default_image).cacheInMemory(true)
					.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.EXACTLY).build();
			OALog.e(OALog.getTag(),"-----------------options4------------");
		}
		if(optionsFashionMainImg == null){
			mImageLoader = ImageLoader.getInstance();
			optionsFashionMainImg = new DisplayImageOptions.Builder().showStubImage(R.drawable.fashion_details_image)
					.showImageForEmptyUri(R.drawable.fashion_details_image).showImageOnFail(R.drawable.fashion_details_image).cacheInMemory(true)
					.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.EXACTLY).displayer(new FadeInBitmapDisplayer(400)).build();
			OALog.e(OALog.getTag(),"-----------------options------------");
		}
		if(optionsFashionActivityImg == null){
			mImageLoader = ImageLoader.getInstance();
			optionsFashionActivityImg = new DisplayImageOptions.Builder().showStubImage(R.drawable.fashion_activity_img)
					.showImageForEmptyUri(R.drawable.fashion_activity_img).showImageOnFail(R.drawable.fashion_activity_img).cacheInMemory(true)
					.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.EXACTLY).displayer(new FadeInBitmapDisplayer(400)).build();
			OALog.e(OALog.getTag(),"-----------------options------------");
		}
		if(vipImage == null){
			mImageLoader = ImageLoader.getInstance();
			vipImage = new DisplayImageOptions.Builder().showStubImage(R.drawable.vip_image)
					.showImageForEmptyUri(R.drawable.vip_image).showImageOnFail(R.drawable.vip_image).cacheInMemory(true)
					.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.EXACTLY).displayer(new FadeInBitmapDisplayer(400)).build();
			OALog.e(OALog.getTag(),"-----------------options------------");
		}
		if(orderImage == null){
			mImageLoader = ImageLoader.getInstance();
			orderImage = new DisplayImageOptions.Builder().showStubImage(R.drawable.order_image)
					.showImageForEmptyUri(R.drawable.order_image).showImageOnFail(R.drawable.order_image).cacheInMemory(true)
					.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.EXACTLY).displayer(new FadeInBitmapDisplayer(400)).build();
			OALog.e(OALog.getTag(),"-----------------options------------");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The back button's listener is set on every resume and finishes the activity; a subclass
		// that wants other back behaviour must set its own listener after calling super.onResume,
		// or this one replaces it.
		getbtn_left().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		//百度分析
		StatService.onResume(this);
	}
	/**
	 * 填充页面
	 * @param resId 页面layoutID
	 */
	public void setContentLayout(int resId){
		// The layout is inflated with no parent and then given MATCH_PARENT params, so it fills
		// ly_content instead of taking the default params a parentless inflate would leave.
		LayoutInflater mInflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
		contentView = mInflater.inflate(resId, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentView.setLayoutParams(params);
		// ly_content is null only if the base layout lacks that id, in which case the inflated
		// view is kept in contentView but never shown.
		if(ly_content != null){
			ly_content.addView(contentView);
		}
	}
	/**
	 * Unlike the resource version, this does not store the view in contentView, so
	 * getLyContentView keeps returning the earlier inflated view or null.
	 */
	public void setContentLayout(View view){
		if(ly_content != null){
			ly_content.addView(view);
		}
	}
	public View getLyContentView(){
		return contentView;
	}
	/**
	 * 设置标题
	 * @param title
	 */
	public void setTitle(String title){
		if(top_bar_title!=null)
			top_bar_title.setText(title);
	}
	/**
	 * 设置消息数量
	 * @param msgNum
	 */
	public void setMsgNum(String msgNum){
		if(tv_stock_hint!=null)
			tv_stock_hint.setText(msgNum);
	}

	public LinearLayout getbtn_left(){
		return li_stock_back;
	}
	public LinearLayout getbtn_right(){
		return li_stock_hint;
	}

	/**
	 * 消息数量view
	 * @return
	 */
	public TextView getMsgHintView(){
		return tv_stock_hint;
	}

	@Override
	protected void onPause() {
		super.onPause();
		//百度分析
		StatService.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
    	// Removes this activity from the application's list filled in onCreate.
    	dApplication.delActivity(this);
	}
	public GLApplication getDApplication(){
		return dApplication;
	}

	/**
	 * 清空notification
	 */
	public void CancleNotification(){
		// cancelAll removes every notification this app posted, both id 0 from setNotiType and id
		// 1 from setNotiTypeOfOrderList.
		if(notificationManager != null){
			notificationManager.cancelAll();
		}
	}

	/*
	 * 停止消息服务
	 */
	@Override
	public void stopService() {
		Intent reConnectService = new Intent(context,ReConnectService.class);
		context.stopService(reConnectService);
	}
	/**
	 * 启动消息服务
	 */
	@Override
	public void startService() {
		Intent reConnectService = new Intent(context,ReConnectService.class);
		context.startService(reConnectService);
	}
	/**
	 * 退出应用程序
	 */
	@Override
	public void isExitApp() {
		// The negative listener does nothing, so that button only closes the dialog if AlertDialog
		// does so itself; cancelable is false, so back cannot dismiss it.
		alertDialog.setNegativeButton("", new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		alertDialog.setPositiveButton("", new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Service and caches are cleared before the application exits.
				stopServiceAndClearCache();
				dApplication.exit();
			}
		});
		alertDialog.setCancelable(false);
		alertDialog.setTitle(context.getString(R.string.dialog_hint));
		alertDialog.setMsg(context.getString(R.string.dialog_msg));
		alertDialog.show();
	}

	@Override
	public void isExitToSiginActivity() {
		alertDialog.setNegativeButton("", new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// Confirming logs out, empties the three data managers, opens SiginActivity and finishes
		// this activity; the data managers are cleared after stopServiceAndClearCache so nothing
		// is left in memory from the old session.
		alertDialog.setPositiveButton("", new OnClickListener() {

			@Override
			public void onClick(View v) {
				stopServiceAndClearCache();
				MessageManager.getInstance(context).clearMessageManager();
				FriendInfoManager.getInstance(context).clearFriendInfoManager();
				OrderListManager.getInstance(context).clearOrderListManager();
				startActivity(SiginActivity.class);
				finish();
			}
		});
		alertDialog.setCancelable(false);
		alertDialog.setTitle(context.getString(R.string.dialog_hint));
		alertDialog.setMsg(context.getString(R.string.dialog_msg));
		alertDialog.show();
	}
	/*
	 * 关闭服务并清空缓存
	 */
	private void stopServiceAndClearCache() {
		// The message service is stopped before logout. The GLApplication.manager notifications are
		// also cancelled inside logout, so they are cleared twice.
		stopService();//停止消息服务
		logout();
		GLApplication.manager.cancelAll();
		// Each SPUtils.clear call names one preference store; the order of these six calls does
		// not matter, but all must run before a new login so stale lists and pull times are not
		// reused.
		SPUtils.clear(context,"friendlist_activity");
		SPUtils.clear(context,"chat_activity");
		SPUtils.clear(context,"chat_activity_pull_time");
		SPUtils.clear(context,"system_msg_activity");
		SPUtils.clear(context,"order_fragment");
		SPUtils.clear(context,"updated_at");
		DataCleanManagerUtils.cleanExternalCache(context);//清空缓存文件
		// Unlike clearDataAndStopService, this path also removes the image loader cache folder.
		DataCleanManagerUtils.cleanCustomCache("imageloader/Cache");
	}
	/**
	 * 检查存储卡
	 */
	@Override
	public void checkMemoryCard() {
		// The dialog is only shown when external storage is not mounted; otherwise the method
		// returns silently.
		if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			alertDialog.setNegativeButton("退出", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dApplication.exit();
				}
			});
			alertDialog.setPositiveButton("确定", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The positive button opens the general settings screen, leaving the user to
					// fix storage there.
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					context.startActivity(intent);
				}
			});
			alertDialog.setCancelable(false);
			alertDialog.setTitle(context.getString(R.string.dialog_hint));
			alertDialog.setMsg(context.getString(R.string.check_card_dialog_msg));
			alertDialog.show();
		}
	}
	
	/**
	 * 获得获取框
	 */
	@Override
	public ProgressDialog getProgressDialog() {
		return pg;
	}

	/**
	 * 获取上下文
	 */
	@Override
	public Context getContext() {
		return context;
	}
	
	/**
	 * 发送一条信息
	 */
	@SuppressLint("InlinedApi")
	@Override
	public void setNotiType(int iconId, String contentTitle, String contentText, Class<?> activity, String from) {
		// A null target activity means no notification at all, since the content intent needs a
		// class.
		if(activity != null){
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setContentTitle(contentTitle)
					.setContentText(contentText)
					.setContentIntent(getDefalutIntent(PendingIntent.FLAG_UPDATE_CURRENT, activity, from))
					.setTicker(contentTitle)
					.setWhen(System.currentTimeMillis())
					.setPriority(Notification.PRIORITY_DEFAULT)
					.setAutoCancel(true)
					.setOngoing(false)
					.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND)
					.setSmallIcon(iconId);
			Notification notification = builder.build();
			// The id is always 0, so each new message notification replaces the previous one
			// instead of stacking; order notifications use id 1 and therefore coexist with it.
			int id = 0;
			notificationManager.notify(id, notification);
		}
	}

	private PendingIntent getDefalutIntent(int flags,Class<?> activity,String from){
		// The "to" extra carries the from argument to the opened activity.
		Intent notifyIntent = new Intent(context,activity);
		notifyIntent.putExtra("to",from);
		int requestCode = 1; 
		// Request code 1 is fixed and the flag passed in is FLAG_UPDATE_CURRENT, so for the same
		// target class the existing PendingIntent is reused and only its extras are replaced, e.g.
		// a second message from another sender rewrites "to" in the pending intent.
		PendingIntent pendingIntent =PendingIntent.getActivity(this, requestCode,notifyIntent, flags); 
		return pendingIntent; 
	}

	@Override
	public void showToast(String text,String imageErrorOrHint) {
		ToastUtils.showShortToast(context, text,"1",imageErrorOrHint);
	}
	
	/**
	 * 判断是否能获得当前位置GPS
	 * 仅是判断放开了POS，但就如手机没有网络连接一样，并不一定能很快获取经纬度
	 * @return 
	 */
	@Override
	public boolean hasLocationGPS(){
		LocationManager loctionManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);       
		// Only checks that the GPS provider is switched on in settings; it says nothing about
		// whether a fix is available.
		return  loctionManager.isProviderEnabled(LocationManager.GPS_PROVIDER);        
	}
	/**
	 * 判断有无权限获得当前位置
	 * @return 判断有无权限获得当前位置
	 * @throws Exception
	 */
	public boolean hasPermissionLocationGPS() throws Exception{
		 // checkPermission returns 0 for PackageManager.PERMISSION_GRANTED, so any other result
		 // means the fine location permission is not held by the hard-coded package name.
		 boolean IsHasPerm = getPackageManager().checkPermission("android.permission.ACCESS_FINE_LOCATION", "com.gl365.android.merchant") == 0;
		 if(!IsHasPerm) return false;
		 return true;
	}
	
	/**
	 * 判断是否能获得网络位置
	 * 仅是判断放开了网络POS，但就如手机没有网络连接一样，并不一定能很快获取经纬度
	 * @return 
	 */
	@Override
	public boolean hasLocationNetWork(){
		LocationManager loctionManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);  
		return  loctionManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}
	/**
	 * 根据某一权限获取非系统软件列表
	 * @param permissionName
	 * @return
	 * @throws Exception
	 */
	public List<PackageInfo> getAppListByPermission(String permissionName) throws Exception{
		List<PackageInfo> appinfos = new ArrayList<PackageInfo>();
		PackageManager mPackageManager = getPackageManager();
		// Packages are fetched with GET_PERMISSIONS so each has its requested permission list.
		List<PackageInfo> mPackageInfo = mPackageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
		for(int i=0;i<mPackageInfo.size();i++){
			// Packages whose flags include FLAG_SYSTEM are logged and skipped; only apps without
			// that bit are checked.
			if ((mPackageInfo.get(i).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) 
			{
				OALog.e(OALog.getTag(), "OnePermissionTOApplicationList "+mPackageInfo.get(i).applicationInfo.flags+"  "+ApplicationInfo.FLAG_SYSTEM);
			}
			else
			{
				// Any exception, such as a package removed between the list call and this lookup,
				// is swallowed and that package is simply skipped.
				try{
					PackageInfo pi = mPackageManager.getPackageInfo(mPackageInfo.get(i).packageName, PackageManager.GET_PERMISSIONS);
					String[] mPermissions =pi.requestedPermissions;
					if(mPermissions!=null){
						for(int j=0;j<mPermissions.length;j++){
							// Exact string match on the full permission name, e.g.
							// "android.permission.CAMERA"; a package is added for each matching
							// entry.
							if(permissionName.equals(mPermissions[j])){
								PackageInfo permission = mPackageInfo.get(i);
								appinfos.add(permission); 
							}
						}
					}
				}catch(Exception e){
				}
			}
		}
		return appinfos;
	}
	/**
	 * 判断有无网络
	 * @return
	 */
	@Override
	public boolean validateInternet(){
		boolean has_net = false;
		ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated as no network: the settings dialog is shown and
		// false is returned.
		if (cwjManager == null) {//如果找不多管理器
			openWirelessSet();
		} else {
			NetworkInfo[] info = cwjManager.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					// True as soon as any network reports CONNECTED; for example with mobile
					// DISCONNECTED and wifi CONNECTED the loop stops at wifi and no dialog is
					// shown.
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						has_net = true;
						break;
					}
				}
				if(!has_net){//没有网络。提示设置
					openWirelessSet();
				}
			}else{//没有网络。提示设置
				openWirelessSet();
			}
		}
		return has_net;
	}
	/**
	 * 打开无线设置对话框
	 */
	private void openWirelessSet(){
		alertDialog.setPositiveButton(context.getString(R.string.dialog_set), new OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					// Build.VERSION.SDK is the API level as a string; above 10, e.g. "19", the
					// standard wireless settings action is used, otherwise the settings app's
					// WirelessSettings component is opened directly.
					String sdkVersion = Build.VERSION.SDK;
					Intent intent;
					if(Integer.valueOf(sdkVersion) > 10){
						intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
					}else{
						intent = new Intent();
						ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
						intent.setComponent(comp);
						intent.setAction("android.intent.action.VIEW");
					}
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
		});
		// The close button has an empty listener; the caller has already received false from
		// validateInternet.
		alertDialog.setNegativeButton(context.getString(R.string.dialog_close), new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		alertDialog.setCancelable(false);
		alertDialog.setTitle(context.getString(R.string.dialog_hint));
		alertDialog.setMsg(context.getString(R.string.check_net_dialog_msg));
		alertDialog.show();
	}

	@Override
	public boolean hasInternetConnected() {
		ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cwjManager != null) {
			NetworkInfo network = cwjManager.getActiveNetworkInfo();
			// Unlike validateInternet, this only looks at the active network, also counts a
			// connecting network as connected, and never shows a dialog.
			return (network != null && network.isConnectedOrConnecting());
		}
		return false;
	}
	
	/**
	 * 关闭软件盘
	 */
	public void closeInput(){
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Both the service and a focused view are needed, because the focused view supplies the
		// window token.
		if (imm != null && getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 启动新Activity
	 * @param cls
	 */
	public void startActivity(Class<?> cls){
		// Overload that opens an activity by class with no extras; used by the exit dialog and
		// showDialog.
		Intent intent = new Intent();
		intent.setClass(this, cls);
		this.startActivity(intent);
	}
	
	/**
	 * 获得异步请求对象
	 */
	public AsyncHttpClient getAsysHttpClientInstance(){
		// Created on the first call from any activity; every later call returns the same static
		// instance.
		if(client == null){
			client = new AsyncHttpClient();
		}
		return client;
	}
	/**
	 * 显示一个对话框，点击确定跳转，点击取消退出
	 */
	@Override
	public void showDialog(String pos, String neg,String title, String msg,boolean isFalse, final Class<?> cls) {
		// A null cls makes the positive button open nothing.
		alertDialog.setPositiveButton(pos, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cls !=null){
					startActivity(cls);
				}
			}
		});
		alertDialog.setNegativeButton(neg, new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// isFalse is passed straight to setCancelable, so true lets the user dismiss the dialog.
		alertDialog.setCancelable(isFalse);
		alertDialog.setTitle(title);
		alertDialog.setMsg(msg);
		alertDialog.show();
	}
	
	/**
	 * 显示一个头像
	 * @param url 图片路径
	 * @param imageView 显示的ImageView
	 */
	@Override
	public void displayImage(String url, ImageView imageView){
		// Uses the head-picture options, so a missing or failed URL shows the default head
		// drawable.
		mImageLoader.displayImage(url, imageView, options);
	}
	
	
	/**
	 * 显示一个圆形头像
	 * @param url 图片路径
	 * @param imageView 显示的CircleImageView
	 */
	@Override
	public void displayImageCircle(String url, CircleImageView imageView) {
		mImageLoader.displayImage(url, imageView, options);
	}

	@Override
	public void displayImageXRoundRect(String url, XRoundImageView imageView) {
		mImageLoader.displayImage(url, imageView, options);
	}

	/**
	 * 获取url地址
	 * @param cmdid
	 * @param userid
	 * @param password
	 * @param agentsn
	 * @param curpage
	 * @param ordersn
	 * @return
	 */
	public String getURL(String cmdid, String userid, String password, String agentsn, String curpage,String ordersn) {
		return null;
	}
	@SuppressLint("InlinedApi")
	@Override
	public void setNotiTypeOfOrderList(int iconId, String contentTitle, String contentText,long time) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(contentTitle)
				.setContentText(contentText)
				.setTicker(contentTitle)
				.setWhen(time)
				.setPriority(Notification.PRIORITY_DEFAULT)
				.setAutoCancel(true)
				.setOngoing(false)
				.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND)
				.setSmallIcon(iconId);
		Notification notification = builder.build();
		int id = 1;
		notificationManager.notify(id, notification);
	}
	/**
	 * Lighter clean-up than stopServiceAndClearCache: it stops the service and clears the same six
	 * preference stores and external cache, but does not end the NIM session, cancel notifications
	 * or remove the image loader cache.
	 */
	public void clearDataAndStopService(){
		stopService();//停止消息服务
		SPUtils.clear(context,"chat_activity");
		SPUtils.clear(context,"chat_activity_pull_time");
		SPUtils.clear(context,"friendlist_activity");
		SPUtils.clear(context,"system_msg_activity");
		SPUtils.clear(context,"order_fragment");
		SPUtils.clear(context,"updated_at");
		DataCleanManagerUtils.cleanExternalCache(context);//清空缓存文件
	}

	@Override
	public void displayImageOfMerchant(String url, ImageView imageView) {
		// Merchant pictures use options3 with the shop main-image placeholder.
		mImageLoader.displayImage(url, imageView, options3);
	}

	@Override
	public void displayImagePayAD(String url, ImageView imageView) {
		// Payment ad pictures use options4 with the ad placeholder.
		mImageLoader.displayImage(url, imageView, options4);
	}

	/**
	 * 时尚主图
	 * @param url
	 * @param imageView
	 */
	@Override
	public void displayFashionMainImg(String url, ImageView imageView) {
		mImageLoader.displayImage(url, imageView, optionsFashionMainImg);
	}

	/**
	 * 显示时尚活动图
	 * @param url
	 * @param imageView
	 */
	@Override
	public void displayFashionActivityImg(String url, ImageView imageView) {
		mImageLoader.displayImage(url, imageView, optionsFashionActivityImg);
	}

	@Override
	public void displayVipImg(String url, ImageView imageView) {
		mImageLoader.displayImage(url, imageView, vipImage);
	}

	@Override
	public void displayOrderImage(String url, ImageView imageView) {
		mImageLoader.displayImage(url, imageView, orderImage);
	}

	/**
	 * 显示一个商品
	 * @param url 图片路径
	 * @param imageView 显示的XRoundImageView
	 */
	@Override
	public void displayImageCircleOfGoods(String url, XRoundImageView imageView) {
		// Both goods methods share options2, so a round and a rectangular goods view show the same
		// placeholder.
		mImageLoader.displayImage(url, imageView, options2);
	}








	@Override
	public void displayImageRectOfGoods(String url, ImageView imageView) {
		mImageLoader.displayImage(url, imageView, options2);
	}

	public void startToSetting(){
		try {
			// Same level check as in openWirelessSet, but opens wireless settings directly without
			// a dialog.
			String sdkVersion = Build.VERSION.SDK;
			Intent intent;
			if(Integer.valueOf(sdkVersion) > 10){
				intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			}else{
				intent = new Intent();
				ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
				intent.setComponent(comp);
				intent.setAction("android.intent.action.VIEW");
			}
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ImageLoader getImageLoadInstance(){
		// Falls back to the library singleton when called before onCreate has set the field.
		return mImageLoader==null?mImageLoader = ImageLoader.getInstance():mImageLoader;
	}

	/**
	 * Static so it can be called without an activity instance; it clears the NIM UI kit cache and
	 * MyCache, cancels notifications through GLApplication.manager, resets the login sync observer
	 * and then ends the NIM auth session.
	 */
	public static void logout() {
		// 清理缓存&注销监听&清除状态
		NimUIKit.clearCache();
		MyCache.clear();
		GLApplication.manager.cancelAll();
		LoginSyncDataStatusObserver.getInstance().reset();
		NIMClient.getService(AuthService.class).logout();
		OALog.e(OALog.getTag(), "------------------退出登陆----");
	}
}
