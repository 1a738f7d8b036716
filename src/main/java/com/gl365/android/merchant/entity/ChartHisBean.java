/*
 * Exposes one recent-chat entry through getters only; it has no setters and no constructor with
 * arguments.
 */
package com.gl365.android.merchant.entity;

/**
 * 最近聊天的一项：对方、昵称、头像、最后一条内容与时间、未读条数。
 */
public class ChartHisBean {
	private String from;	// 对方jid
	private String nick;	// 昵称
	private String photoid;	// 头像
	private String content;	// 最后一条内容
	private String noticeTime;	// 最后一条的时间
	/**
	 * Unboxing a null here throws NullPointerException, so check it before using it as an int.
	 */
	private Integer noticeSum;	// 未读条数，可为null

	public String getFrom() {
		return from;
	}

	public String getNick() {
		return nick;
	}

	public String getPhotoid() {
		return photoid;
	}

	public String getContent() {
		return content;
	}

	public String getNoticeTime() {
		return noticeTime;
	}

	public Integer getNoticeSum() {
		return noticeSum;
	}
}
