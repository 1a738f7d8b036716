/*
 * Holds one order as shown in the all-orders and unpaid-order lists, with every value kept as a
 * string, and orders instances by their operation time, opdate. Apart from plain getters and
 * setters, compareTo is the only logic. It turns both opdate strings into Date objects through
 * DateUtil.str2Date and compares them, so sorting a list of these with Collections.sort would put
 * the earliest opdate first. billtag, which OrderListDetailEntity lacks, tells the caller which
 * processing flow an order follows.
 */
package com.gl365.android.merchant.entity;

import com.gl365.android.merchant.utils.DateUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * 订单详情实体类
 * 全部订单中的实体类
 * 未支付订单中的实体类
 */
public class OrderListEntity implements Serializable, Comparable<OrderListEntity> {
    private String opdate;//操作时间
    private String ordersn;//订单编号
    private String vipsn;//非常卡号
    private String vipname;//真实姓名
    private String mobilephone;//手机号码
    private String paymoney;//消费金额
    private String payldmoney;//应付金额
    private String rebatemoney;//返点尊享金额："rebatemoney":"3"
    private String statename;//付款状态（订单状态）
    private String salerate;//现金额外返回率
    private String vipico;//会员头像
    private String id;//商户ID
    private String saletypename;
    private String orderid;
    private String billmoney;
    private String state;//付款状态（订单状态）state="0"--待支付  state="1"--已支付 state="2"--已退款
    private String agentmoney;//代理商金额
    private String rebateld;
    private String gotmovie;//0--未消费   1--已消费
    private String rebaterate;//返点比例
    private String cancancel;

    private String billtag;//权限标志 Service消费 便利店消费 返点 的订单来区分处理流程

    public String getBilltag() {
        return billtag;
    }

    public void setBilltag(String billtag) {
        this.billtag = billtag;
    }

    public String getGotmovie() {
        return gotmovie;
    }

    public void setGotmovie(String gotmovie) {
        this.gotmovie = gotmovie;
    }

    public String getRebaterate() {
        return rebaterate;
    }

    public void setRebaterate(String rebaterate) {
        this.rebaterate = rebaterate;
    }

    public String getSalerate() {
        return salerate;
    }

    public void setSalerate(String salerate) {
        this.salerate = salerate;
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

    @Override
    public int compareTo(OrderListEntity another) {
        int rs = 0;
        if (this.getOpdate() != null && another.getOpdate() != null && this.getOpdate() != null && another.getOpdate() != null) {
            String pattern = null;
            String thisTime;
            String otherTime;
            // Only when both strings are exactly 23 characters long, the length of the pattern
            // yyyy-MM-dd HH:mm:ss SSS, are the milliseconds kept and that pattern passed on to
            // DateUtil.str2Date.
            if (this.getOpdate().length() == another.getOpdate().length() && this.getOpdate().length() == 23) {
                thisTime = this.getOpdate();
                otherTime = another.getOpdate();
                pattern = "yyyy-MM-dd HH:mm:ss SSS";
            } else {
                thisTime = this.getOpdate().substring(0, 19);
                otherTime = another.getOpdate().substring(0, 19);
            }
            Date da1 = DateUtil.str2Date(thisTime, pattern);
            Date da2 = DateUtil.str2Date(otherTime, pattern);

            // Testing before in both directions leaves rs at 0 when neither date precedes the
            // other, which is the equal case.
            if (da1.before(da2)) {
                rs = -1;
            } else if (da2.before(da1)) {
                rs = 1;
            }
        }
        return rs;
    }
}
