/*
 * A mutable record of one chat message used while the service is not opened; every field has a
 * plain getter and setter with no checks or conversion.
 */
package com.gl365.android.merchant.entity;

/**
 * 未开通服务时的聊天消息。msgType：0收到，1发出。
 */
public class IsNotServiceIMMsgEntity {
	private String msg_from;	// 对方jid
	private int msgType;	// 0收到，1发出
	private String content;	// 内容
	private String createdate;	// 时间
	/**
	 * Both avatars are stored on every message, whatever its direction; nothing here picks one by
	 * msgType.
	 */
	private String senderico;	// 发送者头像
	private String receiverico;	// 接收者头像

	public String getMsg_from() {
		return msg_from;
	}

	public void setMsg_from(String msg_from) {
		this.msg_from = msg_from;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getSenderico() {
		return senderico;
	}

	public void setSenderico(String senderico) {
		this.senderico = senderico;
	}

	public String getReceiverico() {
		return receiverico;
	}

	public void setReceiverico(String receiverico) {
		this.receiverico = receiverico;
	}
}
