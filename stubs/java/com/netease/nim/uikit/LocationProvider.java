/* Stand-in for the NetEase NIM UIKit (outside code, not served by a registry): only the members this project calls. */
package com.netease.nim.uikit;

public interface LocationProvider {

    /** Receives the place the user picked. */
    interface Callback {
        void onSuccess(double longitude, double latitude, String address);
    }
}
