/*
 * A read-only view of one stored payment row. It has no setters: DBManager.getMessageList builds
 * it with the no-argument constructor and writes each column into the field of the same name, so
 * the field names must stay equal to the column names.
 */
package com.gl365.android.merchant.entity;

/**
 * A row of the payment table as the page gets it; DBManager fills the fields by column name.
 */
public class PaymentCallbackEntity {
    /**
     * Receives the row id that getMessageList sorts on, newest first.
     */
    private String _id;
    /**
     * Every field is a String because getMessageList sets each one from Cursor.getString; a field
     * of another type would throw there and stop the read, leaving only the rows built before it.
     */
    private String tranType;
    private String status;
    private String totalAmt;
    private String user;
    private String orderType;
    private String operatorName;
    private String operator;
    private String beanAmount;
    private String cashAmount;
    private String superior;
    private String payTypeName;
    private String refundOperatorName;
    private String oneSelf;
    private String date;

    public String get_id() {
        return _id;
    }

    public String getTranType() {
        return tranType;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalAmt() {
        return totalAmt;
    }

    public String getUser() {
        return user;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getOperator() {
        return operator;
    }

    public String getBeanAmount() {
        return beanAmount;
    }

    public String getCashAmount() {
        return cashAmount;
    }

    public String getSuperior() {
        return superior;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public String getRefundOperatorName() {
        return refundOperatorName;
    }

    public String getOneSelf() {
        return oneSelf;
    }

    public String getDate() {
        return date;
    }
}
