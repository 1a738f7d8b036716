/*
 * Empties a cache directory by walking it recursively. The two public methods differ only in which
 * directory they hand to deleteContents.
 */
package com.gl365.android.merchant.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除缓存文件。
 */
public class DataCleanManagerUtils {

	/** 清空外部存储上的应用缓存目录(存储卡未挂载时不处理) */
	public static void cleanExternalCache(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteContents(context.getExternalCacheDir());
		}
	}

	/** 清空存储卡根目录下的dir目录，例如"imageloader/Cache" */
	public static void cleanCustomCache(String dir) {
		deleteContents(new File(SystemUtility.getSDCardPath(), dir));
	}

	/** 删除目录下的所有文件与子目录，目录本身保留 */
	private static void deleteContents(File dir) {
		// listFiles returns null for a missing path, a plain file or an I/O error, so any of these
		// ends the walk quietly.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// Children are removed first because File.delete only removes an empty directory.
				// A failed delete is ignored.
				deleteContents(f);
			}
			f.delete();
		}
	}
}
