/* Stand-in for the (modified) Apache Cordova Android host, outside code not served by a registry:
 * only the members this project and the stand-in host use. */
package org.apache.cordova;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

/**
 * Wraps a plain android.webkit.WebView. When a page finishes loading, the PluginManager posts
 * onMessage("onPageFinished", url) to the hosting CordovaActivity.
 */
public class CordovaWebViewImpl implements CordovaWebView {

    /**
     * Set by app code while a camera / OCR screen is in front of the web view. The stand-in only
     * keeps the flag.
     */
    public static boolean isOCR = false;

    private final WebView webView;
    private final PluginManager pluginManager;

    public CordovaWebViewImpl(CordovaInterface cordova, Map<String, String> pluginClasses) {
        webView = new WebView(cordova.getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        pluginManager = new PluginManager(this, cordova, pluginClasses);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pluginManager.postMessage("onPageFinished", url);
            }
        });
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public void loadUrl(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    @Override
    public WebView getView() {
        return webView;
    }

    @Override
    public void sendPluginResult(PluginResult result, String callbackId) {
        if (callbackId == null || result == null) {
            return;
        }
        final String js = "cordova.callbackFromNative(" + PluginResult.quote(callbackId) + ","
                + result.isSuccess() + "," + result.getStatus() + ",[" + result.getJsMessage() + "],"
                + result.getKeepCallback() + ");";
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, null);
            }
        });
    }

    /** Destroys the plugins, then the web view. */
    public void handleDestroy() {
        pluginManager.onDestroy();
        webView.destroy();
    }

    private static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
