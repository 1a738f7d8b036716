/* Stand-in for the NetEase NIM UIKit (outside code, not served by a registry): only the members this project calls. */
package com.netease.nim.uikit.session.fragment;

import com.netease.nim.uikit.common.fragment.TFragment;

/** The UIKit chat message list and input bar; the stand-in shows nothing (no server, no messages). */
public class MessageFragment extends TFragment {
}
