/* Stand-in for the NetEase NIM SDK (outside code, not served by a registry): only the members this project calls. */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public interface AuthServiceObserver {

    /** Adds (register true) or removes the observer of the online status. */
    void observeOnlineStatus(Observer<StatusCode> observer, boolean register);
}
