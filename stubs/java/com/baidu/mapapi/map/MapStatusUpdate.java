/* Stand-in for Baidu Map SDK (map renderer, outside code not served by a registry): a change to the map camera. Only the members this project calls. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
    final Float zoom;
    final LatLng target;
    final LatLngBounds bounds;

    MapStatusUpdate(Float zoom, LatLng target, LatLngBounds bounds) {
        this.zoom = zoom;
        this.target = target;
        this.bounds = bounds;
    }
}
