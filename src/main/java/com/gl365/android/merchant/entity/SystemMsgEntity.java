/*
 * A mutable record of one system push message as a row of its table, with strings for the text
 * fields and ints for the status and message kind; setters store values as given.
 */
package com.gl365.android.merchant.entity;

/**
 * 系统推送消息(im_push表的一行)。
 */
public class SystemMsgEntity {
	private String title;	// 标题
	private String content;	// 内容
	private String time;	// 时间
	/**
	 * An int, so a record never set reads as 0; this class gives no meaning to the values.
	 */
	private int states;	// 状态
	private String longstring;	// 原始消息
	private String tradetype;	// 交易类型
	private int infotype;	// 消息类型

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getStates() {
		return states;
	}

	public void setStates(int states) {
		this.states = states;
	}

	public String getLongstring() {
		return longstring;
	}

	public void setLongstring(String longstring) {
		this.longstring = longstring;
	}

	public void setTradetype(String tradetype) {
		this.tradetype = tradetype;
	}

	public void setInfotype(int infotype) {
		this.infotype = infotype;
	}
}
