package com.gl365.android.merchant.service;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;

/**
 * 与服务器交互获取系统消息结果
 *
 */
public interface SystemMessageService 
{
	/**
	 * 与服务器交互执行获取系统消息的操作
	 * @param client 用于发送请求的HTTP客户端
	 * @param mContext 上下文
	 * @param handleSystemMessage 获取系统消息回调接口
	 */
	public void onGetSystemMessageByHttpPost(AsyncHttpClient client, Context mContext, 
			OnHandleSystemMessageCallBack handleSystemMessage);
}
