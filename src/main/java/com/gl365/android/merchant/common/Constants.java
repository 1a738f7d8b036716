/*
 * Holds app-wide values: screen and status-bar sizes in mutable static fields, the upgrade-check
 * URL chosen per build environment, and SwitchKey's on/off values and preference-key prefixes.
 * getAPK_UPDATE_URL reads the "type" entry from the environment.properties asset and maps dev,
 * test, uat, pro and pre each to its own address; a missing or unknown type, or a failed read,
 * returns the production address.
 */
package com.gl365.android.merchant.common;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Constants {

	/**
	 * These start at 0 and are public and mutable, so readers see 0 until some value is assigned.
	 */
	public static int SCREEN_WIDTH = 0;
	public static int SCREEN_HEIGHT = 0;
	public static int STATUS_BAR_HEIGHT = 0;
	
	public static String getAPK_UPDATE_URL(Context context){
		Properties pro = new Properties();
		try (InputStream is = context.getAssets().open("environment.properties")) {
			pro.load(is);
			String type = (String) pro.get("type");
			Log.e("TAG----------------->" , type + "");
			if("dev".equals(type)){
				return "http://10.252.252.215/android/dev/bapp/www/bapp-upgrade.json";
			}else if("test".equals(type)){
				return "http://10.252.252.215/android/test/bapp/www/bapp-upgrade.json";
			}else if("uat".equals(type)){
				return "http://10.252.252.215/android/uat/bapp/www/bapp-upgrade.json";
			}else if("pro".equals(type)){
				return "https://upgrade.merchant.example/upgrade/config/android/bapp-upgrade.json";
			}else if("pre".equals(type)){
				return "http://10.252.252.215/android/pre/bapp/www/bapp-upgrade.json";
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "https://upgrade.merchant.example/upgrade/config/android/bapp-upgrade.json";
	}



	public static class SwitchKey{
		public static final String ON = "1";
		public static final String OFF = "0";

		public static final String YUYIN_SWITCH = "yuyin_switch_key_";
		public static final String NOTIFI_SWITCH = "noti_switch_key_";
		public static final String PRINTER_SWITCH = "printer_switch_key_";
	}

}
