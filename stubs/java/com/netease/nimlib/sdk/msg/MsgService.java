/* Stand-in for the NetEase NIM SDK (outside code, not served by a registry): only the members this project calls. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public interface MsgService {

    /** Passed to setChattingAccount when no chat is open. */
    String MSG_CHATTING_ACCOUNT_NONE = "";

    void setChattingAccount(String account, SessionTypeEnum sessionType);

    /** Local messages with these uuids; the stand-in keeps no messages, so the list is empty. */
    List<IMMessage> queryMessageListByUuidBlock(List<String> uuids);
}
