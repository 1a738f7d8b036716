/* Stand-in for the NetEase NIM UIKit (outside code, not served by a registry): only the members this project calls. */
package com.netease.nim.uikit;

public final class NimUIKit {

    private NimUIKit() {
    }

    /** Clears the UIKit caches; the stand-in caches hold no user data, so nothing is left to clear. */
    public static void clearCache() {
    }
}
