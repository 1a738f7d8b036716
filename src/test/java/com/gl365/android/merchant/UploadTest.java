/*
 * Drives the page's upload actions end to end under Robolectric. Each test calls an action with
 * fixed arguments, clicks a button in the chooser dialog it opens, and answers the screen that
 * main started for a result. It then waits for the callback's JSON: code 1 on success, 2 on
 * cancel. Picked content is written to main's cache folder and served to the app by the Gallery
 * provider or as a file uri. Uploaded files are fetched back from the returned URL and compared
 * byte for byte with what was picked.
 */
package com.gl365.android.merchant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.gl365.android.merchant.ui.UncropActivity;
import com.gl365.android.merchant.ui.UpVideoActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.apache.cordova.CallbackContext;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import stubserver.StubServer;

/** Picture upload, video upload, cancel in the choosers. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest extends PageTest {

    @Before
    public void setUp() {
        StubServer.start();
        start(true);
    }

    /**
     * Passes four fixed string arguments, then clicks the button in the newest dialog. This relies
     * on the action having shown its chooser before exec returns; otherwise an older dialog would
     * be clicked.
     */
    CallbackContext exec(String action, int button) {
        CallbackContext cb = exec(action, "[\"tok\",\"M1\",\"a\",\"b\"]");
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return cb;
    }

    /** Answers the screen main started for a result. */
    void answer(int code, Intent data) {
        // getNextStartedActivityForResult removes the request from the queue, so successive calls
        // answer pending requests in the order they were started.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, code, data);
    }

    /** A gallery app's provider: content://gallery/NAME streams NAME from the cache folder. */
    public static class Gallery extends ContentProvider {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is typed as JPEG, whatever its bytes; pictureFromAlbumIsUploaded serves
            // PNG bytes under this type.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    Uri file(String name, byte[] bytes) throws Exception {
        // Overwrites any earlier file of the same name; the folder is the one Gallery reads by
        // last path segment.
        File f = new File(main.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(bytes);
        out.close();
        return Uri.fromFile(f);
    }

    /** Waits for the page's answer and checks its code. */
    static JSONObject answered(CallbackContext cb, int code) throws Exception {
        // Polls up to 400 times at 25 ms, about 10 seconds. Each pass idles the main looper so
        // posted callbacks can finish the context. The last result is read whether or not it
        // finished.
        for (int i = 0; i < 400 && !cb.isFinished(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        JSONObject json = new JSONObject(cb.getLastResult().getMessage());
        // The JSON text is the assertion message, so a wrong code shows the whole answer.
        assertEquals(json.toString(), code, json.getInt("code"));
        return json;
    }

    static byte[] stored(String url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            // Reads one byte at a time until end of stream; the whole body is held in memory.
            for (int b; (b = in.read()) != -1; ) {
                out.write(b);
            }
        }
        return out.toByteArray();
    }

    @Test
    public void pictureFromAlbumIsUploaded() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 PNG serves as the picture; its exact bytes are what the upload must return.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] bytes = png.toByteArray();
        CallbackContext cb = exec("uploadLocalImage", R.id.pickPhotoBtn);
        file("pic.jpg", bytes);
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        answer(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/pic.jpg")));
        // Peek leaves the crop request queued, so the answer at the next step but two is matched
        // to it.
        Intent crop = shadowOf(main).peekNextStartedActivityForResult().intent;
        ActivityController<UncropActivity> uncrop = Robolectric.buildActivity(UncropActivity.class, crop).setup();
        uncrop.get().findViewById(R.id.iv_select_pic).performClick();
        // Forwards whatever result the crop screen set, so main receives it as the answer to its
        // crop request.
        answer(shadowOf(uncrop.get()).getResultCode(), shadowOf(uncrop.get()).getResultIntent());
        uncrop.pause().stop().destroy();
        assertArrayEquals(bytes, stored(answered(cb, 1).getString("imageUrl")));
    }

    @Test
    public void videoIsCompressedAndUploaded() throws Exception {
        byte[] bytes = "video bytes".getBytes();
        Uri video = file("clip.mp4", bytes);
        // The shadow retriever looks metadata up by this uri string: 1280 by 720 at a bitrate of
        // 4000000.
        ShadowMediaMetadataRetriever.addMetadata(video.toString(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(video.toString(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        ShadowMediaMetadataRetriever.addMetadata(video.toString(), MediaMetadataRetriever.METADATA_KEY_BITRATE, "4000000");
        CallbackContext cb = exec("upVideo", R.id.pickPhotoBtn);
        answer(Activity.RESULT_OK, new Intent().setData(video));
        // The video screen comes from a plain start, not a start for result, so it is taken with
        // getNextStartedActivity.
        ActivityController<UpVideoActivity> screen = Robolectric.buildActivity(UpVideoActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        screen.get().findViewById(R.id.upvideov).performClick();
        // The answer is awaited before the screen is torn down.
        JSONObject json = answered(cb, 1);
        screen.pause().stop().destroy();
        assertArrayEquals(bytes, stored(json.getString("videoUrl")));
    }

    @Test
    public void cancelAnswersCancelCode() throws Exception {
        // Each exec shows a fresh dialog, so cancelling one chooser does not affect the next
        // action's.
        answered(exec("headImageUpload", R.id.cancelBtn), 2);
        answered(exec("upVideo", R.id.cancelBtn), 2);
        CallbackContext album = exec("uploadLocalImage", R.id.pickPhotoBtn);
        // Backing out of the album with no data must still answer the page with code 2.
        answer(Activity.RESULT_CANCELED, null);
        answered(album, 2);
    }
}
