/* Stand-in for Baidu Map SDK (map renderer, outside code not served by a registry): the options of one map overlay. Only the members this project calls. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
