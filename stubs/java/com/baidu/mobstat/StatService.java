/* Stand-in for Baidu Mobile Statistics (analytics, outside code not served by a registry): page statistics calls that record nothing. Only the members this project calls. */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    private StatService() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
