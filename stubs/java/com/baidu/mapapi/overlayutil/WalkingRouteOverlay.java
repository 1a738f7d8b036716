/* Stand-in for Baidu Map SDK overlay helpers (map renderer, outside code not served by a registry): overlays for one walking route. Only the members this project calls. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay extends OverlayManager {
    private WalkingRouteLine routeLine;

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine line) {
        this.routeLine = line;
    }

    /** Start marker image; null means the default. */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /** End marker image; null means the default. */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }
}
