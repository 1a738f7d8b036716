/* Stand-in for the NetEase NIM SDK (outside code, not served by a registry): only the members this project calls. */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {

    /** Signs in; the stand-in answers onSuccess with the same LoginInfo (no server). */
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
