package com.gl365.android.merchant;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.gl365.android.merchant.common.Constants;
import com.gl365.android.merchant.util.SPUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * The application: screen size for the dialogs, the open activities of the native screens, and
 * the start of what needs the user's consent (initAfterConsent).
 */
public class GLApplication extends Application {

    private static GLApplication instance;
    public static NotificationManager manager;
    private List<Activity> activities = new LinkedList<>();
    private boolean initialized;

    public static GLApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Constants.SCREEN_WIDTH = dm.widthPixels;
        Constants.SCREEN_HEIGHT = dm.heightPixels;
        // Consent was given on an earlier run: start what it allows now.
        if (!TextUtils.isEmpty((String) SPUtil.get(this, "Privacyvison", ""))) {
            initAfterConsent();
        }
    }

    /**
     * Starts what may only run after the privacy consent.
     */
    public void initAfterConsent() {
        if (initialized) {
            return;
        }
        initialized = true;
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
                com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void delActivity(Activity activity) {
        activities.remove(activity);
    }

    public void exit() {
        for (Activity activity : new LinkedList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
