/* Stand-in for the (modified) Apache Cordova Android host, outside code not served by a registry:
 * only the members this project and the stand-in host use. */
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One answer of a plugin to the page. getStatus() is the status number (Status.ordinal(), as
 * cordova.js expects); getMessage() is the message as text (JSON text for JSONObject/JSONArray).
 */
public class PluginResult {

    /** Declaration order gives the status numbers sent to the page; keep it. */
    public enum Status {
        NO_RESULT("no result"),
        OK("OK"),
        CLASS_NOT_FOUND_EXCEPTION("class not found"),
        ILLEGAL_ACCESS_EXCEPTION("illegal access"),
        INSTANTIATION_EXCEPTION("instantiation error"),
        MALFORMED_URL_EXCEPTION("malformed url"),
        IO_EXCEPTION("IO error"),
        INVALID_ACTION("invalid action"),
        JSON_EXCEPTION("JSON error"),
        ERROR("error");

        private final String text;

        Status(String text) {
            this.text = text;
        }
    }

    private static final int TYPE_STRING = 0;
    private static final int TYPE_JSON = 1;
    private static final int TYPE_NUMBER = 2;
    private static final int TYPE_BOOLEAN = 3;

    private final Status status;
    private final String message;
    private final int messageType;
    private boolean keepCallback = false;

    public PluginResult(Status status) {
        this(status, status.text);
    }

    public PluginResult(Status status, String message) {
        this(status, message, TYPE_STRING);
    }

    public PluginResult(Status status, JSONObject message) {
        this(status, message == null ? null : message.toString(), TYPE_JSON);
    }

    public PluginResult(Status status, JSONArray message) {
        this(status, message == null ? null : message.toString(), TYPE_JSON);
    }

    public PluginResult(Status status, int i) {
        this(status, String.valueOf(i), TYPE_NUMBER);
    }

    public PluginResult(Status status, boolean b) {
        this(status, String.valueOf(b), TYPE_BOOLEAN);
    }

    private PluginResult(Status status, String message, int messageType) {
        this.status = status;
        this.message = message;
        this.messageType = messageType;
    }

    public void setKeepCallback(boolean keepCallback) {
        this.keepCallback = keepCallback;
    }

    public boolean getKeepCallback() {
        return keepCallback;
    }

    /** The status number, i.e. {@code Status.X.ordinal()}. */
    public int getStatus() {
        return status.ordinal();
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "PluginResult{" + status + ", " + message + (keepCallback ? ", keepCallback" : "") + "}";
    }

    boolean isSuccess() {
        return status == Status.OK || status == Status.NO_RESULT;
    }

    /** The message as a JavaScript literal. */
    String getJsMessage() {
        if (message == null) {
            return "null";
        }
        return messageType == TYPE_STRING ? quote(message) : message;
    }

    static String quote(String s) {
        return JSONObject.quote(s);
    }
}
