/*
 * Prepares a short sound and a vibration for one activity and plays them on request. The sound is
 * loaded once in the constructor; a lifecycle callback on the application releases the player when
 * that activity is destroyed, after which only the vibration can still run.
 * playBeepSoundAndVibrate can be called any number of times while the activity lives.
 */
package com.gl365.android.merchant.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;

/**
 * Beep (a raw sound resource) and a short vibration when a scan succeeds. The beep is left out
 * while the ringer is silent or on vibrate, or when the sound cannot be loaded.
 */
public class BeepAndVibratorManager {

    /**
     * Player volume on a 0 to 1 scale, applied to both channels.
     */
    private static final float BEEP_VOLUME = 0.80f;
    private static final long VIBRATE_DURATION = 200L;

    private final Activity activity;
    private final boolean vibrate;
    private MediaPlayer mediaPlayer;

    public BeepAndVibratorManager(Activity activity, boolean vibrate, int rawRes) {
        this.activity = activity;
        this.vibrate = vibrate;
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The ringer mode is read only here, so switching to silent later does not stop a beep
        // already loaded.
        if (audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = MediaPlayer.create(activity, rawRes);
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Rewinds after each play so the next start begins from the start of the
                        // sound.
                        mp.seekTo(0);
                    }
                });
                final Application application = activity.getApplication();
                application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity a) {
                    }

                    @Override
                    public void onActivityResumed(Activity a) {
                    }

                    @Override
                    public void onActivityPaused(Activity a) {
                    }

                    @Override
                    public void onActivityStopped(Activity a) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity a) {
                        // Callbacks fire for every activity in the app, so only the owning
                        // activity's destruction unregisters this callback and frees the player.
                        if (a == BeepAndVibratorManager.this.activity) {
                            application.unregisterActivityLifecycleCallbacks(this);
                            if (mediaPlayer != null) {
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                        }
                    }
                });
            }
        }
    }

    public void playBeepSoundAndVibrate() {
        // The player is null when the ringer was not normal, the sound failed to load, or the
        // activity was destroyed; then only the vibration runs.
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_DURATION);
            }
        }
    }
}
