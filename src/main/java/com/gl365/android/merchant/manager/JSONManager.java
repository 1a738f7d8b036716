/*
 * Starts a JSON object holding a code and lets callers chain further keys onto it before taking
 * the object.
 */
package com.gl365.android.merchant.manager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON answers sent to the page: {"code": code, ...}.
 */
public class JSONManager {

    private JSONObject json = new JSONObject();

    public static JSONManager create(int code) throws JSONException {
        JSONManager manager = new JSONManager();
        manager.json.put("code", code);
        return manager;
    }

    public static JSONObject createJOB(int code) throws JSONException {
        return create(code).getJson();
    }

    /**
     * org.json drops the key when the value is null.
     */
    public JSONManager put(String key, Object value) throws JSONException {
        json.put(key, value);
        return this;
    }

    /**
     * Returns the live object held here, so later put calls still change it.
     */
    public JSONObject getJson() throws JSONException {
        return json;
    }
}
