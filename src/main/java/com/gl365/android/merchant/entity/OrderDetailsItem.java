/*
 * Holds the details of one order for display: buyer name and phone, goods name, count and amounts,
 * income, pay state, times, rebate and platform fee, all kept as strings. Most fields are public
 * and also have a getter and setter, so callers may read or write them either way. orderstate is
 * the lone private field and can be reached only through its accessors. No method parses or checks
 * a value, so amounts and times stay in whatever text form the caller stores.
 */
package com.gl365.android.merchant.entity;

/**
 * 未支付订单和全部订单（即可以退款的订单）详情
 */
public class OrderDetailsItem {
    /**
     * userName and buyUser are separate fields with separate accessors. Setting one leaves the
     * other unchanged, so code that fills this object has to set whichever one its reader uses.
     */
    public String userName;//购买用户
    public String userPhoneNum;//用户电话号码
    public String buyUser;//购买用户
    /**
     * orderappopdate is stored and returned exactly as given, with no format check.
     */
    public String orderappopdate;
    /**
     * 手机号码
     */
    public String phoneNum;
    public String orderNum;
    public String goodName;//商品名称
    public String goodNum;//商品数量
    /**
     * goodMoney, incomeMoney and orderMoney are plain strings, and nothing here relates them to
     * each other. Any arithmetic between them is left to the code that parses them.
     */
    public String goodMoney;//商品总金额
    public String incomeMoney;//实际收入
    public String payState;//支付状态 已退款、已支付、待支付
    public String createTime;//时间
    public String orderMoney;//实际付款
    public String refundTime;//退款时间
    public String rebate;//返点
    public String terraceCommission;//平台手续费


    /**
     * Unlike every field above, orderstate is private, so it changes only through setOrderstate.
     */
    private String orderstate;//订单状态

    public void setOrderstate(String orderstate) {
        this.orderstate = orderstate;
    }

    public String getOrderstate() {
        return orderstate;
    }

    public String getOrderappopdate() {
        return orderappopdate;
    }

    public void setOrderappopdate(String orderappopdate) {
        this.orderappopdate = orderappopdate;
    }

    public void setBuyUser(String buyUser) {
        this.buyUser = buyUser;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGoodMoney(String goodMoney) {
        this.goodMoney = goodMoney;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public void setGoodNum(String goodNum) {
        this.goodNum = goodNum;
    }

    public void setIncomeMoney(String incomeMoney) {
        this.incomeMoney = incomeMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public void setTerraceCommission(String terraceCommission) {
        this.terraceCommission = terraceCommission;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhoneNum(String userPhoneNum) {
        this.userPhoneNum = userPhoneNum;
    }

    public String getBuyUser() {

        return buyUser;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGoodMoney() {
        return goodMoney;
    }

    public String getGoodName() {
        return goodName;
    }

    public String getGoodNum() {
        return goodNum;
    }

    public String getIncomeMoney() {
        return incomeMoney;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getPayState() {
        return payState;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getRebate() {
        return rebate;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public String getTerraceCommission() {
        return terraceCommission;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoneNum() {
        return userPhoneNum;
    }
}
