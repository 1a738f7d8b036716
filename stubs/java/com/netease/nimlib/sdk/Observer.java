/* Stand-in for the NetEase NIM SDK (outside code, not served by a registry): only the members this project calls. */
package com.netease.nimlib.sdk;

import java.io.Serializable;

/** Receives events of a NIM service it is registered with. */
public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
