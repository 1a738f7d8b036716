/*
 * Stateless helpers for image files: read a whole file into bytes, write a Bitmap as JPEG, and
 * decode with subsampling. Each call opens and closes its own stream.
 */
package com.gl365.android.merchant.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片文件的读写
 */
public class ImageFactory {

    /**
     * 文件的全部字节；path为空或读不到时返回null
     */
    public static byte[] getBytes(String path) {
        if (path == null) {
            return null;
        }
        try {
            // A missing file throws FileNotFoundException, an IOException, so it also ends in the
            // null return.
            InputStream in = new FileInputStream(path);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                // Reads 8 KB chunks until read returns -1; a 20 KB file takes three reads.
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            } finally {
                // The input is closed in finally, so a failed read does not leave the file open.
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 把bitmap以JPEG（质量100）写到path
     */
    public static void storeImage(Bitmap bitmap, String path) throws FileNotFoundException {
        // A path that cannot be opened throws to the caller before anything is written.
        FileOutputStream out = new FileOutputStream(path);
        // Quality 100 keeps the most detail and gives the largest file.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按采样率inSampleSize解码path的图片
     */
    public static Bitmap getBitmap(String path, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A value of 4 decodes a quarter of the width and height, one sixteenth of the pixels;
        // decodeFile returns null for data it cannot decode.
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
