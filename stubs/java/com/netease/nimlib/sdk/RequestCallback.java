/* Stand-in for the NetEase NIM SDK (outside code, not served by a registry): only the members this project calls. */
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
