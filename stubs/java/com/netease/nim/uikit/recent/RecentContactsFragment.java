/* Stand-in for the NetEase NIM UIKit (outside code, not served by a registry): only the members this project calls. */
package com.netease.nim.uikit.recent;

import com.netease.nim.uikit.common.fragment.TFragment;

/** The UIKit recent-conversations list; the stand-in has no conversations to show. */
public class RecentContactsFragment extends TFragment {

    private RecentContactsCallback callback;

    /** The app's hooks for clicks, unread count and digests. */
    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }
}
