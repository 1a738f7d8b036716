/*
 * Record for one member comment on a merchant, with every field held as a String and reached
 * through plain accessors. Unlike ActionItem and ConsultItem, it does not implement Serializable,
 * so it cannot be passed through Java object serialization.
 */
package com.gl365.android.merchant.entity;

public class CommentItem {
	private String commentId;//评论编号
	private String agentSn;//经销商编号
	private String vipSn;//会员编号
	private String vipSnName;//评论人名称
	private String commentContent;//评论内容
	/**
	 * itemId and itemName are set separately, so a changed item id keeps its old name until
	 * setItemName is also called.
	 */
	private String itemId;//评论项编号
	private String itemName;//评论项名称
	/**
	 * The state code, its display name, its date and its operator are four independent fields. No
	 * setter touches another field.
	 */
	private String state;//状态
	private String stateName;//状态名称
	private String stateDate;//状态日期
	private String stateOpUser;//状态操作人
	/**
	 * The three rating fields are strings rather than numbers. Averaging or comparing them needs
	 * parsing, and null or empty values must be handled by the caller.
	 */
	private String commentService;//服务态度
	private String commentEnvironment;//环境
	private String commentPerformance;//专业素养
	
	/**
	 * The rating accessors come first, but like the rest they only store or return their own
	 * field.
	 */
	public String getCommentService() {
		return commentService;
	}
	public void setCommentService(String commentService) {
		this.commentService = commentService;
	}
	public String getCommentEnvironment() {
		return commentEnvironment;
	}
	public void setCommentEnvironment(String commentEnvironment) {
		this.commentEnvironment = commentEnvironment;
	}
	public String getCommentPerformance() {
		return commentPerformance;
	}
	public void setCommentPerformance(String commentPerformance) {
		this.commentPerformance = commentPerformance;
	}
	public String getCommentId() {
		return commentId;
	}
	public void setCommentId(String commentId) {
		this.commentId = commentId;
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
	public String getCommentContent() {
		return commentContent;
	}
	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}
	public String getItemId() {
		return itemId;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getStateName() {
		return stateName;
	}
	public void setStateName(String stateName) {
		this.stateName = stateName;
	}
	public String getStateDate() {
		return stateDate;
	}
	public void setStateDate(String stateDate) {
		this.stateDate = stateDate;
	}
	public String getStateOpUser() {
		return stateOpUser;
	}
	public void setStateOpUser(String stateOpUser) {
		this.stateOpUser = stateOpUser;
	}

	
}
