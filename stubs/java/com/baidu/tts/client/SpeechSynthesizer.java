/* Stand-in for Baidu TTS (speech engine, outside code not served by a registry): keeps the text it was asked to speak. Only the members this project calls. */
package com.baidu.tts.client;

import android.content.Context;

import com.baidu.tts.auth.AuthInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpeechSynthesizer {
    public static final String PARAM_VOLUME = "volume";
    public static final String PARAM_SPEED = "speed";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_DEFAULT = "DEFAULT";

    private static SpeechSynthesizer instance;

    /** Every text handed to speak(), oldest first, across instances. */
    private static final List<String> SPOKEN = new ArrayList<String>();

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    /** Run hook: the texts spoken so far, oldest first (a copy). */
    public static List<String> getSpokenTexts() {
        synchronized (SPOKEN) {
            return Collections.unmodifiableList(new ArrayList<String>(SPOKEN));
        }
    }

    /** Run hook: forgets the texts spoken so far. */
    public static void clearSpokenTexts() {
        synchronized (SPOKEN) {
            SPOKEN.clear();
        }
    }

    public void setContext(Context context) {
    }

    public void setAppId(String appId) {
    }

    public void setApiKey(String apiKey, String secretKey) {
    }

    public AuthInfo auth(TtsMode mode) {
        return new AuthInfo(true);
    }

    public int setParam(String key, String value) {
        return 0;
    }

    public void setAudioStreamType(int streamType) {
    }

    public int initTts(TtsMode mode) {
        return 0;
    }

    /** Keeps the text and returns 0; a null or empty text is refused with -1 and not kept. */
    public int speak(String text) {
        if (text == null || text.length() == 0) {
            return -1;
        }
        synchronized (SPOKEN) {
            SPOKEN.add(text);
        }
        return 0;
    }

    /** Frees this engine; the next getInstance() makes a fresh one. Spoken texts are kept. */
    public int release() {
        synchronized (SpeechSynthesizer.class) {
            if (instance == this) {
                instance = null;
            }
        }
        return 0;
    }
}
