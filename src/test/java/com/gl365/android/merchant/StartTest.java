/*
 * Checks the launch flow with direct clicks: the consent dialog and the key it stores, the guide's
 * stored flags, the main screen's page load and its delivery of a notification tap, and the
 * permission result that sends an uninitialised install back to the guide. next and webView are
 * also used by ScreenWalkTest and PushTest.
 */
package com.gl365.android.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gl365.android.merchant.example.AppStart;
import com.gl365.android.merchant.manager.NotiManager;
import com.gl365.android.merchant.ui.SplashActivity;
import com.gl365.android.merchant.ui.WebWXPayActivity;
import com.gl365.android.merchant.ui.WelcomeActivity;
import com.gl365.android.merchant.util.SPUtil;
import com.gl365.android.merchant.util.SystemUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Launch, first-run consent, guide, main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static SplashActivity launch() {
        return AppStart.launch();
    }

    static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started; each call consumes one recorded start.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static WebView webView(Activity main) {
        // The page's WebView is taken as the first child of the content view.
        return (WebView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void storedConsentGoesStraightToMain() {
        // With consent "11" already stored, no dialog is shown and the splash goes straight to the
        // main screen and finishes.
        SPUtil.put(GLApplication.getInstance(), "Privacyvison", "11");
        SplashActivity splash = launch();
        assertEquals(MainActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstRunAcceptStoresConsentAndOpensGuide() {
        SplashActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ysxytext).performClick();
        Intent link = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebWXPayActivity.class.getName(), link.getComponent().getClassName());
        // The policy link opens the in-app web screen with the page address in the url extra.
        assertEquals("https://portal.example/server/bprivacyPolicy.html", link.getStringExtra("url"));
        dialog.findViewById(R.id.okbt).performClick();
        // Accepting stores "11" under Privacyvison, the value the first test uses to skip the
        // dialog.
        assertEquals("11", SPUtil.get(splash, "Privacyvison", ""));
        assertEquals(WelcomeActivity.class.getName(), next(splash));
    }

    @Test
    public void declinedTwiceFinishes() {
        SplashActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.nonobt).performClick();
        // The first decline opens a second dialog; declining again finishes the splash and leaves
        // the key empty.
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        second.findViewById(R.id.nonobt).performClick();
        assertTrue(splash.isFinishing());
        assertEquals("", SPUtil.get(splash, "Privacyvison", ""));
    }

    @Test
    public void guideGoStoresInitAndOpensMain() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.go_to).performClick();
        // The guide marks the database initialised and stores the current version code, both as
        // strings.
        assertEquals("true", SPUtil.get(welcome, "database_initialized", "false"));
        assertEquals(SystemUtil.getVersionCode(welcome), SPUtil.get(welcome, "versioncode", ""));
        assertEquals(MainActivity.class.getName(), next(welcome));
    }

    @Test
    public void mainLoadsPageAndHoldsNotificationUntilPageReady() {
        // A tap on a payment notification; its type extra is later passed on to the page.
        Intent tap = new Intent(GLApplication.getInstance(), MainActivity.class)
                .setAction(NotiManager.ACTION).putExtra("type", "payment_app");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, tap).setup();
        MainActivity main = controller.get();
        WebView web = webView(main);
        assertEquals("https://bapp.merchant.example/index.html", shadowOf(web).getLastLoadedUrl());
        main.onMessage("onPageFinished", null);
        // After onPageFinished the test lets 700 ms of main-looper time pass before expecting
        // notifyMsg, so the call is posted with a delay, not made at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals("javascript:notifyMsg({\"code\":1,\"type\":\"payment_app\"})", shadowOf(web).getLastLoadedUrl());
        controller.pause().stop().destroy();
    }

    @Test
    public void permissionResultReopensGuideWhenNotInitialized() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Discards the battery-optimisation screen started at setup, so the next recorded start is
        // the one under test.
        shadowOf(main).getNextStartedActivity();
        SPUtil.put(main, "database_initialized", "false");
        // Request code 100 with empty results; with database_initialized "false" the main screen
        // is expected to reopen the guide.
        main.onRequestPermissionsResult(100, new String[0], new int[0]);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
        controller.pause().stop().destroy();
    }
}
