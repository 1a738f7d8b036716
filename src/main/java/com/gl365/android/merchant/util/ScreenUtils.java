package com.gl365.android.merchant.util;

import android.app.Activity;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * A white status bar with dark icons, as the pages are drawn on white.
     */
    public static void statusBarColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.WHITE);
            activity.getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Registers the observer for the "navigationbar_is_min" setting (the navigation bar being
     * hidden or shown).
     */
    public static void registerNavigationBarObserver(Activity activity, ContentObserver observer) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            activity.getContentResolver().registerContentObserver(Settings.System.getUriFor("navigationbar_is_min"), true, observer);
        } else {
            activity.getContentResolver().registerContentObserver(Settings.Global.getUriFor("navigationbar_is_min"), true, observer);
        }
    }
}
