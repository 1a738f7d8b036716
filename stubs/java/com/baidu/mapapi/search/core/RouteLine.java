/* Stand-in for Baidu Map SDK search (route service, outside code not served by a registry): one planned route. Only the members this project calls. */
package com.baidu.mapapi.search.core;

public class RouteLine {
}
