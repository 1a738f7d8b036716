/*
 * Carries a member's credit, pea and VIP name as strings, set together by the only constructor and
 * replaceable one at a time through setters; nothing here parses or checks the values.
 */
package com.gl365.android.merchant.entity;

public class MemberAsset {
    
    private String credit;
    private String pea;
    private String vipName;
    
    public MemberAsset(String credit, String pea, String vipName) {
        super();
        this.credit = credit;
        this.pea = pea;
        this.vipName = vipName;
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

    public String getVipName() {
        return vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }
    
    
}
