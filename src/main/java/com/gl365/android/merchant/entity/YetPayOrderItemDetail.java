/*
 * Holds one goods line of an order: name, amount, quantity, total amount and image, all as strings
 * with plain accessors. Nothing here computes goodTotalPrice from goodMoney and goodNumber, so the
 * caller must set it. Any field left unset returns null.
 */
package com.gl365.android.merchant.entity;

public class YetPayOrderItemDetail {
    private String goodName;//商品名称
    private String goodMoney;//商品金额
    private String goodNumber;//商品数量
    private String goodTotalPrice;//商品总金额
    private String goodImage;//商品图

    public String getGoodImage() {
        return goodImage;
    }

    public void setGoodImage(String goodImage) {
        this.goodImage = goodImage;
    }

    public void setGoodMoney(String goodMoney) {
        this.goodMoney = goodMoney;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public void setGoodNumber(String goodNumber) {
        this.goodNumber = goodNumber;
    }

    public void setGoodTotalPrice(String goodTotalPrice) {
        this.goodTotalPrice = goodTotalPrice;
    }

    public String getGoodMoney() {
        return goodMoney;
    }

    public String getGoodName() {
        return goodName;
    }

    public String getGoodNumber() {
        return goodNumber;
    }

    public String getGoodTotalPrice() {
        return goodTotalPrice;
    }
}
