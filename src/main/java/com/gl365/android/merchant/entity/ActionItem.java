/*
 * Serializable record for one activity, with plain accessors around String fields. Dates, states
 * and flags are all kept as text, with no parsing or validation. Each state and availability value
 * comes with a separately stored name. Each setter writes only its own field, so a code and its
 * name can disagree unless the caller sets both.
 */
package com.gl365.android.merchant.entity;

import java.io.Serializable;

public class ActionItem implements Serializable{
	
	/**
	 * The fixed serialVersionUID keeps serialized forms compatible across recompiles. Changing it
	 * makes previously serialized instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 7334762087944747983L;
	private String actionId;//  活动编号
	private String agentSn;//  经销商编号
	private String actionTitle;//  活动标题
	private String actionContent;// 活动内容
	/**
	 * actionState and actionStateName are independent fields, so changing the state does not
	 * refresh the name shown with it.
	 */
	private String actionState;//  活动状态
	private String actionStateName;//  活动状态名称
	/**
	 * All dates are unparsed strings with no checked format. Ordering start against end, or
	 * checking that a date lies in range, needs parsing by the caller.
	 */
	private String actionStartDate;//  开始日期
	private String actionEndDate;//  结束日期
	private String actionStateDate;//  状态变更日期
	private String actionStateOpUser;//  状态变更人
	/**
	 * actionCanUse pairs with actionCanUseName, actionCanUseMan and actionCanUseDate. Like the
	 * state fields, none of them is updated when another one changes.
	 */
	private String actionCanUse;//  当前可用
	private String actionCanUseName;//  可用名称
	private String actionCanUseMan;//  可用人名
	private String actionCanUseDate;//  可用日期
	/**
	 * Each accessor below reads or writes exactly one field, with no null check. A null that is
	 * set is stored and returned unchanged.
	 */
	public String getActionId() {
		return actionId;
	}
	public void setActionId(String actionId) {
		this.actionId = actionId;
	}
	public String getAgentSn() {
		return agentSn;
	}
	public void setAgentSn(String agentSn) {
		this.agentSn = agentSn;
	}
	public String getActionTitle() {
		return actionTitle;
	}
	public void setActionTitle(String actionTitle) {
		this.actionTitle = actionTitle;
	}
	public String getActionContent() {
		return actionContent;
	}
	public void setActionContent(String actionContent) {
		this.actionContent = actionContent;
	}
	public String getActionState() {
		return actionState;
	}
	public void setActionState(String actionState) {
		this.actionState = actionState;
	}
	public String getActionStateName() {
		return actionStateName;
	}
	public void setActionStateName(String actionStateName) {
		this.actionStateName = actionStateName;
	}
	public String getActionStartDate() {
		return actionStartDate;
	}
	public void setActionStartDate(String actionStartDate) {
		this.actionStartDate = actionStartDate;
	}
	public String getActionEndDate() {
		return actionEndDate;
	}
	public void setActionEndDate(String actionEndDate) {
		this.actionEndDate = actionEndDate;
	}
	public String getActionStateDate() {
		return actionStateDate;
	}
	public void setActionStateDate(String actionStateDate) {
		this.actionStateDate = actionStateDate;
	}
	public String getActionStateOpUser() {
		return actionStateOpUser;
	}
	public void setActionStateOpUser(String actionStateOpUser) {
		this.actionStateOpUser = actionStateOpUser;
	}
	public String getActionCanUse() {
		return actionCanUse;
	}
	public void setActionCanUse(String actionCanUse) {
		this.actionCanUse = actionCanUse;
	}
	public String getActionCanUseName() {
		return actionCanUseName;
	}
	public void setActionCanUseName(String actionCanUseName) {
		this.actionCanUseName = actionCanUseName;
	}
	public String getActionCanUseMan() {
		return actionCanUseMan;
	}
	public void setActionCanUseMan(String actionCanUseMan) {
		this.actionCanUseMan = actionCanUseMan;
	}
	public String getActionCanUseDate() {
		return actionCanUseDate;
	}
	public void setActionCanUseDate(String actionCanUseDate) {
		this.actionCanUseDate = actionCanUseDate;
	}
	
	
}
