/*
 * Records one change to a rebate rate: who made it, a voucher id, a state, when it happened, the
 * rate before and after, and two remark strings. All eight fields are strings with one plain
 * getter and setter each. There is no constructor beyond the default one, so every field is null
 * until it is set.
 */
package com.gl365.android.merchant.entity;

/**
 * 返点比例变更记录
 */
public class RebateChangeRecordItem {
    private String opername;
    private String voucherid;
    private String state;
    private String opdate;
    /**
     * oldsalerate and newsalerate are independent strings. Nothing checks that they differ or
     * compares them.
     */
    private String oldsalerate;
    private String newsalerate;
    private String remark;
    private String remark1;

    public String getOpername() {
        return opername;
    }

    public void setOpername(String opername) {
        this.opername = opername;
    }

    public void setVoucherid(String voucherid) {
        this.voucherid = voucherid;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setOpdate(String opdate) {
        this.opdate = opdate;
    }

    public void setOldsalerate(String oldsalerate) {
        this.oldsalerate = oldsalerate;
    }

    public void setNewsalerate(String newsalerate) {
        this.newsalerate = newsalerate;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRemark1(String remark1) {
        this.remark1 = remark1;
    }

    public String getVoucherid() {
        return voucherid;
    }

    public String getState() {
        return state;
    }

    public String getOpdate() {
        return opdate;
    }

    public String getOldsalerate() {
        return oldsalerate;
    }

    public String getNewsalerate() {
        return newsalerate;
    }

    public String getRemark() {
        return remark;
    }

    public String getRemark1() {
        return remark1;
    }

}
