/* Stand-in for the NetEase NIM UIKit (outside code, not served by a registry): only the members this project calls. */
package com.netease.nim.uikit.uinfo;

import java.util.List;

public final class UserInfoObservable {

    private UserInfoObservable() {
    }

    /** Told which accounts' profiles changed. */
    public interface UserInfoObserver {
        void onUserInfoChanged(List<String> accounts);
    }
}
