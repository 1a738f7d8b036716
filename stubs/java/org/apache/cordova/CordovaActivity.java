/* Stand-in for the (modified) Apache Cordova Android host, outside code not served by a registry:
 * only the members this project and the stand-in host use. */
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import org.xmlpull.v1.XmlPullParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Host activity of the hybrid app. onCreate reads res/xml/config.xml:
 * {@code <content src>} gives launchUrl (a relative src is prefixed with
 * file:///android_asset/www/), {@code <preference name value>} entries are kept in preferences,
 * and each {@code <feature name="X"><param name="android-package" value="a.b.C"/></feature>}
 * registers plugin class a.b.C under service name X. loadUrl creates the web view (a plain
 * android.webkit.WebView set as content view) on first use. A finished page load calls
 * onMessage("onPageFinished", url). Activity results go to the plugin waiting for one; permission
 * results are NOT forwarded to plugins.
 */
public class CordovaActivity extends Activity {

    protected static final String TAG = "CordovaActivity";
    private static final String ASSET_WWW = "file:///android_asset/www/";

    protected CordovaWebViewImpl appView;
    protected String launchUrl = ASSET_WWW + "index.html";
    protected CordovaInterfaceImpl cordovaInterface;
    /** preference name -> value, from config.xml. */
    protected final Map<String, String> preferences = new LinkedHashMap<String, String>();
    /** plugin service name -> class name, from config.xml. */
    private final Map<String, String> pluginClasses = new LinkedHashMap<String, String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadConfig();
        cordovaInterface = new CordovaInterfaceImpl(this);
    }

    /** Loads a page or runs a "javascript:" URL, creating the web view on first use. */
    public void loadUrl(String url) {
        if (appView == null) {
            appView = new CordovaWebViewImpl(cordovaInterface, pluginClasses);
            setContentView(appView.getView());
        }
        appView.loadUrl(url);
    }

    /** Messages from the web view, e.g. ("onPageFinished", url). */
    public Object onMessage(String id, Object data) {
        return null;
    }

    /** Hook of the modified Cordova for a launcher image; the stand-in shows nothing. */
    protected void handlerLauncher(ImageView iv) {
    }

    /** Hook of the modified Cordova for its own view clicks; the stand-in shows nothing. */
    public void onClick(View v) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (cordovaInterface != null) {
            cordovaInterface.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /** Deliberately not forwarded to plugins: the app forwards permission results itself. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (appView != null) {
            appView.handleDestroy();
        }
    }

    private void loadConfig() {
        int id = getResources().getIdentifier("config", "xml", getPackageName());
        if (id == 0) {
            Log.w(TAG, "res/xml/config.xml not found");
            return;
        }
        XmlResourceParser xml = getResources().getXml(id);
        try {
            String feature = null;
            int event = xml.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String name = xml.getName();
                    if ("content".equals(name)) {
                        String src = xml.getAttributeValue(null, "src");
                        if (src != null && src.length() > 0) {
                            launchUrl = src.matches("^[A-Za-z][A-Za-z0-9+.-]*:.*") ? src : ASSET_WWW + src;
                        }
                    } else if ("preference".equals(name)) {
                        String prefName = xml.getAttributeValue(null, "name");
                        if (prefName != null) {
                            preferences.put(prefName.toLowerCase(java.util.Locale.ENGLISH),
                                    xml.getAttributeValue(null, "value"));
                        }
                    } else if ("feature".equals(name)) {
                        feature = xml.getAttributeValue(null, "name");
                    } else if ("param".equals(name) && feature != null
                            && "android-package".equals(xml.getAttributeValue(null, "name"))) {
                        pluginClasses.put(feature, xml.getAttributeValue(null, "value"));
                    }
                } else if (event == XmlPullParser.END_TAG && "feature".equals(xml.getName())) {
                    feature = null;
                }
                event = xml.next();
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot read config.xml", e);
        } finally {
            xml.close();
        }
    }
}
