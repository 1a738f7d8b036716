/*
 * Reads text aloud with the Baidu SpeechSynthesizer in online mode, creating and authorizing the
 * engine on the first speak. The volatile isInitial flag is shared between the caller's thread and
 * the init thread. initTTs is synchronized, so first calls that overlap still set up one engine.
 * If auth or setup fails, the flag stays false and each later speak retries on a new thread.
 * release clears the engine so the next speak starts over.
 */
package com.gl365.android.merchant.manager;

import android.app.Activity;
import android.media.AudioManager;
import android.text.TextUtils;

import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;

public class TTSManager {

    private static String appId = "YOUR_BAIDU_TTS_APP_ID";
    private static String appKey = "YOUR_BAIDU_TTS_API_KEY";
    private static String secretKey = "YOUR_BAIDU_TTS_SECRET_KEY";

    //在线语音播报
    private static TtsMode ttsMode = TtsMode.ONLINE;

    private static SpeechSynthesizer mSpeechSynthesizer;

    private static volatile boolean isInitial = false;

    /**
     * Once set up, speak runs on the caller's thread; before that, setup runs off it. Empty text
     * is filtered only on the setup path.
     */
    public static void speak(final Activity activity, final String text) {
        if (isInitial) {
            mSpeechSynthesizer.speak(text);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Threads started by overlapping first calls queue on the lock, and the later
                    // ones return at once.
                    initTTs(activity);
                    if (isInitial && !TextUtils.isEmpty(text)) {
                        mSpeechSynthesizer.speak(text);
                    }
                }
            }).start();
        }
    }

    private static synchronized void initTTs(Activity activity) {
        // Checking again under the lock stops a second thread from rebuilding an engine the first
        // one just finished.
        if (isInitial) {
            return;
        }
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(activity);
        mSpeechSynthesizer.setAppId(appId);
        mSpeechSynthesizer.setApiKey(appKey, secretKey);

        // If auth fails, no parameters are set and isInitial stays false.
        boolean isSuccess = checkAuth();
        if (isSuccess) {
            try {
                mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
                mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "4");
                mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
                // The ring stream makes playback follow the ringer volume.
                mSpeechSynthesizer.setAudioStreamType(AudioManager.STREAM_RING);
                mSpeechSynthesizer.initTts(ttsMode);
                // The flag is set only after initTts returns without an exception, so speak relies
                // on it only when setup is complete.
                isInitial = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private static boolean checkAuth() {
        // Auth is checked for the same mode that initTts uses.
        AuthInfo authInfo = mSpeechSynthesizer.auth(ttsMode);
        if (!authInfo.isSuccess()) {
            return false;
        }
        return true;
    }

    /**
     * This frees the engine and drops the instance, so the next speak initializes it again.
     */
    public static void release() {
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.release();
            mSpeechSynthesizer = null;
        }
        isInitial = false;
    }

}
