/* Stand-in for the NetEase NIM UIKit (outside code, not served by a registry): only the members this project calls. */
package com.netease.nim.uikit.cache;

public final class DataCacheManager {

    private DataCacheManager() {
    }

    /** Builds the friend / user caches after sign-in; the stand-in has no server data to load. */
    public static void buildDataCacheAsync() {
    }
}
