/*
 * Groups a merchant's account figures, alarm thresholds, last-use dates and message or permission
 * flags into one object built by a single eleven-argument constructor. Every value is kept as a
 * raw string, including the numeric-looking ones and the flags. Any arithmetic, comparison against
 * the alarm thresholds, date handling or flag test therefore has to parse the text in the caller.
 */
package com.gl365.android.merchant.entity;

public class MerchantAccountInformation {
    
    private String integral;// 商家销售积分
    private String ldMoney; // 循环币
    /**
     * Kept beside integral but never compared with it here; a check of a balance against its
     * threshold must be written by the caller after parsing both strings.
     */
    private String alarmIntegral;//报警积分数
    private String alarmLdMoney;//报警循环币数
    private String lastSaleDate;//最后使用消费额度日期
    private String lastGiftDate;//最后使用赠予额度日期
    private String isSendVipMsg;//发送msg
    private String isRecMsg;//接收msg
    /**
     * Stored as given, with no format check on the phone number.
     */
    private String recInfoMobile;//接收信息的手机号
    private String canUseSpace;//能不能使用大满空间
    /**
     * Like canUseSpace, this is a string flag; this class does not define which values it accepts.
     */
    private String canLdSale;// 能否销售循环币

    /**
     * All eleven parameters are Strings taken in field order, so swapping two arguments still
     * compiles and silently stores each value under the wrong field; keep call sites aligned with
     * this order.
     */
    public MerchantAccountInformation(String integral, String ldMoney, String alarmIntegral, String alarmLdMoney,
            String lastSaleDate, String lastGiftDate, String isSendVipMsg, String isRecMsg, String recInfoMobile, String canUseSpace, String canLdSale) {
        super();
        this.integral = integral;
        this.ldMoney = ldMoney;
        this.alarmIntegral = alarmIntegral;
        this.alarmLdMoney = alarmLdMoney;
        this.lastSaleDate = lastSaleDate;
        this.lastGiftDate = lastGiftDate;
        this.isSendVipMsg = isSendVipMsg;
        this.isRecMsg = isRecMsg;
        this.recInfoMobile = recInfoMobile;
        this.canUseSpace = canUseSpace;
        this.canLdSale = canLdSale;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getLdMoney() {
        return ldMoney;
    }

    public void setLdMoney(String ldMoney) {
        this.ldMoney = ldMoney;
    }

    public String getAlarmIntegral() {
        return alarmIntegral;
    }

    public void setAlarmIntegral(String alarmIntegral) {
        this.alarmIntegral = alarmIntegral;
    }

    public String getAlarmLdMoney() {
        return alarmLdMoney;
    }

    public void setAlarmLdMoney(String alarmLdMoney) {
        this.alarmLdMoney = alarmLdMoney;
    }

    public String getLastSaleDate() {
        return lastSaleDate;
    }

    public void setLastSaleDate(String lastSaleDate) {
        this.lastSaleDate = lastSaleDate;
    }

    public String getLastGiftDate() {
        return lastGiftDate;
    }

    public void setLastGiftDate(String lastGiftDate) {
        this.lastGiftDate = lastGiftDate;
    }

    public String getIsSendVipMsg() {
        return isSendVipMsg;
    }

    public void setIsSendVipMsg(String isSendVipMsg) {
        this.isSendVipMsg = isSendVipMsg;
    }

    public String getIsRecMsg() {
        return isRecMsg;
    }

    public void setIsRecMsg(String isRecMsg) {
        this.isRecMsg = isRecMsg;
    }

    public String getRecInfoMobile() {
        return recInfoMobile;
    }

    public void setRecInfoMobile(String recInfoMobile) {
        this.recInfoMobile = recInfoMobile;
    }

    public String getCanUseSpace() {
        return canUseSpace;
    }

    public void setCanUseSpace(String canUseSpace) {
        this.canUseSpace = canUseSpace;
    }

    public String getCanLdSale() {
        return canLdSale;
    }

    public void setCanLdSale(String canLdSale) {
        this.canLdSale = canLdSale;
    }

    
}
