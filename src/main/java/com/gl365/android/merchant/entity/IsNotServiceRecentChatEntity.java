/*
 * A mutable summary row of one recent conversation used while the service is not opened, held as
 * plain strings with matching getters and setters.
 */
package com.gl365.android.merchant.entity;

/**
 * 未开通服务时的最近聊天。
 */
public class IsNotServiceRecentChatEntity {
	private String fromSubJid;	// 对方jid
	private String nick;	// 昵称
	/**
	 * Kept as text, so a caller must parse it before counting with it; null or non-numeric values
	 * are stored as given.
	 */
	private String num;	// 条数
	private String photoid;	// 头像
	private String content;	// 最后一条内容
	private String time;	// 时间

	public String getFromSubJid() {
		return fromSubJid;
	}

	public void setFromSubJid(String fromSubJid) {
		this.fromSubJid = fromSubJid;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getPhotoid() {
		return photoid;
	}

	public void setPhotoid(String photoid) {
		this.photoid = photoid;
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
}
