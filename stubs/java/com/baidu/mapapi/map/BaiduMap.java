/* Stand-in for Baidu Map SDK (map renderer, outside code not served by a registry): the map model behind a MapView; keeps overlays and camera changes, draws nothing. Only the members this project calls. */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    /** Marker-tap listener; the stand-in map never reports taps. */
    public interface OnMarkerClickListener {
    }

    private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
    private int mapType = MAP_TYPE_NORMAL;
    private MapStatusUpdate status;
    private OnMarkerClickListener markerClickListener;

    BaiduMap() {
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMapStatus(MapStatusUpdate update) {
        this.status = update;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        this.status = update;
    }

    public void addOverlay(OverlayOptions options) {
        if (options != null) {
            overlays.add(options);
        }
    }

    public void clear() {
        overlays.clear();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }
}
