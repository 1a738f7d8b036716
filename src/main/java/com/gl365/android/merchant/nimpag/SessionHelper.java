/*
 * Opens a one-to-one chat with the given account by starting ChatNIMActivity, passing null for its
 * third argument.
 */
package com.gl365.android.merchant.nimpag;

import android.content.Context;

import com.gl365.android.merchant.ui.im.ChatNIMActivity;

/**
 * 打开会话窗口。
 */
public class SessionHelper {

    /** 与account单聊，没有额外的会话定制 */
    public static void startP2PSession(Context context, String account) {
        ChatNIMActivity.start(context, account, null);
    }
}
