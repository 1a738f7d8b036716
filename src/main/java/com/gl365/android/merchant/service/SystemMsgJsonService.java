package com.gl365.android.merchant.service;

import android.content.Context;

import com.netease.nimlib.sdk.msg.model.SystemMessage;

/**
 * T is the parsed result type chosen by the implementation.
 */
public interface SystemMsgJsonService<T>
{
	/**
	 * 解析系统自定义消息体的Json风格内容
	 * @param context 上下文
	 * @param message 系统自定义消息内容
	 * @throws Exception 
	 */
	public T onParseSsystemtMsgJsonObkect(Context context, SystemMessage message) throws Exception;
}
