/*
 * Carries one order row of the all-orders page as taken from JSON, with every value kept as a
 * string, including money amounts, rates and flags. Each of its twenty-one private fields has a
 * plain getter and setter and nothing else, so no value is parsed, validated or derived here. It
 * has the same field names as OrderListEntity, less billtag, but defines no ordering. Because it
 * implements Serializable, a whole instance can go through Java serialization.
 */
package com.gl365.android.merchant.entity;

import java.io.Serializable;

/**
 * 全部订单页面获取json
 */
public class OrderListDetailEntity implements Serializable {
    private String orderid;
    private String opdate;
    private String mobilephone;
    private String saletypename;
    /**
     * state and statename are separate strings. Nothing here keeps a state code and its display
     * name in step, so setting one leaves the other as it was.
     */
    private String state;
    /**
     * Amount fields such as rebatemoney, billmoney, paymoney, payldmoney and agentmoney stay text.
     * A null or empty value passes through unchanged, so callers must handle that case before
     * doing any arithmetic on them.
     */
    private String rebatemoney;
    private String billmoney;
    private String rebateld;
    /**
     * cancancel is returned as stored. No method turns it into a boolean, so readers compare the
     * text themselves.
     */
    private String cancancel;
    private String paymoney;
    private String statename;
    private String vipname;
    private String payldmoney;
    private String vipico;
    private String id;
    private String agentmoney;
    private String ordersn;
    private String vipsn;
    private String rebaterate;
    private String salerate;
    /**
     * gotmovie is held as text rather than a boolean, so whatever value arrives is kept exactly.
     */
    private String gotmovie;//是否已消费


    public String getGotmovie() {
        return gotmovie;
    }

    public void setGotmovie(String gotmovie) {
        this.gotmovie = gotmovie;
    }

    public String getSalerate() {
        return salerate;
    }

    public void setSalerate(String salerate) {
        this.salerate = salerate;
    }

    public String getRebaterate() {
        return rebaterate;
    }

    public void setRebaterate(String rebaterate) {
        this.rebaterate = rebaterate;
    }

    public String getCancancel() {
        return cancancel;
    }

    public void setCancancel(String cancancel) {
        this.cancancel = cancancel;
    }

    public String getVipsn() {
        return vipsn;
    }

    public void setVipsn(String vipsn) {
        this.vipsn = vipsn;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRebatemoney() {
        return rebatemoney;
    }

    public void setRebatemoney(String rebatemoney) {
        this.rebatemoney = rebatemoney;
    }

    public String getBillmoney() {
        return billmoney;
    }

    public void setBillmoney(String billmoney) {
        this.billmoney = billmoney;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAgentmoney() {
        return agentmoney;
    }

    public void setAgentmoney(String agentmoney) {
        this.agentmoney = agentmoney;
    }

    public String getPaymoney() {
        return paymoney;
    }

    public void setPaymoney(String paymoney) {
        this.paymoney = paymoney;
    }

    public String getSaletypename() {
        return saletypename;
    }

    public void setSaletypename(String saletypename) {
        this.saletypename = saletypename;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }


    public String getPayldmoney() {
        return payldmoney;
    }

    public void setPayldmoney(String payldmoney) {
        this.payldmoney = payldmoney;
    }

    public String getOrdersn() {
        return ordersn;
    }

    public void setOrdersn(String ordersn) {
        this.ordersn = ordersn;
    }

    public String getVipname() {
        return vipname;
    }

    public void setVipname(String vipname) {
        this.vipname = vipname;
    }

    public String getRebateld() {
        return rebateld;
    }

    public void setRebateld(String rebateld) {
        this.rebateld = rebateld;
    }

    public String getVipico() {
        return vipico;
    }

    public void setVipico(String vipico) {
        this.vipico = vipico;
    }

    public String getStatename() {
        return statename;
    }

    public void setStatename(String statename) {
        this.statename = statename;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOpdate() {
        return opdate;
    }

    public void setOpdate(String opdate) {
        this.opdate = opdate;
    }
}
