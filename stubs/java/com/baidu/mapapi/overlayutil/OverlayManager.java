/* Stand-in for Baidu Map SDK overlay helpers (map renderer, outside code not served by a registry): a group of overlays placed on a BaiduMap together. Only the members this project calls. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    protected final BaiduMap mBaiduMap;

    public OverlayManager(BaiduMap baiduMap) {
        this.mBaiduMap = baiduMap;
    }

    /** The stand-in routes carry no geometry, so there is nothing to place. */
    public void addToMap() {
    }

    /** The stand-in map has no camera to fit. */
    public void zoomToSpan() {
    }
}
