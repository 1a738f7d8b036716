/* Stand-in for the NetEase NIM UIKit (outside code, not served by a registry): only the members this project calls. */
package com.netease.nim.uikit.common.fragment;

import android.support.v4.app.Fragment;

/** Base of the UIKit fragments: remembers the id of the view the fragment is added to. */
public abstract class TFragment extends Fragment {

    private int containerId;

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }
}
