/* Stand-in for the NetEase NIM SDK (outside code, not served by a registry): only the members this project calls. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

public interface MsgServiceObserve {

    /**
     * Adds (register true) or removes the observer of custom notifications. A run delivers one
     * with NIMClient.deliverCustomNotification(notification).
     */
    void observeCustomNotification(Observer<CustomNotification> observer, boolean register);
}
