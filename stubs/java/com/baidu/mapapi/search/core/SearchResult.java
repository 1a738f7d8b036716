/* Stand-in for Baidu Map SDK search (route service, outside code not served by a registry): the base of search results, with its error code. Only the members this project calls. */
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR,
        AMBIGUOUS_ROURE_ADDR
    }

    public ERRORNO error;
}
