/*
 * A plain mutable record of one message in the local chat history, seen from this side of the
 * conversation. Every field has a getter and setter that store and return the value as given, with
 * no checks, so nulls and any int for the direction pass through unchanged.
 */
package com.gl365.android.merchant.entity;

/**
 * 聊天消息(本地聊天记录)。msgType：0收到，1发出。
 */
public class IMMessage {
	private int msgType;	// 0收到，1发出
	private String fromSubJid;	// 对方jid
	private String content;	// 内容
	private String time;	// 时间yyyy-MM-dd HH:mm:ss
	private String nick;	// 对方昵称
	private String photoid;	// 对方头像

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getFromSubJid() {
		return fromSubJid;
	}

	public void setFromSubJid(String fromSubJid) {
		this.fromSubJid = fromSubJid;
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

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getPhotoid() {
		return photoid;
	}

	public void setPhotoid(String photoid) {
		this.photoid = photoid;
	}
}
