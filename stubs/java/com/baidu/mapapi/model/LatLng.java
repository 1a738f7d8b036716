/* Stand-in for Baidu Map SDK (map renderer, outside code not served by a registry): a geographic point. Only the members this project calls. */
package com.baidu.mapapi.model;

public class LatLng {
    final double latitude;
    final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
