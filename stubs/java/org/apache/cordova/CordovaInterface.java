/* Stand-in for the (modified) Apache Cordova Android host, outside code not served by a registry:
 * only the members this project and the stand-in host use. */
package org.apache.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

/** What a plugin may ask of the hosting activity. */
public interface CordovaInterface {

    Activity getActivity();

    Context getContext();

    /** Starts an activity; its result is handed to plugin.onActivityResult. */
    void startActivityForResult(CordovaPlugin plugin, Intent intent, int requestCode);

    /** Makes the plugin receive the next activity result (when the plugin starts the activity itself). */
    void setActivityResultCallback(CordovaPlugin plugin);

    /** Asks the system for permissions; the answer reaches the activity's onRequestPermissionsResult. */
    void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions);

    void requestPermission(CordovaPlugin plugin, int requestCode, String permission);

    boolean hasPermission(String permission);

    ExecutorService getThreadPool();
}
