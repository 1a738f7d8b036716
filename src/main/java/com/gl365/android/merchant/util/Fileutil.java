/*
 * Turns a Uri into a readable local path. A file Uri gives its path directly; a content Uri first
 * tries the DATA column of the provider and keeps it only when that file can be read, else the
 * content is copied into a new file in the cache directory. Other schemes and failed copies give
 * null. Copied files are named by time and are not removed here.
 */
package com.gl365.android.merchant.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uri 与文件路径
 */
public class Fileutil {

    /**
     * Uri 对应的文件路径：file 的路径、媒体库记录的路径，否则把内容复制到缓存目录；都不行时返回null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            // A reported path is used only when it is non-null and readable, since the provider
            // may give a path this app cannot open.
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null && new File(cursor.getString(0)).canRead()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // 没有 _data 列
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The extension comes from the MIME type: image/jpeg gives up_<millis>.jpg, and a type
        // with no known extension gives .dat.
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File file = new File(context.getCacheDir(), "up_" + System.currentTimeMillis() + "." + (ext == null ? "dat" : ext));
        // Both streams are closed even on failure; a null input stream throws on read and ends in
        // the catch below.
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            // The partial copy is removed so a failed copy leaves nothing in the cache.
            file.delete();
            return null;
        }
    }
}
