/*
 * Walks the first-run launch path under Robolectric and prints each screen as it appears: splash,
 * the privacy consent dialog (accepted), the guide, then main. It ends by printing the URL the
 * main screen's web view last loaded. follow() turns the intent a screen started into the next
 * fully set-up activity, so the screens are reached only through what the app itself launches.
 */
package com.gl365.android.merchant.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.webkit.WebView;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.ui.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the program under Robolectric as a first-time user: launcher, consent dialog (accepted),
 * guide pages, main screen. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Follows the next screen the given one started, printing it. */
    public static Activity follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Skips started intents with no component, taking the first one that names a class.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        try {
            // The class is loaded by name and must be an Activity. setup() takes it through
            // create, start, resume and visible.
            Activity next = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("screen: " + next.getClass().getName());
            return next;
        } catch (ClassNotFoundException e) {
            // Wrapped as unchecked, so callers need not declare the checked exception.
            throw new IllegalStateException(e);
        }
    }

    /** Launches SplashActivity and runs its launcher fade (view animations advance as the window is drawn). */
    public static SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("screen: " + splash.getClass().getName());
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // The first draw starts the view animations. The clock then moves 1300 ms, and the second
        // draw lets them run to their end.
        splash.getWindow().getDecorView().draw(canvas);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        splash.getWindow().getDecorView().draw(canvas);
        // Runs whatever the finished animation posted, such as showing the consent dialog that
        // start() takes next.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void start() {
        SplashActivity splash = launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        System.out.println("dialog: privacy consent, accepting");
        consent.findViewById(R.id.okbt).performClick();
        Activity guide = follow(splash);
        guide.findViewById(R.id.go_to).performClick();
        Activity main = follow(guide);
        // Read by name through the class hierarchy; its getView() supplies the WebView whose
        // shadow records loads.
        Object appView = ReflectionHelpers.getField(main, "appView");
        WebView web = ReflectionHelpers.callInstanceMethod(appView, "getView");
        System.out.println("page: " + shadowOf(web).getLastLoadedUrl());
    }
}
