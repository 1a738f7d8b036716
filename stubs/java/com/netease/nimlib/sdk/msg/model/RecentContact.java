/* Stand-in for the NetEase NIM SDK (outside code, not served by a registry): only the members this project calls. */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/** One conversation of the recent-contacts list. */
public interface RecentContact {
    String getContactId();

    SessionTypeEnum getSessionType();

    String getRecentMessageId();
}
