/* Stand-in for the Tencent QQ SDK thread helper (outside code not served by a registry): gives a Handler on the main thread. Only the members this project calls. */
package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadManager {
    private ThreadManager() {
    }

    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
