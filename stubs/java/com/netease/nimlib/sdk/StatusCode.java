/* Stand-in for the NetEase NIM SDK (outside code, not served by a registry): only the members this project calls. */
package com.netease.nimlib.sdk;

/** Online status reported to AuthServiceObserver.observeOnlineStatus observers. */
public enum StatusCode {
    UNLOGIN,
    NET_BROKEN,
    PWD_ERROR;

    /** True when the SDK will not sign in again by itself (the user must sign in). */
    public boolean wontAutoLogin() {
        return this == PWD_ERROR;
    }
}
