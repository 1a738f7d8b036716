/*
 * Describes the signed-in merchant: login and shop identity, display data, two float rates,
 * openfire login settings and four unread-message counters. The long constructor sets every field;
 * the short one sets only the user id, and the rest must be filled later through setters. getJid
 * builds a chat address by appending "@" and Constant.SERVER_NAME to the user name, and toString
 * prints a subset of the fields.
 */
package com.gl365.android.merchant.entity;

import android.text.TextUtils;

import com.gl365.android.merchant.constant.Constant;

public class MerchantEntry {
    //登录用户名
    private String userName;
    //商家编号
    private String agentSn;
    //商家名称
    private String agentName;
    //商家标识
    private String role;
    //关注该商家的人数
    private String fansnum;
    
    private String agentLogo;
    private String userId;
    /**
     * These are primitive floats, so they read 0.0 rather than null when the user-id-only
     * constructor is used.
     */
    private float buyCreditRate;
    private float changeRate;
    private String spaceStyle;
    private String spaceControlType;
    //openfire登陆规则
    private String openfireRule;
    //openfire登陆密码
    private String openfirePwd;
    //系统消息数量
    private int sysinfocount;
    //交易提醒数量
    private int transinfocount;
    //日常消息数量
    private int acinfocount;
    //新会员数量
    private int fansinfocount;
    
    /**
     * Parameter order differs from field order: userId comes after fansnum and before agentLogo,
     * and the two floats follow agentLogo. Callers must match this signature rather than the field
     * list. Strings are stored as given, with no null or empty checks.
     */
    public MerchantEntry(String userName, String agentSn, String agentName,
            String role, String fansnum, String userId, String agentLogo,
            float buyCreditRate, float changeRate, String spaceStyle,
            String spaceControlType, String openfireRule, String openfirePwd, int sysinfocount, int transinfocount, int acinfocount, int fansinfocount) {
        super();
        this.userName = userName;
        this.agentSn = agentSn;
        this.agentName = agentName;
        this.role = role;
        this.fansnum = fansnum;
        this.userId = userId;
        this.agentLogo = agentLogo;
        this.buyCreditRate = buyCreditRate;
        this.changeRate = changeRate;
        this.spaceStyle = spaceStyle;
        this.spaceControlType = spaceControlType;
        this.openfireRule = openfireRule;
        this.openfirePwd = openfirePwd;
        this.sysinfocount = sysinfocount;
        this.transinfocount = transinfocount;
        this.acinfocount = acinfocount;
        this.fansinfocount = fansinfocount;
    }

    /**
     * The four counter setters accept any int, negatives included, with no bounds check; the short
     * constructor leaves all four at 0.
     */
    public void setSysinfocount(int sysinfocount) {
		this.sysinfocount = sysinfocount;
	}

	public void setTransinfocount(int transinfocount) {
		this.transinfocount = transinfocount;
	}

	public void setAcinfocount(int acinfocount) {
		this.acinfocount = acinfocount;
	}


	public void setFansinfocount(int fansinfocount) {
		this.fansinfocount = fansinfocount;
	}


	public int getSysinfocount() {
		return sysinfocount;
	}

	public int getTransinfocount() {
		return transinfocount;
	}

	public int getAcinfocount() {
		return acinfocount;
	}

	public int getFansinfocount() {
		return fansinfocount;
	}

	/**
	 * Sets only userId. All other strings stay null, the rates 0.0 and the counters 0, so getJid
	 * returns null until setUserName is called.
	 */
	public MerchantEntry(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Leaves out agentLogo, both rates and the four counters, and labels openfireRule as
        // openfireRules in the output.
        return "MerchantEntry [userName=" + userName + ", agentSn=" + agentSn
                + ", agentName=" + agentName + ", role=" + role + ", fansnum=" + fansnum
                + ", spaceStyle=" + spaceStyle + ", spaceControlType=" + spaceControlType
                + ", userId=" + userId + ", openfireRules=" + openfireRule
                + ", openfirePwd=" + openfirePwd + "]";
    }

    public String getSpaceStyle() {
        return spaceStyle;
    }

    public void setSpaceStyle(String spaceStyle) {
        this.spaceStyle = spaceStyle;
    }

    public String getSpaceControlType() {
        return spaceControlType;
    }

    public void setSpaceControlType(String spaceControlType) {
        this.spaceControlType = spaceControlType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getJid() {
        // For userName "abc" this returns "abc@" followed by Constant.SERVER_NAME; null or "" is
        // returned unchanged, so callers can get null or an empty string back.
        return !TextUtils.isEmpty(userName) ? userName + "@" + Constant.SERVER_NAME : userName;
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

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * The accessor pair is named FansNum while the field is fansnum, and the value is a string,
     * not a number.
     */
    public String getFansNum() {
        return fansnum;
    }

    public void setFansNum(String fansnum) {
        this.fansnum = fansnum;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAgentLogo() {
        return agentLogo;
    }

    public void setAgentLogo(String agentLogo) {
        this.agentLogo = agentLogo;
    }

    public float getBuyCreditRate() {
        return buyCreditRate;
    }

    public void setBuyCreditRate(float buyCreditRate) {
        this.buyCreditRate = buyCreditRate;
    }

    public float getChangeRate() {
        return changeRate;
    }

    public void setChangeRate(float changeRate) {
        this.changeRate = changeRate;
    }

    public String getOpenfireRule() {
        return openfireRule;
    }

    public void setOpenfireRule(String openfireRule) {
        this.openfireRule = openfireRule;
    }

    public String getOpenfirePwd() {
        return openfirePwd;
    }

    public void setOpenfirePwd(String openfirePwd) {
        this.openfirePwd = openfirePwd;
    }
}
