/* Stand-in for the NetEase NIM UIKit (outside code, not served by a registry): only the members this project calls. */
package com.netease.nim.uikit.session;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

/** Per-session customization of the chat screen; passed in Intent extras, so Serializable. */
public class SessionCustomization implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Activity results of the chat screen; nothing to handle by default. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
