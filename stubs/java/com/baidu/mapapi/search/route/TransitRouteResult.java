/* Stand-in for Baidu Map SDK search (route service, outside code not served by a registry): the result of a transit route search. Only the members this project calls. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
