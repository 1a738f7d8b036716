/*
 * Pairs an id with content for an item at the top of the order search. Both start as empty strings
 * rather than null, and each setter returns this so calls can be chained.
 */
package com.gl365.android.merchant.entity;

/**
 * 订单查找功能顶端图标功能和内容
 */
public class OrderSeekData {

    private String id = "";
    private String content = "";

    public String getId() {
        return id;
    }

    public OrderSeekData setId(String id) {
        this.id = id;
        return this;
    }

    public String getContent() {
        return content;
    }

    public OrderSeekData setContent(String content) {
        this.content = content;
        return this;
    }
}
