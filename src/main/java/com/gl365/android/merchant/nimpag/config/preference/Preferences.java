/*
 * Saves the NIM account and token as strings in the private preference file nim_preference, opened
 * through the application instance. getSharedPreferences is package-visible so UserPreferences
 * reads the same file.
 */
package com.gl365.android.merchant.nimpag.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.gl365.android.merchant.GLApplication;

/**
 * 保存云信登录账号与token，用于下次自动登录。
 */
public class Preferences {
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    static SharedPreferences getSharedPreferences() {
        return GLApplication.getInstance().getSharedPreferences("nim_preference", Context.MODE_PRIVATE);
    }

    private static void saveString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, without
        // reporting a write failure.
        getSharedPreferences().edit().putString(key, value).apply();
    }
}
