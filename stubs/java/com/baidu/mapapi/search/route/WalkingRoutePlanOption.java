/* Stand-in for Baidu Map SDK search (route service, outside code not served by a registry): the request of a walking route search. Only the members this project calls. */
package com.baidu.mapapi.search.route;

public class WalkingRoutePlanOption {
    private PlanNode from;
    private PlanNode to;

    public WalkingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public WalkingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
