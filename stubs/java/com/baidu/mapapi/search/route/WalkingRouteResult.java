/* Stand-in for Baidu Map SDK search (route service, outside code not served by a registry): the result of a walking route search. Only the members this project calls. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteResult extends SearchResult {
    private final List<WalkingRouteLine> routeLines = new ArrayList<WalkingRouteLine>();

    /** The routes found; the list is live, so whoever builds a result fills it. */
    public List<WalkingRouteLine> getRouteLines() {
        return routeLines;
    }
}
