/* Stand-in for the NetEase NIM UIKit (outside code, not served by a registry): only the members this project calls. */
package com.netease.nim.uikit.common.activity;

import android.support.v4.app.FragmentActivity;

/** Base activity of the UIKit screens. */
public abstract class TBaseActivity extends FragmentActivity {
}
