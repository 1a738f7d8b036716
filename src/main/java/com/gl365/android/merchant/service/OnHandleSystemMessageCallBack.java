package com.gl365.android.merchant.service;

/**
 * Callbacks for a system message request: one each for server result 0, 1 and -1, plus failure.
 */
public interface OnHandleSystemMessageCallBack 
{
	/**
	 * 从服务器获取系统消息的数据失败或服务器无对应的系统消息数据
	 */
	public void onHandleFail();
	
	/**
	 * 从服务器获取系统消息的数据成功返回的标记为result：0
	 * @param time 消息的显示时间
	 * @param desc 消息的描述内容
	 */
	public void onHandleSuccessWithReturnZero(String time, String desc); 
	
	/**
	 * 从服务器获取系统消息的数据成功返回的标记为result：1
	 * @param descript 当result为1时返回的描述
	 */
	public void onHandleSuccessWithReturnOne(String descript); 
	
	/**
	 * 从服务器获取系统消息的数据成功返回的标记为result：-1
	 * @param descript 当result为-1时返回的描述
	 */
	public void onHandleSuccessWithReturnMinus(String descript); 
}
