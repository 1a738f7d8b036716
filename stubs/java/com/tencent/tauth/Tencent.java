/* Stand-in for the Tencent QQ SDK (share/sign-in service, outside code not served by a registry): there is no QQ client, so a share is accepted and goes nowhere (its params are kept for a run to read). Only the members this project calls. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** The params of the last shareToQQ. */
    public static volatile Bundle lastShareParams;

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        lastShareParams = params;
    }
}
