/*
 * Pairs a merchant's credit and pea values as strings, both given to the constructor and
 * changeable through setters, with no parsing or validation.
 */
package com.gl365.android.merchant.entity;

public class MerchantAsset {
    
    private String credit;
    private String pea;
    
    public MerchantAsset(String credit, String pea) {
        super();
        this.credit = credit;
        this.pea = pea;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getPea() {
        return pea;
    }

    public void setPea(String pea) {
        this.pea = pea;
    }
    
    
}
