/*
 * Parses the JSON attachment of an instant-messaging system message. A null context or message
 * yields null. Otherwise the attachment must be a JSON object with string-readable type and body
 * keys, or a JSONException propagates to the caller.
 */
package com.gl365.android.merchant.serviceImpl;

import android.content.Context;

import com.gl365.android.merchant.service.SystemMsgJsonService;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.util.List;

import org.json.JSONObject;

public class SystemMsgJsonServiceImpl implements SystemMsgJsonService<List<SystemMessage>>
{
	@Override
	public List<SystemMessage> onParseSsystemtMsgJsonObkect(Context context, SystemMessage message) 
			throws Exception 
	{
		if (context == null || message == null) {
			return null;
		}
			
		String jsonStr = message.getAttach();
		String jsonString = new String(jsonStr);
		JSONObject objs = new JSONObject(jsonString);
		
		String type = objs.getString("type");
		String body = objs.getString("body");
	
		return null;
	}
}
