/*
 * Computed once at class load: the app's external files directory plus a slash.
 */
package com.gl365.android.merchant.manager;

import com.gl365.android.merchant.GLApplication;

/**
 * 图片保存的目录（应用自己的外部存储目录，以"/"结尾，无需存储权限）
 */
public class Config {
    public static String SAVED_IMAGE_DIR_PATH = GLApplication.getInstance().getExternalFilesDir(null) + "/";
}
