/*
 * Serializable record for one user consultation and its reply, with plain accessors over String
 * fields. The reply date, reply user and reply content are separate fields. Nothing here ties them
 * to the consultation state, so a caller that records a reply must set each of them itself.
 */
package com.gl365.android.merchant.entity;

import java.io.Serializable;

public class ConsultItem implements Serializable{
	
	/**
	 * The fixed serialVersionUID keeps existing serialized instances readable after recompiling.
	 * Changing it causes InvalidClassException on deserialization.
	 */
	private static final long serialVersionUID = 149473056408699082L;
	private String consultId;//  咨询编号
	private String agentSn;//  商户编号
	private String vipSn;//  用户编号
	private String vipSnName;//  用户名称
	private String consultContent;//  咨询内容
	/**
	 * consultState and consultStateName are not kept in sync. Updating the state leaves the old
	 * name until it is set too.
	 */
	private String consultState;//  状态
	private String consultStateName;//  状态名
	/**
	 * All dates are unparsed text, so any ordering between the operation date and the reply date
	 * must be parsed and checked elsewhere.
	 */
	private String consultOpdate;//  操作日期
	private String consultReplyDate;//  回复日期
	private String consultReplyUser;//  回复人
	private String consultReplyContent;//  回复内容
	public String getConsultId() {
		return consultId;
	}
	public void setConsultId(String consultId) {
		this.consultId = consultId;
	}
	public String getAgentSn() {
		return agentSn;
	}
	public void setAgentSn(String agentSn) {
		this.agentSn = agentSn;
	}
	public String getVipSn() {
		return vipSn;
	}
	public void setVipSn(String vipSn) {
		this.vipSn = vipSn;
	}
	public String getVipSnName() {
		return vipSnName;
	}
	public void setVipSnName(String vipSnName) {
		this.vipSnName = vipSnName;
	}
	public String getConsultContent() {
		return consultContent;
	}
	public void setConsultContent(String consultContent) {
		this.consultContent = consultContent;
	}
	public String getConsultStateName() {
		return consultStateName;
	}
	public void setConsultStateName(String consultStateName) {
		this.consultStateName = consultStateName;
	}
	public String getConsultState() {
		return consultState;
	}
	public void setConsultState(String consultState) {
		this.consultState = consultState;
	}
	public String getConsultOpdate() {
		return consultOpdate;
	}
	public void setConsultOpdate(String consultOpdate) {
		this.consultOpdate = consultOpdate;
	}
	public String getConsultReplyDate() {
		return consultReplyDate;
	}
	public void setConsultReplyDate(String consultReplyDate) {
		this.consultReplyDate = consultReplyDate;
	}
	public String getConsultReplyUser() {
		return consultReplyUser;
	}
	public void setConsultReplyUser(String consultReplyUser) {
		this.consultReplyUser = consultReplyUser;
	}
	public String getConsultReplyContent() {
		return consultReplyContent;
	}
	public void setConsultReplyContent(String consultReplyContent) {
		this.consultReplyContent = consultReplyContent;
	}

	
}
