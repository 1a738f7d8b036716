/*
 * Feeds a chat ListView from a list of IMMessage and uses each message's type as the Android view
 * type. Type 0 rows use the received layout with the left avatar URL, and type 1 rows use the sent
 * layout with the right avatar URL. getView shows or hides a row's timestamp by comparing its time
 * with the previous message's time. refreshList replaces the whole list and scrolls to the last
 * row, while refreshListLast replaces it without scrolling.
 */
package com.gl365.android.merchant.ui.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gl365.android.merchant.BaseActivityInterface;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.constant.Constant;
import com.gl365.android.merchant.entity.IMMessage;
import com.gl365.android.merchant.utils.DateUtilDFS;
import com.gl365.android.merchant.utils.ImageUtil;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.widget.SuperPullAndLoadRefreshListView;
import com.gl365.android.merchant.widget.XRoundImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatMsgAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Display string of the time computed in the most recent getView call.
	 */
	private String mtime ;
	private Context context;

	private List<IMMessage> message_pool;	//消息列表
	private static final int RECEIVER_MSG = 0;
	private static final int SEND_MSG = 1;
	
	private String url_left;
	private String url_right;
	/**
	 * Whole minutes between the message being bound and the one before it; this value is kept
	 * across getView calls and is recomputed only for positions above 0.
	 */
	private long min;
	private final static int TYPE_SIZE = 5;	//总共有5种布局的item
	private SuperPullAndLoadRefreshListView listView;
	private BaseActivityInterface activityInterface;
	
	public ChatMsgAdapter(BaseActivityInterface activityInterface,List<IMMessage> pool,SuperPullAndLoadRefreshListView listView, String url_left, String url_right) {
		this.activityInterface = activityInterface;
		context = activityInterface.getContext();
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
			if(null==pool){
				message_pool = new ArrayList<IMMessage>();
			}
			else{
				this.message_pool = pool;
			}
		this.listView = listView;
		this.url_left = url_left;
		this.url_right = url_right;
	}
	//刷新聊天列表数据
	public void refreshList(List<IMMessage> msgPool){
		this.message_pool = msgPool;
		notifyDataSetChanged();
		// msgPool must not be null because its size is read here to select the last row.
		listView.setSelection(msgPool.size()-1);
		OALog.e(OALog.getTag(),"---------------看看信息来的时候有没有走-------------------");
	}
	//刷新聊天列表数据
	public void refreshListLast(List<IMMessage> msgPool){
		this.message_pool = msgPool;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return (message_pool == null) ? 0 : message_pool.size();		
	}

	@Override
	public IMMessage getItem(int position) {
		return message_pool.get(position);		
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The message type is returned unchanged, so it must lie between 0 and
		// getViewTypeCount()-1 as ListView requires; getView builds a layout only for 0 and 1.
		return	message_pool.get(position).getMsgType();
		
	}
	
	@Override
	public int getViewTypeCount() {
		return TYPE_SIZE;    //总共有5种布局
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder v=null;
		int type = getItemViewType(position);
		// Layout and holder fields depend on the type, and ListView recycles views by type, so a
		// recycled view already holds the matching holder.
		if(convertView == null){
			switch (type) {	
			case RECEIVER_MSG:
				convertView=inflater.inflate(R.layout.row_received_message, parent, false);
				v =new ViewHolder();
				v.msg = (TextView) convertView.findViewById(R.id.tv_chatcontent);
				v.iv_userhead = (XRoundImageView)convertView.findViewById(R.id.iv_userhead);
				v.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
				v.iv_userhead.setType(1);
				v.iv_userhead.setBorderRadius(4);
				convertView.setTag(v);
				break;
				
			case SEND_MSG:
				convertView=inflater.inflate(R.layout.row_sent_message, parent, false);
				v =new ViewHolder();
				v.msg = (TextView) convertView.findViewById(R.id.tv_chatcontentme);
				v.iv_userheadme = (XRoundImageView)convertView.findViewById(R.id.iv_userheadme);
				v.timestampme = (TextView) convertView.findViewById(R.id.timestampme);
				v.iv_userheadme.setType(1);
				v.iv_userheadme.setBorderRadius(4);
				convertView.setTag(v);
				break;
			default:
				break;	
			}	
		}
		else{
			v=(ViewHolder) convertView.getTag();
		}
		
		IMMessage chatMsg = message_pool.get(position);		
		String CMsg = chatMsg.getContent();
		
		String timeString = chatMsg.getTime().trim();
		
		Date date = DateUtilDFS.stringToShortDate(timeString);
		mtime = DateUtilDFS.getTimeDisplay(date);
		// For every row after the first, the gap to the previous message is found in whole minutes
		// by integer division: times of 10:00:00 and 10:07:30 give 450000 ms, so min is 7, and a
		// gap of 4 min 59 s gives 4.
		if(position >= 1){
			IMMessage chatMsgTime1 = message_pool.get(position);
			IMMessage chatMsgTime2 = message_pool.get(position-1);
			String timeString1 = chatMsgTime1.getTime();
			String timeString2 = chatMsgTime2.getTime();
			Date date1 = DateUtilDFS.stringToShortDate(timeString1);
			Date date2 = DateUtilDFS.stringToShortDate(timeString2);
			long msgTimeD = date1.getTime();
			long itemTimeD = date2.getTime();
			long delayTime = msgTimeD-itemTimeD;
			min = delayTime/(60 * 1000);
		}  
		switch (type) {
		//接受消息
		case RECEIVER_MSG:
			v.msg.setText(CMsg);
			// The timestamp shows on the first row or when at least 5 minutes separate this
			// message from the previous one; otherwise it is hidden but its text is still set. In
			// the example above, 7 shows it and 4 hides it.
			if(position == 0){
				v.timestamp.setText(mtime);
				v.timestamp.setVisibility(View.VISIBLE);
			}
			else if(min >= 5){
				v.timestamp.setText(mtime);
				v.timestamp.setVisibility(View.VISIBLE);
			}else{
				v.timestamp.setText(mtime);
				v.timestamp.setVisibility(View.GONE);
			}		
			// The left avatar path is built with the flag true, and the right one in the send
			// branch uses false.
			String urlss= ImageUtil.createImagePath(url_left, Constant.screen_type, true);
			activityInterface.displayImageXRoundRect(urlss, v.iv_userhead);
			break;
		 //发送消息	
		case SEND_MSG:
			v.msg.setText(CMsg);	
			if(position == 0){
				v.timestampme.setText(mtime);
				v.timestampme.setVisibility(View.VISIBLE);
			}
			else if(min >= 5){
				v.timestampme.setText(mtime);
				v.timestampme.setVisibility(View.VISIBLE);
			}else{
				v.timestampme.setText(mtime);
				v.timestampme.setVisibility(View.GONE);
			}
			String urls= ImageUtil.createImagePath(url_right, Constant.screen_type, false);
			activityInterface.displayImageXRoundRect(urls, v.iv_userheadme);
			break;
		default:
			break;
		}

		return convertView;
	}
	
	class ViewHolder{
		XRoundImageView  iv_userhead,iv_userheadme;
		TextView msg,timestamp,timestampme;
				
	}
	
	
	}
