/* Stand-in for the (modified) Apache Cordova Android host, outside code not served by a registry:
 * only the members this project and the stand-in host use. */
package org.apache.cordova;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;

/** Base class of the app's native plugins (registered by <feature> in res/xml/config.xml). */
public class CordovaPlugin {

    public CordovaInterface cordova;
    public CordovaWebView webView;

    /** Called once by the PluginManager right after the plugin is created. */
    public final void privateInitialize(CordovaInterface cordova, CordovaWebView webView) {
        this.cordova = cordova;
        this.webView = webView;
        initialize(cordova, webView);
        pluginInitialize();
    }

    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
    }

    protected void pluginInitialize() {
    }

    /** Returns false for an unknown action; the PluginManager then sends "invalid action". */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
    }

    public void onDestroy() {
    }
}
