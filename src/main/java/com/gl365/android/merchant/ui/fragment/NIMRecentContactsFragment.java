package com.gl365.android.merchant.ui.fragment;

import com.netease.nim.uikit.recent.RecentContactsFragment;

/**
 * Recent sessions list of the IM tab: the NIM UIKit list, added by NIMFragment into
 * R.id.messages_fragment; clicks and unread counts go back through setCallback.
 */
public class NIMRecentContactsFragment extends RecentContactsFragment {
}
