/* Stand-in for Baidu Map SDK (map renderer, outside code not served by a registry): a marker image, named by its resource id. Only the members this project calls. */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    private final int resourceId;
    private boolean recycled;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public void recycle() {
        recycled = true;
    }
}
