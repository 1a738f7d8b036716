/*
 * Saves one outgoing broadcast message as a local chat record for each listed recipient, off the
 * main thread. doInBackground delegates to saveBatchMsg, which returns 0 when every recipient was
 * stored and 5 on empty input or any exception. onPostExecute then runs on the main thread: for 0
 * it stores a success flag and posts a saved event, and for 5 it only logs. All records from one
 * run share a single timestamp.
 */
package com.gl365.android.merchant.task;

import android.content.Context;
import android.os.AsyncTask;

import com.gl365.android.merchant.datamanager.FriendInfoManager;
import com.gl365.android.merchant.datamanager.MessageManager;
import com.gl365.android.merchant.entity.EventHandle;
import com.gl365.android.merchant.entity.IMMessage;
import com.gl365.android.merchant.utils.DateUtilDFS;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.utils.SPUtils;
import com.gl365.android.merchant.utils.UtilsDemo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BatchMsgSaveTask extends AsyncTask<String, Integer, Integer> 
{
	private Context context;
	/**
	 * The constructor replaces this list, so it can be null; saveBatchMsg treats null and empty
	 * alike.
	 */
	private List<String> list = new ArrayList<>();
	private String batchMsg = null;
	
	public BatchMsgSaveTask(Context context, List<String> batchUserNames, String sayToAllMsg) {
		this.context = context;
		this.list = batchUserNames;
		this.batchMsg = sayToAllMsg;
	}
	  
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String... arg0) 
	{
		// Arguments passed to execute are ignored; all input comes from the constructor.
		return saveBatchMsg();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		
	}

	@Override
	protected void onPostExecute(Integer result) 
	{
		// saveBatchMsg produces only 0 and 5, and the Integer is unboxed for the switch.
		switch (result) 
		{
		case 0: 
			SPUtils.put(context, 
					"isSaveBatchMsgOK", 
					"success", 
					"order_fragment");
			EventBus.getDefault().post(new EventHandle("event_bus_savemsgok_glmerchant"));
			break;
		case 5: 
			OALog.e(OALog.getTag(), "----------保存群发信息失败---------------");
			break;
		}
		super.onPostExecute(result);
	}

	private Integer saveBatchMsg() 
	{
		try {
			if (list == null || list.isEmpty()) 
			{
				return 5;
			}
			
			// Taken once before the loop so every recipient's record carries the same time.
			String time = DateUtilDFS.getStandardDateTime(); 
			
			try {
				for (int i = 0; i < list.size(); i++) {
					String userName = list.get(i);
					IMMessage imMessage = new IMMessage();
					imMessage.setMsgType(1);
					imMessage.setFromSubJid(userName);
					imMessage.setContent(batchMsg); 
					imMessage.setTime(time);
					
					// The record keeps the raw entry as its sender id, while nickname and photo
					// are looked up by the username derived from it.
					String username = UtilsDemo.getJidToUsername(userName);
					String nickname = FriendInfoManager.getInstance(context).getNicknameByUsername(username);
					imMessage.setNick(nickname);
					
					String photoidUrl = FriendInfoManager.getInstance(context).getPhotoidByUsername(username);
					imMessage.setPhotoid(photoidUrl);
					
					// Each message goes into both the recent-chat list and the chat history. A
					// failure on any recipient aborts the loop with 5, and recipients handled
					// before it stay saved.
					MessageManager.getInstance(context).saveRecentChat(imMessage);
					MessageManager.getInstance(context).saveChatMessage(imMessage);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return 5;
			}
			
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 5;
		}
	}

}
