/* Stand-in for VideoProcessor's VideoUtil (outside code not served by a registry): registers a video file with MediaStore. Only the members this project calls. */
package com.hw.videoprocessor;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class VideoUtil {
    private VideoUtil() {
    }

    /**
     * Inserts the file into the video MediaStore and returns the new content URI as a string; if
     * MediaStore refuses it, returns the file's own file:// URI.
     */
    public static String savaVideoToMediaStore(Context context, String path, String name, String description, String mimeType) {
        File file = new File(path);
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Video.Media.TITLE, name);
            values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Video.Media.DESCRIPTION, description);
            values.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
            values.put(MediaStore.Video.Media.SIZE, file.length());
            Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                return uri.toString();
            }
        } catch (RuntimeException e) {
            // fall through to the file URI
        }
        return Uri.fromFile(file).toString();
    }
}
