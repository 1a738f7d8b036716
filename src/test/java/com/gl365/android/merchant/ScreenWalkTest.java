/*
 * Walks from launch to the main screen and into its native screens using real touch events, on a
 * 360x740 dp phone drawn with native graphics so layout and drawing are real. check walks a
 * screen's view tree and asserts each view with a click listener has size and lies fully on the
 * display. touch runs check first, then dispatches down and up at a view's centre through the
 * window's root, so a view lying on top would take the touch. swipe drags across the pager and
 * draws frames until it settles; dialog drains the main looper and returns the latest dialog,
 * which must be showing.
 */
package com.gl365.android.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gl365.android.merchant.example.AppStart;
import com.gl365.android.merchant.ui.OffsetCodeActivity;
import com.gl365.android.merchant.ui.SplashActivity;
import com.gl365.android.merchant.ui.WebWXPayActivity;

import java.time.Duration;

import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The ways in from the start, by touch, on a phone of 360 x 740 dp drawn with native graphics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    static View root(Object screen) {
        // Dialogs and activities both give their window's decor view, the root that touches are
        // dispatched to.
        return screen instanceof Dialog ? ((Dialog) screen).getWindow().getDecorView()
                : ((Activity) screen).getWindow().getDecorView();
    }

    /** Every control the code listens to on a screen has size and lies on the screen. */
    static void check(Object screen) {
        shadowOf(Looper.getMainLooper()).idle();
        check(root(screen), screen.getClass().getSimpleName());
    }

    static void check(View v, String screen) {
        if (v.hasOnClickListeners()) {
            // A view without an id has getId() of -1 (View.NO_ID) and is named by toString, since
            // getResourceEntryName needs a real id.
            String name = screen + "/" + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.toString());
            int[] at = new int[2];
            // Position is taken on the screen and compared with the display metrics, so a view
            // pushed past the right or bottom edge fails.
            v.getLocationOnScreen(at);
            int width = v.getResources().getDisplayMetrics().widthPixels;
            int height = v.getResources().getDisplayMetrics().heightPixels;
            assertTrue(name + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
            assertTrue(name + " is off the screen", at[0] >= 0 && at[1] >= 0
                    && at[0] + v.getWidth() <= width && at[1] + v.getHeight() <= height);
        }
        // a WebView is measured by its engine, which Robolectric lacks; the page is not a native screen
        if (v instanceof ViewGroup && !(v instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                // Only visible children are walked, so a GONE or INVISIBLE control need not be
                // reachable.
                if (child.getVisibility() == View.VISIBLE) {
                    check(child, screen);
                }
            }
        }
    }

    static void send(View root, int action, long down, long at, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger on the middle of the view: it must be there to touch, and the touch must reach it. */
    static void touch(Object screen, int id) {
        check(screen);
        View root = root(screen);
        View v = root.findViewById(id);
        String name = v.getResources().getResourceEntryName(id);
        assertTrue(name + " is not shown", v.isShown());
        int[] at = new int[2];
        // In-window coordinates are what dispatchTouchEvent on the decor view expects.
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        final int[] reached = {0};
        // The listener returns false so the view still handles the touch and its click fires; it
        // only counts what arrives.
        v.setOnTouchListener((view, event) -> {
            reached[0]++;
            return false;
        });
        long t = SystemClock.uptimeMillis();
        send(root, MotionEvent.ACTION_DOWN, t, t, x, y);
        send(root, MotionEvent.ACTION_UP, t, t + 50, x, y);
        // Both events, down and up, must reach the view; fewer means another view took the touch
        // first.
        assertEquals(name + " is covered", 2, reached[0]);
        // The counting listener is removed so later touches on the same view behave normally.
        v.setOnTouchListener(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drawn from right to left across the pager, then frames until the page settles. */
    static void swipe(Activity screen, ViewPager pager) {
        View root = root(screen);
        int page = pager.getCurrentItem();
        float y = pager.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        send(root, MotionEvent.ACTION_DOWN, t, t, pager.getWidth() * 0.9f, y);
        for (int i = 1; i <= 8; i++) {
            // Eight moves of 0.1 width each, 10 ms apart, take the finger from 0.9 to 0.1 of the
            // pager's width within 90 ms.
            send(root, MotionEvent.ACTION_MOVE, t, t + 10 * i, pager.getWidth() * (0.9f - 0.1f * i), y);
        }
        send(root, MotionEvent.ACTION_UP, t, t + 90, pager.getWidth() * 0.1f, y);
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms, about 960 ms, each drawn to a bitmap, since the pager's scroll
        // advances as it is drawn.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
        assertEquals(page + 1, pager.getCurrentItem());
        // Settled means scrollX is a whole page: from page 0 on a pager W px wide it must be
        // exactly W.
        assertEquals(pager.getWidth() * (page + 1), pager.getScrollX());
    }

    static Dialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void everyWayInFromTheStartIsReachedByTouch() {
        SplashActivity splash = AppStart.launch();
        check(splash);
        Dialog consent = dialog();
        touch(consent, R.id.ysxytext);
        assertEquals(WebWXPayActivity.class.getName(), StartTest.next(splash));
        touch(consent, R.id.nonobt);
        touch(dialog(), R.id.okbt);
        // Declining once brings up a second dialog; its OK returns to the consent dialog, which is
        // still showing.
        assertTrue(consent.isShowing());
        touch(consent, R.id.okbt);
        Activity guide = AppStart.follow(splash);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpage);
        // Two swipes move the guide two pages before go_to is touched.
        swipe(guide, pager);
        swipe(guide, pager);
        touch(guide, R.id.go_to);
        MainActivity main = (MainActivity) AppStart.follow(guide);
        check(main);
        // the page's buttons open the native dialogs and screens
        CordovaWebView web = ReflectionHelpers.getField(main, "appView");
        // The page's actions are invoked through the plugin manager as the page calls them; each
        // opens a dialog or screen that is then checked by touch.
        web.getPluginManager().exec("CommonPL", "headImageUpload", "cb1", "[]");
        Dialog chooser = dialog();
        touch(chooser, R.id.cancelBtn);
        assertFalse(chooser.isShowing());
        web.getPluginManager().exec("CommonPL", "spitslot", "cb2", "[]");
        Dialog feedback = dialog();
        touch(feedback, R.id.undo_btn);
        assertFalse(feedback.isShowing());
        // exchangeRedeem opens the scanner; rlLeft on it opens manual code entry, whose cancel
        // button must finish it.
        web.getPluginManager().exec("CommonPL", "exchangeRedeem", "cb3", "[\"M9\",\"op1\",\"店员\",\"tok\"]");
        Activity scanner = AppStart.follow(main);
        touch(scanner, R.id.rlLeft);
        Activity manual = AppStart.follow(scanner);
        assertEquals(OffsetCodeActivity.class, manual.getClass());
        touch(manual, R.id.btn_cancel_scan);
        assertTrue(manual.isFinishing());
    }
}
