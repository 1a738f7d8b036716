/*
 * Holds a parsed red-packet push message. objectFromData fills it from JSON through Gson. The
 * declared fields also name the columns of the red-packet table that UserDBHelper creates by
 * reflection. Adding or renaming a field therefore changes that table for new databases without a
 * migration.
 */
package com.gl365.android.merchant.entity;

import com.google.gson.Gson;

public class HongBaoMessageEntity {
    private String systemType;
    private String distributeId;
    private String user;
    private String accountType;
    private String operateAmount;
    private String effectiveExpireTime;

    /**
     * Gson matches JSON keys to field names exactly. Missing keys leave fields null and unknown
     * keys are ignored. Malformed JSON throws JsonSyntaxException, and a null or empty string
     * returns null.
     */
    public static HongBaoMessageEntity objectFromData(String str) {

        return new Gson().fromJson(str, HongBaoMessageEntity.class);
    }

    public String getSystemType() {
        return systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public String getDistributeId() {
        return distributeId;
    }

    public void setDistributeId(String distributeId) {
        this.distributeId = distributeId;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setOperateAmount(String operateAmount) {
        this.operateAmount = operateAmount;
    }

    public String getOperateAmount() {
        return operateAmount;
    }

    public String getEffectiveExpireTime() {
        return effectiveExpireTime;
    }

    public void setEffectiveExpireTime(String effectiveExpireTime) {
        this.effectiveExpireTime = effectiveExpireTime;
    }

    @Override
    public String toString() {
        return "HongBaoMessageEntity{" +
                "systemType='" + systemType + '\'' +
                ", distributeId='" + distributeId + '\'' +
                ", user='" + user + '\'' +
                ", accountType='" + accountType + '\'' +
                ", operateAmount='" + operateAmount + '\'' +
                ", effectiveExpireTime='" + effectiveExpireTime + '\'' +
                '}';
    }
}
