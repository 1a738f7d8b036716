/* Stand-in for ShareSDK (share service, outside code not served by a registry): initialisation that does nothing. Only the members this project calls. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }
}
