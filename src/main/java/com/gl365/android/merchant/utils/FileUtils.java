/*
 * Writes a bitmap as JPEG into app-private storage and reports the path, or null when compressing
 * or writing fails.
 */
package com.gl365.android.merchant.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件保存。
 */
public class FileUtils {

	/**
	 * 把bitmap以JPEG写到应用files目录下的fileName(覆盖同名文件)，返回完整路径；失败时返回null。
	 */
	public static String saveFile(Context context, String fileName, Bitmap bitmap) {
		File file = new File(context.getFilesDir(), fileName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// 100 is the highest JPEG quality. A false result returns null before flushing.
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				return null;
			}
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
