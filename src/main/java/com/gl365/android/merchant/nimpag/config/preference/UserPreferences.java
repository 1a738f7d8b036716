/*
 * Reads the notification toggle from the same preference file as Preferences, treating an unset
 * toggle as on, and hands out a fresh default StatusBarNotificationConfig on each call.
 */
package com.gl365.android.merchant.nimpag.config.preference;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 用户的消息提醒设置(与Preferences同一文件)。
 */
public class UserPreferences {
    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";

    /** 是否开启消息提醒，默认开启 */
    public static boolean getNotificationToggle() {
        return Preferences.getSharedPreferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    /** 状态栏通知配置，用SDK默认值 */
    public static StatusBarNotificationConfig getStatusConfig() {
        return new StatusBarNotificationConfig();
    }
}
