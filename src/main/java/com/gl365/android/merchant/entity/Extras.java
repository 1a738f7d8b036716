/*
 * String keys for extra values carried with push messages. As interface fields, they are
 * implicitly public static final.
 */
package com.gl365.android.merchant.entity;

/**
 * 消息推送-附加参数
 */
public interface Extras {

    String EXTRA_FROM_NOTIFICATION = "from_notification"; // 是否来自通知栏

    String EXTRA_ACCOUNT = "account";

    String EXTRA_FROM = "from";

    String EXTRA_JUMP_P2P = "EXTRA_JUMP_P2P";

    String EXTRA_DATA = "data";
}
