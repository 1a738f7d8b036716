/*
 * Holds a merchant summary as strings: names, images, credit and pea price, member count, totals
 * and rates. There are two constructors: a full load of fourteen values and a short load of five
 * image, member-count and total fields. After the short one, agentName, agentCredit,
 * agentPeaPrice, result, descript, sumIntegral, sumMoney, saleRate and YHDPayDisRate stay null
 * until set. Getters and setters read and write single fields with no parsing.
 */
package com.gl365.android.merchant.entity;

public class MerchantInfoEntry {
	
     private String agentName;
	 
     private String agentPic;//商家形象大图
     private String logoImage;
     private String agentCredit;
     private String agentPeaPrice;
     private String countVip;
     /**
      * Stored as received; the class gives it no meaning and runs no status check on it.
      */
     private String result;
     private String descript;
     private String sumIntegral;
     private String sumMoney;
     private String glSumIntegral;
     private String glldMoney;
     /**
      * A rate kept as text, so any percentage arithmetic requires parsing by the caller.
      */
     private String saleRate;
     
     /**
      * Unlike the other fields, this name starts with an upper-case letter; the setter below
      * depends on this to tell the field from its parameter.
      */
     private String YHDPayDisRate;

    /**
     * Parameters follow field order and are all Strings, so a swapped argument compiles and lands
     * in the wrong field.
     */
    public MerchantInfoEntry(String agentName, String agentPic, String logoImage,
            String agentCredit, String agentPeaPrice, String countVip,
            String result, String descript, String sumIntegral, String sumMoney,
            String glSumIntegral, String glldMoney, String saleRate, String YHDPayDisRate) {
        super();
        this.agentName = agentName;
        this.agentPic = agentPic;
        this.logoImage = logoImage;
        this.agentCredit = agentCredit;
        this.agentPeaPrice = agentPeaPrice;
        this.countVip = countVip;
        this.result = result;
        this.descript = descript;
        this.sumIntegral = sumIntegral;
        this.sumMoney = sumMoney;
        this.glSumIntegral = glSumIntegral;
        this.glldMoney = glldMoney;
        this.saleRate = saleRate;
        this.YHDPayDisRate = YHDPayDisRate;
    }

    /**
     * Parameter order here is agentPic, logoImage, countVip, glSumIntegral, glldMoney. A caller
     * that reads any other field gets null, not an empty string.
     */
    public MerchantInfoEntry(String agentPic, String logoImage, String countVip, String glSumIntegral,
            String glldMoney) {
        super();
        this.agentPic = agentPic;
        this.logoImage = logoImage;
        this.countVip = countVip;
        this.glSumIntegral = glSumIntegral;
        this.glldMoney = glldMoney;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getAgentPic() {
        return agentPic;
    }

    public void setAgentPic(String agentPic) {
        this.agentPic = agentPic;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public void setLogoImage(String logoImage) {
        this.logoImage = logoImage;
    }

    public String getAgentCredit() {
        return agentCredit;
    }

    public void setAgentCredit(String agentCredit) {
        this.agentCredit = agentCredit;
    }

    public String getAgentPeaPrice() {
        return agentPeaPrice;
    }

    public void setAgentPeaPrice(String agentPeaPrice) {
        this.agentPeaPrice = agentPeaPrice;
    }

    public String getCountVip() {
        return countVip;
    }

    public void setCountVip(String countVip) {
        this.countVip = countVip;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getSumIntegral() {
        return sumIntegral;
    }

    public void setSumIntegral(String sumIntegral) {
        this.sumIntegral = sumIntegral;
    }

    public String getSumMoney() {
        return sumMoney;
    }

    public void setSumMoney(String sumMoney) {
        this.sumMoney = sumMoney;
    }

    public String getGlSumIntegral() {
        return glSumIntegral;
    }

    public void setGlSumIntegral(String glSumIntegral) {
        this.glSumIntegral = glSumIntegral;
    }

    public String getGlldMoney() {
        return glldMoney;
    }

    public void setGlldMoney(String glldMoney) {
        this.glldMoney = glldMoney;
    }

    public String getSaleRate() {
        return saleRate;
    }

    public void setSaleRate(String saleRate) {
        this.saleRate = saleRate;
    }

    public String getYHDPayDisRate() {
        return YHDPayDisRate;
    }

    public void setYHDPayDisRate(String yHDPayDisRate) {
        // No this. is needed because the parameter starts with a lower-case y. Renaming it to
        // YHDPayDisRate would make this line assign the parameter to itself and leave the field
        // unchanged.
        YHDPayDisRate = yHDPayDisRate;
    }

    
 }
