/* Stand-in for Baidu Map SDK search (route service, outside code not served by a registry): one planned walking route. Only the members this project calls. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;

public class WalkingRouteLine extends RouteLine {
}
