/* Stand-in for the NetEase NIM UIKit (outside code, not served by a registry): only the members this project calls. */
package com.netease.nim.uikit.contact;

import com.netease.nim.uikit.common.fragment.TFragment;

/** The UIKit contact list; the stand-in shows no list. */
public class ContactsFragment extends TFragment {
}
