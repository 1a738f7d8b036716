/*
 * Holds a merchant's full profile: identifiers and names, a province, city, district and town plus
 * an address, contacts, description, opening hours, website, heat level, coordinates, images, tags
 * and trade category. The single constructor sets all twenty-six string fields together, and plain
 * getters and setters then read or replace them one at a time. No method combines, parses or
 * validates values. A caller that needs a full address, a numeric heat level or separate
 * coordinate numbers must build it from the raw strings.
 */
package com.gl365.android.merchant.entity;

/**
 * There is no no-argument constructor, so code that creates this class directly must supply all
 * twenty-six values, passing null for unknown ones.
 */
public class MerchantInformation {
    // 商家编号
    private String agentSn;
    // 商家名称
    private String agentName;
    // 商家简称
    private String agentShortName;
    // 省
    private String province;
    // 市
    private String city;
    // 区
    private String district;
    // 镇
    private String town;
    // 签约时间
    private String appenDate;
    // 通讯地址
    private String address;
    // 主管姓名
    private String agentMaster;
    // 主管电话
    private String agentMasterTel;
    // 签约代表名称
    private String InviteAgentSn;
    // 商家邮箱
    private String agentEmail;
    // 商家热线
    private String officeTel;
    // 文案联系人
    private String officeMan;
    // 商家简介
    private String agentDesc;
    // 乘车路线
    private String busLine;
    // 营业时间
    private String businessTime;
    // 官方网站
    private String companyHttp;
    // 热度等级
    private String hotLevel;
    // 商家坐标
    private String coordinates;
    // 商家形象图
    private String agentPic;
    // Logo图
    private String logoImage;
    // 商家特色
    private String special;
    // 商家标签
    private String agentLabel;
    // 商家行业
    private String catName;
    
    /**
     * Parameter order matches field order. Because every parameter is a String, swapping two of
     * the twenty-six compiles and silently stores values under the wrong names, so check call
     * sites against this list when fields are added or moved.
     */
    public MerchantInformation(String agentSn, String agentName,
            String agentShortName, String province, String city,
            String district, String town, String appenDate, String address,
            String agentMaster, String agentMasterTel, String inviteAgentSn,
            String agentEmail, String officeTel, String officeMan,
            String agentDesc, String busLine, String businessTime,
            String companyHttp, String hotLevel, String coordinates,
            String agentPic, String logoImage, String special,
            String agentLabel, String catName) {
        // Calls Object's constructor, which adds nothing to the implicit call; the order of the
        // assignments below does not affect the result.
        super();
        this.agentSn = agentSn;
        this.agentName = agentName;
        this.agentShortName = agentShortName;
        this.province = province;
        this.city = city;
        this.district = district;
        this.town = town;
        this.appenDate = appenDate;
        this.address = address;
        this.agentMaster = agentMaster;
        this.agentMasterTel = agentMasterTel;
        InviteAgentSn = inviteAgentSn;
        this.agentEmail = agentEmail;
        this.officeTel = officeTel;
        this.officeMan = officeMan;
        this.agentDesc = agentDesc;
        this.busLine = busLine;
        this.businessTime = businessTime;
        this.companyHttp = companyHttp;
        this.hotLevel = hotLevel;
        this.coordinates = coordinates;
        this.agentPic = agentPic;
        this.logoImage = logoImage;
        this.special = special;
        this.agentLabel = agentLabel;
        this.catName = catName;
    }

    public String getAgentSn() {
        return agentSn;
    }

    public void setAgentSn(String agentSn) {
        this.agentSn = agentSn;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getAgentShortName() {
        return agentShortName;
    }

    public void setAgentShortName(String agentShortName) {
        this.agentShortName = agentShortName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    /**
     * The signing date is returned as the raw string; no date format is enforced here.
     */
    public String getAppenDate() {
        return appenDate;
    }

    public void setAppenDate(String appenDate) {
        this.appenDate = appenDate;
    }

    /**
     * Holds the address text alone; province, city, district and town live in separate fields, and
     * this class never joins them.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAgentMaster() {
        return agentMaster;
    }

    public void setAgentMaster(String agentMaster) {
        this.agentMaster = agentMaster;
    }

    public String getAgentMasterTel() {
        return agentMasterTel;
    }

    public void setAgentMasterTel(String agentMasterTel) {
        this.agentMasterTel = agentMasterTel;
    }

    public String getInviteAgentSn() {
        return InviteAgentSn;
    }

    /**
     * Uses the same case-sensitive naming as the constructor: the lower-case parameter is assigned
     * to the upper-case field.
     */
    public void setInviteAgentSn(String inviteAgentSn) {
        InviteAgentSn = inviteAgentSn;
    }

    public String getAgentEmail() {
        return agentEmail;
    }

    public void setAgentEmail(String agentEmail) {
        this.agentEmail = agentEmail;
    }

    public String getOfficeTel() {
        return officeTel;
    }

    public void setOfficeTel(String officeTel) {
        this.officeTel = officeTel;
    }

    public String getOfficeMan() {
        return officeMan;
    }

    public void setOfficeMan(String officeMan) {
        this.officeMan = officeMan;
    }

    public String getAgentDesc() {
        return agentDesc;
    }

    public void setAgentDesc(String agentDesc) {
        this.agentDesc = agentDesc;
    }

    public String getBusLine() {
        return busLine;
    }

    public void setBusLine(String busLine) {
        this.busLine = busLine;
    }

    public String getBusinessTime() {
        return businessTime;
    }

    public void setBusinessTime(String businessTime) {
        this.businessTime = businessTime;
    }

    public String getCompanyHttp() {
        return companyHttp;
    }

    public void setCompanyHttp(String companyHttp) {
        this.companyHttp = companyHttp;
    }

    /**
     * The level is kept as text, so ordering merchants by it needs parsing first; string
     * comparison would put "10" before "9".
     */
    public String getHotLevel() {
        return hotLevel;
    }

    public void setHotLevel(String hotLevel) {
        this.hotLevel = hotLevel;
    }

    /**
     * Returned as one string; splitting it into separate values is left to the caller, since this
     * class assumes no separator.
     */
    public String getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(String coordinates) {
        this.coordinates = coordinates;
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

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public String getAgentLabel() {
        return agentLabel;
    }

    public void setAgentLabel(String agentLabel) {
        this.agentLabel = agentLabel;
    }

    /**
     * catName is the last constructor argument, so a constructor call that stops one value short
     * fails to compile rather than shifting fields.
     */
    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }
    
    
}
