/* Stand-in for the NetEase NIM SDK (outside code, not served by a registry): only the members this project calls. */
package com.netease.nimlib.sdk;

/** The pending answer of a request; the callback is told the outcome. */
public interface AbortableFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
