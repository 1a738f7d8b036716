package com.gl365.android.merchant.util;

import android.content.Context;

import com.gl365.android.merchant.utils.SPUtils;

/**
 * The app's settings in the default preferences file of utils.SPUtils.
 */
public class SPUtil {

    public static void put(Context context, String key, Object value) {
        SPUtils.put(context, key, value, null);
    }

    public static Object get(Context context, String key, Object defaultObject) {
        return SPUtils.get(context, key, defaultObject, null);
    }
}
