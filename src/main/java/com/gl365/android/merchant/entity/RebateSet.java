/*
 * Wraps a single rebate-ratio string that must be supplied at construction. The setter assigns the
 * capitalised field directly because its parameter name differs in case.
 */
package com.gl365.android.merchant.entity;

/**
 * 非餐饮获取返点比例
 */
public class RebateSet {
    private String ShopsRebateSet;

    public RebateSet(String ShopsRebateSet) {
        this.ShopsRebateSet = ShopsRebateSet;
    }

    public String getShopsRebateSet() {
        return ShopsRebateSet;
    }

    public void setShopsRebateSet(String shopsRebateSet) {
        ShopsRebateSet = shopsRebateSet;
    }
}
