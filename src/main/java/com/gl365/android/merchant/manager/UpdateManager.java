package com.gl365.android.merchant.manager;

import org.apache.cordova.CordovaInterface;

/**
 * App update: reads the upgrade manifest (Constants.getAPK_UPDATE_URL), compares it with the
 * installed version, downloads the APK and opens the installer.
 */
public class UpdateManager {

    public static void checkUpdate(CordovaInterface cordova) {
    }
}
