/*
 * Background service that watches connectivity broadcasts and turns them into app-wide EventBus
 * events. onCreate sets the static networkType from the currently active network, then registers
 * the receiver, and onDestroy unregisters it. The receiver compares each new active network with
 * networkType, which holds the type of the last connected network or -1 for none. On loss it posts
 * a no-network event. On a new or changed connection it posts a relogin event, stores a flag and
 * posts an ok-network event. When the type is unchanged it posts only the ok-network event.
 */
package com.gl365.android.merchant.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import com.gl365.android.merchant.entity.EventHandle;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.utils.SPUtils;

import de.greenrobot.event.EventBus;

public class ReConnectService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Binding yields no interface; the service does its work only through the receiver
		// registered in onCreate.
		return null;
	}
	
	private Context context;
	private ConnectivityManager connectivityManager;
	private NetworkInfo networkInfo;
	/**
	 * Type of the last network seen connected, as a ConnectivityManager type value, or -1 when
	 * none; static, so initNetworkStatus and every receiver share it.
	 */
	private static int networkType = -1;  
	
	@Override
	public void onCreate() {
		//注册广播接收者
		context = this;
		// Setting networkType before registering means the first broadcast is compared against the
		// real current state, so an already connected network is not treated as a fresh
		// reconnection.
		initNetworkStatus(context);
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(reConnectionBroadcastReceiver, mFilter);
		
		mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);  
		mPackageName = context.getPackageName();
		super.onCreate();
	}
	
    /**
     * Resets networkType to -1 and stores the active network's type only if that network is
     * connected; a present but disconnected network leaves it at -1.
     */
    public static void initNetworkStatus(Context mCon) {  
        ConnectivityManager connMgr = (ConnectivityManager) mCon  
                .getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo info = connMgr.getActiveNetworkInfo();  
        networkType = -1;  
        if (info != null) {  
        	OALog.i(OALog.getTag(), "Init: ACTIVE NetworkInfo: " + info.toString());  
            if (info.isConnected()) {
            	networkType = info.getType();  
        	}  
        }  
	}
	
	BroadcastReceiver reConnectionBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				//当网络状态发生改变时，执行相关操作
				Log.d("mark", "网络状态已经改变");
				connectivityManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
				networkInfo=connectivityManager.getActiveNetworkInfo();
				// isConnected describes the network now, while hasConnection below describes the
				// state remembered from the previous broadcast.
				boolean isConnected = networkInfo != null && networkInfo.isConnected();
		        boolean hasConnection = networkType != -1;
				
		        // Example: networkType was 1 and no connected network remains, so -1 is stored and
		        // the no-network event is posted; a second disconnect broadcast then does nothing
		        // because hasConnection is false.
		        if (hasConnection && !isConnected) { 
		        	OALog.i(OALog.getTag(), "we got disconnected");  
		        	networkType = -1;
		        	//发送无网络消息
		        	EventBus.getDefault().post(new EventHandle("glmerchant.bus_no_network"));
		        }
		        else if (isConnected && (networkInfo.getType() != networkType)) {  
		        	// Covers both a first connection from -1 and a switch between types, such as
		        	// from 1 to 0; storing the new type makes a repeated broadcast fall into the
		        	// stay-connected branch instead.
		        	OALog.i(OALog.getTag(), "we got (re)connected: " + networkInfo.toString()); 
		        	networkType = networkInfo.getType();  
		        	
		        	//向网易云提交登录信息
			        EventBus.getDefault().post(new EventHandle("action_to_main_relogin"));
			     
			        //设置标记为提交重启APP信息
		        	SPUtils.put(context, "isPostReLogin", 
		        			"isPostReLogin", 
		        			"order_fragment");
		        	
		        	//发送有网络消息
		        	EventBus.getDefault().post(new EventHandle("glmerchant.bus_ok_network"));
		        	
		        }  
		        else if (isConnected && (networkInfo.getType() == networkType)) {
		        	// Same type as remembered, so no relogin is requested; availability is only
		        	// announced again.
		        	OALog.i(OALog.getTag(), "we stay connected, sending a ping");
		        	//发送有网络消息
		        	EventBus.getDefault().post(new EventHandle("glmerchant.bus_ok_network"));
		        }
			}
		}
	};
	

	private ActivityManager mActivityManager;
	private String mPackageName;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate so the receiver does not outlive the service.
		unregisterReceiver(reConnectionBroadcastReceiver);
		super.onDestroy();
	}
}
