/*
 * Holds one red-packet record: the fields of HongBaoMessageEntity except systemType, plus a string
 * _id. The class has only getters, setters and a toString that prints every field.
 */
package com.gl365.android.merchant.entity;

public class HongBaoCallbackEntity {
    /**
     * Named like the [_id] primary-key column of the helper's tables, but declared as a String
     * rather than a number.
     */
    private String _id;
    private String distributeId;//	后台消息id
    private String user;//	分享传递的用户手机号
    private String accountType;//	发放类型
    private String operateAmount;//	线下卡为购买数量，兑现365为购买金额
    private String effectiveExpireTime;//	兑现365与线下卡过期时间

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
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

    public String getOperateAmount() {
        return operateAmount;
    }

    public void setOperateAmount(String operateAmount) {
        this.operateAmount = operateAmount;
    }

    public String getEffectiveExpireTime() {
        return effectiveExpireTime;
    }

    public void setEffectiveExpireTime(String effectiveExpireTime) {
        this.effectiveExpireTime = effectiveExpireTime;
    }

    @Override
    public String toString() {
        // The output includes user, which per its field comment is a phone number, so anything
        // that logs this object records that number.
        return "HongBaoCallbackEntity{" +
                "_id='" + _id + '\'' +
                ", distributeId='" + distributeId + '\'' +
                ", user='" + user + '\'' +
                ", accountType='" + accountType + '\'' +
                ", operateAmount='" + operateAmount + '\'' +
                ", effectiveExpireTime='" + effectiveExpireTime + '\'' +
                '}';
    }
}
