package com.gl365.android.merchant.plugin;

import android.content.Intent;

import com.gl365.android.merchant.manager.ServiceManager;
import com.gl365.android.merchant.service.ActionService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The page's only way into native code: each action is the ActionService method of that name,
 * called with the page's arguments in the method's order (the CallbackContext takes no argument).
 */
public class CommonPL extends CordovaPlugin {

    private static final Map<String, Method> ACTIONS = new HashMap<String, Method>();

    static {
        for (Method m : ActionService.class.getMethods()) {
            ACTIONS.put(m.getName(), m);
        }
        // plumbing of the plugin, not actions of the page
        ACTIONS.remove("init");
        ACTIONS.remove("onRequestPermissionResult");
        ACTIONS.remove("onActivityResult");
    }

    /** One service for the plugin's life: it keeps the callbacks that wait for results. */
    private ActionService service;

    @Override
    protected void pluginInitialize() {
        service = ServiceManager.getService(ActionService.class);
        service.init(this, cordova);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        Method method = ACTIONS.get(action);
        if (method == null) {
            return false;
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        int a = 0;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == CallbackContext.class) {
                values[i] = callbackContext;
            } else if (types[i] == int.class) {
                values[i] = args.getInt(a++);
            } else if (types[i] == boolean.class) {
                values[i] = args.getBoolean(a++);
            } else {
                // a missing or null argument is null; String takes any value as text
                values[i] = args.isNull(a) ? null : types[i] == String.class ? args.getString(a) : args.get(a);
                a++;
            }
        }
        try {
            method.invoke(service, values);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return true;
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        service.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        service.onActivityResult(requestCode, resultCode, intent);
    }
}
