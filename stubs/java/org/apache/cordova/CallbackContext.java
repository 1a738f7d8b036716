/* Stand-in for the (modified) Apache Cordova Android host, outside code not served by a registry:
 * only the members this project and the stand-in host use. */
package org.apache.cordova;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Where a plugin action sends its answer. Every result sent is kept (getResults(),
 * getLastResult()) and, when a web view was given, handed to the page. The context is finished
 * after the first result that does not ask to keep the callback; later results are ignored.
 */
public class CallbackContext {

    private static final String TAG = "CallbackContext";

    private final String callbackId;
    private final CordovaWebView webView;
    private final List<PluginResult> results = new ArrayList<PluginResult>();
    private boolean finished;

    public CallbackContext() {
        this(null, null);
    }

    public CallbackContext(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public synchronized boolean isFinished() {
        return finished;
    }

    /** Every result accepted so far, oldest first. */
    public synchronized List<PluginResult> getResults() {
        return Collections.unmodifiableList(new ArrayList<PluginResult>(results));
    }

    /** The newest accepted result, or null. */
    public synchronized PluginResult getLastResult() {
        return results.isEmpty() ? null : results.get(results.size() - 1);
    }

    public void sendPluginResult(PluginResult pluginResult) {
        synchronized (this) {
            if (finished) {
                Log.w(TAG, "result after the callback finished, ignored: " + callbackId + " " + pluginResult);
                return;
            }
            results.add(pluginResult);
            finished = !pluginResult.getKeepCallback();
        }
        if (webView != null) {
            webView.sendPluginResult(pluginResult, callbackId);
        }
    }

    public void success() {
        sendPluginResult(new PluginResult(PluginResult.Status.OK));
    }

    public void success(String message) {
        sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
    }

    public void success(JSONObject message) {
        sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
    }

    public void success(JSONArray message) {
        sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
    }

    public void success(int message) {
        sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
    }

    public void error(String message) {
        sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message));
    }

    public void error(JSONObject message) {
        sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message));
    }

    public void error(int message) {
        sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message));
    }
}
