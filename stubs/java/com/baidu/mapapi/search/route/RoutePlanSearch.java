/* Stand-in for Baidu Map SDK search (route service, outside code not served by a registry): there is no route service, so a search is accepted and no result ever arrives. Only the members this project calls. */
package com.baidu.mapapi.search.route;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        return option != null;
    }

    public void destroy() {
        listener = null;
    }
}
