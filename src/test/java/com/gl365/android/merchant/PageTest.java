package com.gl365.android.merchant;

import static org.robolectric.Shadows.shadowOf;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The main screen started as the program starts it, and the page's way into CommonPL. */
public abstract class PageTest {
    ActivityController<MainActivity> controller;
    MainActivity main;

    /** resume=false leaves out onResume (and its update check). */
    void start(boolean resume) {
        controller = Robolectric.buildActivity(MainActivity.class).create().start();
        if (resume) {
            controller.resume().visible();
        }
        main = controller.get();
        shadowOf(main).getNextStartedActivity(); // battery-optimisation screen
    }

    @After
    public void stopMain() {
        if (main != null && !main.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** As the page calls: appView is protected in the Cordova host. */
    CallbackContext exec(String action, String args) {
        CordovaWebView web = ReflectionHelpers.getField(main, "appView");
        return web.getPluginManager().exec("CommonPL", action, "cb1", args);
    }
}
