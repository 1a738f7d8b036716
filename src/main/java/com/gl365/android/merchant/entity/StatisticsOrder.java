/*
 * Holds order statistics as strings: a reply's result and descript, a list string, and per-date
 * figures such as bill count and amounts. Each of the twelve fields has a getter and setter. The
 * two constructors differ only in how many fields they fill when the object is created.
 */
package com.gl365.android.merchant.entity;

public class StatisticsOrder {
    private String result, descript, list, opdate, billcount, billmoney, saleserialno, opdates, billmoneys, realmoney, giftld, feemoney;

    /**
     * Leaves all twelve fields null, for code that fills them later through the setters.
     */
    public StatisticsOrder() {
        super();
    }

    /**
     * Fills six fields in this parameter order: opdate, billcount, billmoney, realmoney, giftld,
     * feemoney. result, descript, list, saleserialno, opdates and billmoneys stay null until they
     * are set. All parameters are strings, so a swapped argument compiles without error.
     */
    public StatisticsOrder(String opdate, String billcount, String billmoney, String realmoney, String giftld, String feemoney) {
        super();
        this.opdate = opdate;
        this.billcount = billcount;
        this.billmoney = billmoney;
        this.realmoney = realmoney;
        this.giftld = giftld;
        this.feemoney = feemoney;
    }

    public String getRealmoney() {
        return realmoney;
    }

    public void setRealmoney(String realmoney) {
        this.realmoney = realmoney;
    }

    public String getGiftld() {
        return giftld;
    }

    public void setGiftld(String giftld) {
        this.giftld = giftld;
    }

    public String getFeemoney() {
        return feemoney;
    }

    public void setFeemoney(String feemoney) {
        this.feemoney = feemoney;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    /**
     * list is a single string, not a collection. Any entries in it stay in the text form they
     * arrived in and are not split here.
     */
    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    public String getOpdate() {
        return opdate;
    }

    public void setOpdate(String opdate) {
        this.opdate = opdate;
    }

    public String getBillcount() {
        return billcount;
    }

    public void setBillcount(String billcount) {
        this.billcount = billcount;
    }

    public String getBillmoney() {
        return billmoney;
    }

    public void setBillmoney(String billmoney) {
        this.billmoney = billmoney;
    }

    public String getSaleserialno() {
        return saleserialno;
    }

    public void setSaleserialno(String saleserialno) {
        this.saleserialno = saleserialno;
    }

    public String getOpdates() {
        return opdates;
    }

    public void setOpdates(String opdates) {
        this.opdates = opdates;
    }

    public String getBillmoneys() {
        return billmoneys;
    }

    public void setBillmoneys(String billmoneys) {
        this.billmoneys = billmoneys;
    }

}
