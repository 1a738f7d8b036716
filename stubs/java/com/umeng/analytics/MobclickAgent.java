/* Stand-in for Umeng analytics (outside code not served by a registry): session calls that record nothing. Only the members this project calls. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
