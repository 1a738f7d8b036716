/*
 * Rebate record made of five public String fields with matching accessors. Code may read a field
 * directly or through its getter and see the same value.
 */
package com.gl365.android.merchant.entity;

public class FashionRebateItem {
	public String requstid;
	public String flowid;
	/**
	 * salerate, basesalerate and begsalemoney are numeric text. Any rate or threshold arithmetic
	 * must parse them and deal with null or empty values first.
	 */
	public String salerate;
	public String begsalemoney;
	public String basesalerate;
	
	public String getBasesalerate() {
		return basesalerate;
	}

	public String getRequstid() {
		return requstid;
	}

	public void setBasesalerate(String basesalerate) {
		this.basesalerate = basesalerate;
	}

	public void setRequstid(String requstid) {
		this.requstid = requstid;
	}

	public String getFlowid() {
		return flowid;
	}

	public void setFlowid(String flowid) {
		this.flowid = flowid;
	}

	public String getSalerate() {
		return salerate;
	}

	public void setSalerate(String salerate) {
		this.salerate = salerate;
	}

	public String getBegsalemoney() {
		return begsalemoney;
	}

	public void setBegsalemoney(String begsalemoney) {
		this.begsalemoney = begsalemoney;
	}
	
	
}
