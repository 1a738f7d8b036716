/*
 * Loads bitmaps from a URL or a file, optionally shrinking them by a power-of-two sample size that
 * sampleSize picks from the image's real size. Shrinking takes two decodes. A bounds-only pass
 * reads width and height without allocating pixels, then the real decode runs with inSampleSize
 * set.
 */
package com.gl365.android.merchant.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 按最大宽高取样加载图片。
 */
public class ImageUtility {

	/**
	 * 下载url的图片；fit为true时按maxWidth/maxHeight缩小取样，否则原尺寸。无法解码时返回null。
	 */
	public static Bitmap getBitmapFromHttp(String url, int maxWidth, int maxHeight, boolean fit) throws IOException {
		// The whole response is buffered in memory because the bytes may be decoded twice, and the
		// stream can only be read once.
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				bos.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		byte[] data = bos.toByteArray();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With fit false the options stay at their defaults, so the image decodes at full size.
		if (fit) {
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			opts.inSampleSize = sampleSize(opts, maxWidth, maxHeight);
			opts.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}

	/** 读取本地图片，按maxWidth/maxHeight缩小取样；无法解码时返回null */
	public static Bitmap getBitmapFromFile(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = sampleSize(opts, maxWidth, maxHeight);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}

	/** 2的幂，使宽高都不超过上限；上限<=0表示不限 */
	private static int sampleSize(BitmapFactory.Options opts, int maxWidth, int maxHeight) {
		int size = 1;
		// Example: a 4000x3000 image with limits 1080x1920. 4000 and 2000 exceed 1080, while
		// 4000/4 = 1000 and 3000/4 = 750 fit, so the size is 4. When bounds decoding failed,
		// outWidth is -1 and the size stays 1.
		while ((maxWidth > 0 && opts.outWidth / size > maxWidth)
				|| (maxHeight > 0 && opts.outHeight / size > maxHeight)) {
			size *= 2;
		}
		return size;
	}
}
