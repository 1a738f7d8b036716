/* Stand-in for the (modified) Apache Cordova Android host, outside code not served by a registry:
 * only the members this project and the stand-in host use. */
package org.apache.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import org.json.JSONException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The CordovaInterface that CordovaActivity creates. It remembers which plugin waits for an
 * activity result and hands the result to it. Permission results are NOT routed here: they reach
 * the activity's onRequestPermissionsResult, and the app forwards them itself.
 */
public class CordovaInterfaceImpl implements CordovaInterface {

    private static final String TAG = "CordovaInterfaceImpl";
    private static final int ANY_REQUEST_CODE = -1;
    private static ExecutorService threadPool;

    private final Activity activity;
    private CordovaPlugin activityResultCallback;
    private int activityResultRequestCode = ANY_REQUEST_CODE;

    public CordovaInterfaceImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void startActivityForResult(CordovaPlugin plugin, Intent intent, int requestCode) {
        activityResultCallback = plugin;
        activityResultRequestCode = requestCode;
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        activityResultCallback = plugin;
        activityResultRequestCode = ANY_REQUEST_CODE;
    }

    /**
     * Hands an activity result to the waiting plugin, once. Returns false when no plugin waits
     * for this request code.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        CordovaPlugin callback = activityResultCallback;
        if (callback == null) {
            return false;
        }
        if (activityResultRequestCode != ANY_REQUEST_CODE && activityResultRequestCode != requestCode) {
            return false;
        }
        activityResultCallback = null;
        activityResultRequestCode = ANY_REQUEST_CODE;
        callback.onActivityResult(requestCode, resultCode, intent);
        return true;
    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
            return;
        }
        // Before Android 6 permissions are granted at install time: answer at once.
        int[] results = new int[permissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = PackageManager.PERMISSION_GRANTED;
        }
        try {
            plugin.onRequestPermissionResult(requestCode, permissions, results);
        } catch (JSONException e) {
            Log.e(TAG, "permission result failed", e);
        }
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
        requestPermissions(plugin, requestCode, new String[]{permission});
    }

    @Override
    public boolean hasPermission(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    @Override
    public ExecutorService getThreadPool() {
        synchronized (CordovaInterfaceImpl.class) {
            if (threadPool == null) {
                threadPool = Executors.newCachedThreadPool();
            }
            return threadPool;
        }
    }
}
