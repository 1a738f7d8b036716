/* Stand-in for the (modified) Apache Cordova Android host, outside code not served by a registry:
 * only the members this project and the stand-in host use. */
package org.apache.cordova;

import android.view.View;

/** The web view as plugins see it. */
public interface CordovaWebView {

    PluginManager getPluginManager();

    /** Loads a page or runs a "javascript:" URL in the web view (on the UI thread). */
    void loadUrl(String url);

    View getView();

    /** Hands a plugin result to the page (cordova.callbackFromNative). */
    void sendPluginResult(PluginResult result, String callbackId);
}
