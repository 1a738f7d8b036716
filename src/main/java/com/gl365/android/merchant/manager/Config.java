package com.gl365.android.merchant.manager;

import android.os.Environment;

/**
 * 图片保存的目录（以"/"结尾）
 */
public class Config {
    public static String SAVED_IMAGE_DIR_PATH = Environment.getExternalStorageDirectory().getPath() + "/gl365/";
}
