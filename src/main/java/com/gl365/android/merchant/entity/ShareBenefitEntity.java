/*
 * Serves both as the push payload and as the row class read back from its table, so one set of
 * String fields must match both the JSON keys and the column names. There are no setters or
 * constructors, so values arrive only by field reflection, as DBManager.getMessageList does for
 * rows.
 */
package com.gl365.android.merchant.entity;

import com.gl365.android.merchant.annotation.NotNeed;

/**
 * The "gl_payment" push (share benefit or service-fee return) and a row of its table: each field
 * without NotNeed is a column.
 */
public class ShareBenefitEntity {
    /**
     * Not a column declared from this class, yet when a row is read back through getMessageList
     * the table's _id column lands here by name, giving the row id that update and delete match
     * on.
     */
    @NotNeed
    private String _id;
    private String systemType;
    private String dataType;
    private String notifyType;
    private String notifyId;
    private String activityType;
    private String settleMonth;
    private String city;
    /**
     * Counts and amounts are kept as text as received; they must be parsed before any arithmetic.
     */
    private String totalCount;
    private String settleCount;
    private String settleAmount;
    private String isFirstTrade;
    private String userName;
    private String ownerProfitAmount;
    private String isOwnerShop;
    private String txnAmount;
    private String status;
    private String receiveTime;

    public String get_id() {
        return _id;
    }

    public String getSystemType() {
        return systemType;
    }

    public String getDataType() {
        return dataType;
    }

    public String getNotifyType() {
        return notifyType;
    }

    public String getNotifyId() {
        return notifyId;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getSettleMonth() {
        return settleMonth;
    }

    public String getCity() {
        return city;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getSettleCount() {
        return settleCount;
    }

    public String getSettleAmount() {
        return settleAmount;
    }

    public String getIsFirstTrade() {
        return isFirstTrade;
    }

    public String getUserName() {
        return userName;
    }

    public String getOwnerProfitAmount() {
        return ownerProfitAmount;
    }

    public String getIsOwnerShop() {
        return isOwnerShop;
    }

    public String getTxnAmount() {
        return txnAmount;
    }

    public String getStatus() {
        return status;
    }

    public String getReceiveTime() {
        return receiveTime;
    }
}
