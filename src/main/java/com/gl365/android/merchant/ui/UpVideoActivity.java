/*
 * Previews a video passed in the "videoUrl" extra and lets the user pick a different one. On
 * upload, it re-encodes the video to 720 pixels wide and sends it to object storage through
 * PutObjectManger. videoUri and the duration set in onPrepared are the shared state the upload
 * path reads, and videos longer than 60 seconds are refused. compressVideo writes a uniquely named
 * file in the cache "movie" folder on a worker thread. uploadVideo then resolves a local path,
 * uploads it, deletes the local copy, and reports the returned URL through the static Cordova
 * CallbackContext before closing the screen.
 */
package com.gl365.android.merchant.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import android.widget.VideoView;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.manager.JSONManager;
import com.gl365.android.merchant.manager.PutObjectManger;
import com.gl365.android.merchant.ui.view.LoadingDialog;
import com.gl365.android.merchant.util.Fileutil;
import com.gl365.android.merchant.util.ImageFactory;
import com.gl365.android.merchant.util.ScreenUtils;
import com.gl365.android.merchant.util.ToastUtil;
import com.hw.videoprocessor.VideoProcessor;
import com.hw.videoprocessor.VideoUtil;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

public class UpVideoActivity extends Activity implements View.OnClickListener {
    private String filePath;
    /**
     * Static, so it can be assigned without an instance of this activity. uploadVideo calls
     * success on it only when it is non-null, and nothing in this class clears it.
     */
    public static CallbackContext callbackContext;
    int VEDIO_FILE_REQUEST_CODE = 22;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.statusBarColor(this);
        setContentView(R.layout.activity_upvideo);
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped rather than paused when the activity pauses.
        videovV.stopPlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        videovV.suspend();
    }

    VideoView videovV;
    Uri videoUri;
    View playbtV;

    private void initViews() {
        videovV = (VideoView) findViewById(R.id.videov);
        Intent intent = getIntent();
        // The extra must be a Parcelable Uri. Playback starts as soon as the screen opens, before
        // onPrepared has set duration.
        videoUri = intent.getParcelableExtra("videoUrl");
        videovV.setVideoURI(videoUri);
        videovV.start();
        findViewById(R.id.iv_web_back).setOnClickListener(this);
        findViewById(R.id.regetvideo).setOnClickListener(this);
        findViewById(R.id.upvideov).setOnClickListener(this);
        videovV.setOnClickListener(this);
        playbtV = findViewById(R.id.paybt);
        playbtV.setOnClickListener(this);
        videovV.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playbtV.setVisibility(View.VISIBLE);
            }
        });
        videovV.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Integer division keeps whole seconds. For example, 60999 ms becomes 60 and
                // passes the 60-second check, while 61000 ms becomes 61 and is refused. Before
                // onPrepared fires, duration is 0, so the check passes.
                duration = mp.getDuration() / 1000;
            }
        });
        progressDialog = new LoadingDialog(this);
        progressDialog.setTitle(null);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("上传视频处理中.....");
    }

    int duration;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.paybt:
                videovV.start();
                playbtV.setVisibility(View.GONE);
                break;
            case R.id.videov:
                // Tapping the video toggles play and pause. The play button is visible only while
                // paused or finished.
                if (videovV.isPlaying()) {
                    videovV.pause();
                    playbtV.setVisibility(View.VISIBLE);
                } else {
                    videovV.start();
                    playbtV.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_web_back:
                finish();
                break;
            case R.id.regetvideo:
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The pick comes back in onActivityResult under VEDIO_FILE_REQUEST_CODE (22).
                startActivityForResult(Intent.createChooser(intent, "选择文件"),
                        VEDIO_FILE_REQUEST_CODE);
                break;
            case R.id.upvideov:
                if (duration > 60) {
                    ToastUtil.showShort(this, "视频时长不能大于60秒");
                    break;
                }
                toupvideo();
                break;
        }
    }

    LoadingDialog progressDialog;

    private void toupvideo() {
        compressVideo();
    }

    private void compressVideo() {
        final File moviesDir = getTempMovieDir();
        progressDialog.show();
        String filePrefix = "speed_video";
        String fileExtn = ".mp4";
        File dest = new File(moviesDir, filePrefix + fileExtn);
        // Picks the first unused name: speed_video.mp4, then speed_video1.mp4, speed_video2.mp4
        // and so on. The loop stops at the first name that does not exist.
        int fileNo = 0;
        while (dest.exists()) {
            fileNo++;
            dest = new File(moviesDir, filePrefix + fileNo + fileExtn);
        }

        filePath = dest.getAbsolutePath();

        // Encoding and upload both run on this worker thread, because uploadVideo is
        // called here and not on the UI thread. Toasts and the callback are posted back with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Upload runs only when encoding throws nothing. On failure, postError shows a
                // toast and the dialog is dismissed, but the activity stays open so the user can
                // retry.
                boolean success = true;
                try {
                    long s = System.currentTimeMillis();
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    int width, height, bitrate;
                    try {
                    // extractMetadata can return null for a missing key, which makes parseInt
                    // throw. The outer catch then takes the failure path, and the finally block
                    // releases the retriever either way.
                    retriever.setDataSource(UpVideoActivity.this, videoUri);
                    width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    bitrate = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                    } finally {
                        retriever.release();
                    }
                    Log.e("eeeee时长：", "bitrate:" + bitrate + "   duration：" + duration);
                    // scale to a width of 720 while keeping the aspect ratio
                    int ortHeight = height * 720 / width;
                    // The source bitrate read above is only logged. Output always uses 3,500,000
                    // bps and 30 fps. process blocks until encoding ends, so the timing below
                    // measures the whole encode.
                    VideoProcessor.processor(getApplicationContext())
                            .input(videoUri)
                            .output(filePath)
                            .outWidth(720)
                            .outHeight(ortHeight)
                            .bitrate(3500000)
                            .frameRate(30)
                            .process();
                    long e = System.currentTimeMillis();
                    Log.e("eeeeee", "减速已完成，耗时:" + ((e - s) / 1000f) + "s");
                } catch (Exception e) {
                    success = false;
                    e.printStackTrace();
                    postError();
                }
                if (success) {
                    uploadVideo(filePath);
                }
                // Dismissed after both outcomes. On success, uploadVideo has already returned by
                // this point, and its finish call is posted to the UI thread.
                progressDialog.dismiss();
            }
        }).start();
    }

    private void uploadVideo(String videoPath) {
        File file1 = new File(videoPath);
        String name = file1.getName();
        // Strips the extension, so "speed_video1.mp4" becomes "speed_video1". A name whose only
        // dot is at index 0 is kept whole.
        int index = name.lastIndexOf('.');
        if (index > 0) {
            name = name.substring(0, index);
        }
        String strUri = "";
        // Paths starting with "/data", such as app cache files, are uploaded directly. Other paths
        // are first saved to the MediaStore through VideoUtil, and the returned content URI is
        // turned back into a file path by Fileutil.getPath. If that yields null, the original
        // videoPath is used.
        if (videoPath.startsWith("/data")) {
            strUri = videoPath;
        } else {
            strUri = VideoUtil.savaVideoToMediaStore(this, videoPath, name, "From VideoProcessor", "video/mp4");
            Uri uri = Uri.parse(strUri);
            strUri = Fileutil.getPath(this, uri);
        }
        if (null == strUri) {
            strUri = videoPath;
        }
        Log.e("eeeeeee压缩后videoPath：", videoPath);
        Log.e("eeeeeee压缩后strUri：", strUri + "");
        // namend is the extension including its dot, such as ".mp4". With it, the object key
        // becomes "gl_" followed by the current milliseconds and ".mp4".
        String namend = strUri.substring(strUri.lastIndexOf("."), strUri.length());
        long time_name = System.currentTimeMillis();
        PutObjectManger manger = new PutObjectManger("prod365gl", "gl_"
                + time_name + namend, ImageFactory.getBytes(strUri));
        // The upload runs synchronously on the worker thread, and the returned URL is captured for
        // the UI-thread callback below.
        final String url = manger.putObjectFromLocalFile();
        File file = new File(strUri);
        // The local file is deleted once the upload call returns. The delete result is only
        // logged.
        boolean delete = file.delete();
        Log.e("eeeeeee上传后地址：", "成功后删掉压缩过的视频" + delete);
        Log.e("eeeeeee上传后地址：", url);
        // JSON building and the Cordova callback run on the UI thread. The screen closes after the
        // success toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = null;
                try {
                    json = JSONManager.create(1).put("videoUrl", url).getJson();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (null != callbackContext) {
                    callbackContext.success(json);
                }
                Log.e("eeeeeee压缩后strUri：", json.toString());
                Toast.makeText(getApplicationContext(), "视频上传成功!", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    private void postError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), "视频压缩失败!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * mkdirs returns false when the folder already exists, and that return is ignored, so the
     * existing directory is used as is.
     */
    private File getTempMovieDir() {
        File file = new File(getCacheDir(), "movie");
        file.mkdirs();
        return file;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick replaces videoUri. The new video plays at once, and duration is
        // updated when its onPrepared fires.
        if (requestCode == VEDIO_FILE_REQUEST_CODE && resultCode == RESULT_OK) {
            videoUri = data.getData();
            videovV.stopPlayback();
            videovV.setVideoURI(videoUri);
            videovV.start();
            playbtV.setVisibility(View.GONE);
        }
    }
}
