/*
 * Maps the JSON of a payment push onto nested classes through Gson, which fills the private fields
 * by name, so the fields need no setters. The JSON shape is systemType and systemBody, whose
 * tranType sits beside a tranBody holding the amounts, parties and date.
 */
package com.gl365.android.merchant.entity;

import com.gl365.android.merchant.annotation.NotNeed;
import com.google.gson.Gson;

/**
 * The "payment_app" push. Each TranBodyBean field without NotNeed is a column of the payment table
 * (UserDBHelper adds tranType and status itself).
 */
public class PaymentEntity {
    private String systemType;
    private SystemBodyBean systemBody;

    /**
     * Gson returns null for a null or empty string and throws JsonSyntaxException for malformed
     * JSON; keys absent from the JSON leave their fields null.
     */
    public static PaymentEntity objectFromData(String str) {
        return new Gson().fromJson(str, PaymentEntity.class);
    }

    public String getSystemType() {
        return systemType;
    }

    public SystemBodyBean getSystemBody() {
        return systemBody;
    }

    public static class SystemBodyBean {
        private String tranType;
        private TranBodyBean tranBody;

        public String getTranType() {
            return tranType;
        }

        public TranBodyBean getTranBody() {
            return tranBody;
        }

        public static class TranBodyBean {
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
            /**
             * Gson ignores this annotation, so roleId and receiverMoneyVoice are still filled from
             * the push even though they are not columns.
             */
            @NotNeed
            private String roleId;
            @NotNeed
            private String receiverMoneyVoice;

            public String getUser() {
                return user;
            }

            public String getOrderType() {
                return orderType;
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

            public String getRoleId() {
                return roleId;
            }

            public String getReceiverMoneyVoice() {
                return receiverMoneyVoice;
            }
        }
    }
}
