/* Stand-in for the NetEase NIM UIKit (outside code, not served by a registry): only the members this project calls. */
package com.netease.nim.uikit.uinfo;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UserInfoHelper {

    private static final List<UserInfoObservable.UserInfoObserver> OBSERVERS =
            new CopyOnWriteArrayList<UserInfoObservable.UserInfoObserver>();

    private UserInfoHelper() {
    }

    /** The title shown for a session; with no profile data it is the account itself. */
    public static String getUserTitleName(String account, SessionTypeEnum sessionType) {
        return account;
    }

    public static void registerObserver(UserInfoObservable.UserInfoObserver observer) {
        if (observer != null && !OBSERVERS.contains(observer)) {
            OBSERVERS.add(observer);
        }
    }

    public static void unregisterObserver(UserInfoObservable.UserInfoObserver observer) {
        OBSERVERS.remove(observer);
    }
}
