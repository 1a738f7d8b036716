/* Stand-in for Baidu Map SDK (map renderer, outside code not served by a registry): makes marker images. Only the members this project calls. */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
