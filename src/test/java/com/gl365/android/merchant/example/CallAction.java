/*
 * Starts MainActivity directly and calls one CommonPL action through Cordova's plugin manager. The
 * action and JSON arguments come from the action and args system properties, with defaults
 * getVersionCode and []. It prints each result the callback received as a status name and message,
 * then whether the callback finished.
 */
package com.gl365.android.merchant.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gl365.android.merchant.MainActivity;

import java.lang.reflect.Field;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The page's part (an example, not a test): starts the program to MainActivity and calls one
 * CommonPL action, printing what its CallbackContext received.
 * mvn -q test -Dtest=CallAction -Daction=getMD5 -Dargs='["abc"]'
 */
@RunWith(RobolectricTestRunner.class)
public class CallAction {

    @Test
    public void call() throws Exception {
        String action = System.getProperty("action", "getVersionCode");
        String args = System.getProperty("args", "[]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // appView is declared on CordovaActivity, not MainActivity, so it is looked up there and
        // opened with setAccessible.
        Field appView = CordovaActivity.class.getDeclaredField("appView");
        appView.setAccessible(true);
        System.out.println("CommonPL." + action + " " + args);
        CallbackContext cb = ((CordovaWebView) appView.get(main)).getPluginManager().exec("CommonPL", action, "cb1", args);
        // Only work posted to the main looper is run. A result delivered later from another thread
        // is not waited for, which leaves the callback open.
        shadowOf(Looper.getMainLooper()).idle();
        for (PluginResult r : cb.getResults()) {
            // The status is an int; it is turned back into its enum name by ordinal.
            System.out.println(PluginResult.Status.values()[r.getStatus()] + " " + r.getMessage());
        }
        System.out.println(cb.isFinished() ? "(callback finished)" : "(callback still open)");
    }
}
