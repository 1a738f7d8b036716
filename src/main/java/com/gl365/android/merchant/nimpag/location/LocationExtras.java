/*
 * Collects the shared intent extra keys, a default zoom level and two fragments of a static map
 * image request.
 */
package com.gl365.android.merchant.nimpag.location;

public interface LocationExtras {

    /**
     * 静态地图url(1)
     */
    String STATIC_MAP_URL_1 =
            "http://maps.google.cn/maps/api/staticmap?size=200x100&zoom=13&markers=color:red|label:YourPosition|";
    /**
     * 静态地图 url(2)
     */
    String STATIC_MAP_URL_2 = "&maptype=roadmap&sensor=false&format=jpg";
    /**
     * 默认的地图zoom level
     */
    int DEFAULT_ZOOM_LEVEL = 15;
    /**
     * 静态地图图片url
     */
    String IMG_URL = "img_url";
    /**
     * 经度
     */
    String LONGITUDE = "longitude";
    /**
     * 纬度
     */
    String LATITUDE = "latitude";
    /**
     * 地址信息
     */
    String ADDRESS = "address";
    /**
     * zoom level
     */
    String ZOOM_LEVEL = "zoom_level";
    /**
     * 回调，LocationProvider.Callback
     */
    String CALLBACK = "callback";
}
