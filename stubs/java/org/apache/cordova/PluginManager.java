/* Stand-in for the (modified) Apache Cordova Android host, outside code not served by a registry:
 * only the members this project and the stand-in host use. */
package org.apache.cordova;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the plugin classes registered in res/xml/config.xml (feature name -> class name) and
 * creates each plugin once, on first use.
 *
 * A page (or a test) calls a plugin action with
 * {@code CallbackContext cb = pluginManager.exec("CommonPL", "action", "cb1", "[\"arg\"]");}
 * and reads what the plugin answered with {@code cb.getResults()} / {@code cb.getLastResult()}.
 */
public class PluginManager {

    private static final String TAG = "PluginManager";

    private final CordovaWebView webView;
    private final CordovaInterface cordova;
    private final Map<String, String> pluginClasses = new LinkedHashMap<String, String>();
    private final Map<String, CordovaPlugin> plugins = new LinkedHashMap<String, CordovaPlugin>();

    public PluginManager(CordovaWebView webView, CordovaInterface cordova, Map<String, String> pluginClasses) {
        this.webView = webView;
        this.cordova = cordova;
        if (pluginClasses != null) {
            this.pluginClasses.putAll(pluginClasses);
        }
    }

    /**
     * Returns the plugin registered under this service name, creating and initializing it on first
     * use; null when none is registered or its class cannot be created.
     */
    public CordovaPlugin getPlugin(String service) {
        synchronized (plugins) {
            CordovaPlugin plugin = plugins.get(service);
            if (plugin != null) {
                return plugin;
            }
            String className = pluginClasses.get(service);
            if (className == null) {
                Log.w(TAG, "no plugin registered for " + service);
                return null;
            }
            try {
                plugin = (CordovaPlugin) Class.forName(className).getConstructor().newInstance();
            } catch (Exception e) {
                Log.e(TAG, "cannot create plugin " + className, e);
                return null;
            }
            plugins.put(service, plugin);
            plugin.privateInitialize(cordova, webView);
            return plugin;
        }
    }

    /**
     * Runs one plugin action, the way the page calls a plugin. The returned CallbackContext keeps
     * every result the plugin sent (getResults()). When the plugin is missing, the action is
     * unknown (execute returns false) or the arguments are bad JSON, an error result is sent.
     */
    public CallbackContext exec(String service, String action, String callbackId, String rawArgs) {
        CallbackContext callbackContext = new CallbackContext(callbackId, webView);
        CordovaPlugin plugin = getPlugin(service);
        if (plugin == null) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION));
            return callbackContext;
        }
        try {
            JSONArray args = new JSONArray(rawArgs == null ? "[]" : rawArgs);
            if (!plugin.execute(action, args, callbackContext)) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
            }
        } catch (JSONException e) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION, e.getMessage()));
        } catch (RuntimeException e) {
            Log.e(TAG, "plugin " + service + "." + action + " failed", e);
            callbackContext.error(String.valueOf(e.getMessage()));
        }
        return callbackContext;
    }

    /** Passes a message (e.g. "onPageFinished") to the hosting CordovaActivity's onMessage. */
    public Object postMessage(String id, Object data) {
        if (cordova != null && cordova.getActivity() instanceof CordovaActivity) {
            return ((CordovaActivity) cordova.getActivity()).onMessage(id, data);
        }
        return null;
    }

    /** Calls onDestroy on every plugin created so far. */
    public void onDestroy() {
        CordovaPlugin[] created;
        synchronized (plugins) {
            created = plugins.values().toArray(new CordovaPlugin[0]);
        }
        for (CordovaPlugin plugin : created) {
            plugin.onDestroy();
        }
    }
}
