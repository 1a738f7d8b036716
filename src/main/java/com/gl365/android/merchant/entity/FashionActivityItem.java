/*
 * Record for one activity entry. Every field is text except waitOrderTotalcount, which is a public
 * int that callers can also set directly.
 */
package com.gl365.android.merchant.entity;

public class FashionActivityItem {
	private String acsn;
	private String actitle;
	private String state; // 状态
	private String statename;
	private String acpic;
	/**
	 * acpersoncount, acfee, payercount and salerate are numeric values kept as strings. Sums,
	 * ratios and sorting need parsing, and a null or empty value must be handled first.
	 */
	private String acpersoncount;//已参与人数
	private String acfee;  //1:1费用
	private String payercount;//粉丝数量
	private String acdate;
	private String salerate;//销售比例
	/**
	 * As an int field, it defaults to 0 when never set. So a reading of 0 cannot tell "nothing
	 * waiting" apart from "not filled in".
	 */
	public int waitOrderTotalcount;
	
	public int getWaitOrderTotalcount() {
		return waitOrderTotalcount;
	}

	public void setWaitOrderTotalcount(int waitOrderTotalcount) {
		this.waitOrderTotalcount = waitOrderTotalcount;
	}

	/**
	 * With no other constructor declared, this behaves like the default one and leaves every
	 * String null and the count at 0.
	 */
	public FashionActivityItem(){}
	
	public void setAcsn(String acsn) {
		this.acsn = acsn;
	}

	public void setActitle(String actitle) {
		this.actitle = actitle;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setStatename(String statename) {
		this.statename = statename;
	}

	public void setAcpic(String acpic) {
		this.acpic = acpic;
	}

	public void setAcpersoncount(String acpersoncount) {
		this.acpersoncount = acpersoncount;
	}
	
	public void setAcfee(String acfee) {
		this.acfee = acfee;
	}

	public void setPayercount(String payercount) {
		this.payercount = payercount;
	}

	public void setAcdate(String acdate) {
		this.acdate = acdate;
	}

	public void setSalerate(String salerate) {
		this.salerate = salerate;
	}

	public String getAcsn() {
		return acsn;
	}

	public String getActitle() {
		return actitle;
	}

	public String getState() {
		return state;
	}

	public String getStatename() {
		return statename;
	}

	public String getAcpic() {
		return acpic;
	}

	public String getAcpersoncount() {
		return acpersoncount;
	}
	
	public String getAcfee() {
		return acfee;
	}

	public String getPayercount() {
		return payercount;
	}

	public String getAcdate() {
		return acdate;
	}

	public String getSalerate() {
		return salerate;
	}

	
}
