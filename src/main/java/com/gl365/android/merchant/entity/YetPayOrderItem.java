/*
 * Describes one order: buyer name and phone, two rate fields, item counts, pay state, order number
 * and a list of its goods lines. The goods list starts empty, so getYetPayOrderItemDetail never
 * yields null unless a null list is set. Callers may add to the returned list directly.
 */
package com.gl365.android.merchant.entity;

import java.util.ArrayList;
import java.util.List;

public class YetPayOrderItem {
    private String userName;//用户名
    private String userPhoneNum;//手机号码
    private String ordersalemoney;//返点比例
    private String salerate;
    /**
     * payTotalcount and totalcount are ints, so an order built without setting them reports 0 for
     * both.
     */
    private int payTotalcount;//商品件数
    private String payState;//支付状态
    private String Ordersn;//订单编号
    private int totalcount;//订单件数
    private List<YetPayOrderItemDetail> yetPayOrderItemDetail = new ArrayList<YetPayOrderItemDetail>();

    public String getSalerate() {
        return salerate;
    }

    public void setSalerate(String salerate) {
        this.salerate = salerate;
    }

    public int getPayTotalcount() {
        return payTotalcount;
    }

    public void setPayTotalcount(int payTotalcount) {
        this.payTotalcount = payTotalcount;
    }

    public List<YetPayOrderItemDetail> getYetPayOrderItemDetail() {
        return yetPayOrderItemDetail;
    }

    /**
     * Replaces the list reference instead of copying into it, so later changes to the caller's
     * list show up here.
     */
    public void setYetPayOrderItemDetail(List<YetPayOrderItemDetail> yetPayOrderItemDetail) {
        this.yetPayOrderItemDetail = yetPayOrderItemDetail;
    }

    public String getOrdersalemoney() {
        return ordersalemoney;
    }

    public void setOrdersalemoney(String ordersalemoney) {
        this.ordersalemoney = ordersalemoney;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoneNum() {
        return userPhoneNum;
    }

    public String getPayState() {
        return payState;
    }

    public String getOrdersn() {
        return Ordersn;
    }

    public int getTotalcount() {
        return totalcount;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhoneNum(String userPhoneNum) {
        this.userPhoneNum = userPhoneNum;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    /**
     * The field is named Ordersn with a capital O, so the parameter does not shadow it and no this
     * is needed.
     */
    public void setOrdersn(String ordersn) {
        Ordersn = ordersn;
    }

    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }
}
