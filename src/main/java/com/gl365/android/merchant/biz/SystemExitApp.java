/*
 * Runs the app's exit sequence from a lazily created shared instance: log out, clear several named
 * stored data sets and the external and image-loader caches, then exit the application.
 */
package com.gl365.android.merchant.biz;

import android.content.Context;

import com.gl365.android.merchant.GLApplication;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.utils.DataCleanManagerUtils;
import com.gl365.android.merchant.utils.SPUtils;

public class SystemExitApp extends BaseActivity {
	public static SystemExitApp systemExitApp = null;

	public static SystemExitApp getInstance() {
		if (systemExitApp == null) {
			systemExitApp = new SystemExitApp();
		}
		return systemExitApp;
	}

	/**
	 * The steps run in order inside one try, so an exception in any of them is printed and skips
	 * the rest, including app.exit().
	 */
	public void ExitApp(Context mContext, GLApplication app) {
		try {
			logout();
			SPUtils.clear(mContext, "system_message");
			SPUtils.clear(mContext, "friendlist_activity");
			SPUtils.clear(mContext, "chat_activity");
			SPUtils.clear(mContext, "chat_activity_pull_time");
			SPUtils.clear(mContext, "system_msg_activity");
			SPUtils.clear(mContext, "order_fragment");
			SPUtils.clear(mContext, "updated_at");
			DataCleanManagerUtils.cleanExternalCache(mContext);
			DataCleanManagerUtils.cleanCustomCache("imageloader/Cache");
			app.exit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
