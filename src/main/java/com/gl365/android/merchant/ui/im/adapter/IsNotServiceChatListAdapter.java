/*
 * Feeds a chat ListView from a message list that the adapter holds by reference, so callers can
 * replace it or change it in place. getItemViewType returns each message's type, and ListView uses
 * it to hand getView a recycled row of the same kind; a ViewHolder stored in the row's tag keeps
 * its child views. getView parses this row's creation date into the label text, and the previous
 * row's date into the gap in minutes that decides whether the label shows. It loads the avatar
 * through the activity interface. The fields min and mtime carry values from one step of getView
 * to the next within a single call.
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
import com.gl365.android.merchant.entity.IsNotServiceIMMsgEntity;
import com.gl365.android.merchant.utils.DateUtilDFS;
import com.gl365.android.merchant.utils.ImageUtil;
import com.gl365.android.merchant.widget.XRoundImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Chat-row adapter. Each message's type picks the received (left) or sent (right) layout. A
 * timestamp shows above the first row, and above any later row whose whole gap from the previous
 * row is five minutes or more.
 */
public class IsNotServiceChatListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Held by reference and never copied, so caller edits reach the adapter; getCount treats null
	 * as empty.
	 */
	private List<IsNotServiceIMMsgEntity> message_pool;

	private BaseActivityInterface activityInterface;
	private Context context;
	private static final int TYPE_SIZE = 6;// 分6种

	/**
	 * A null items list becomes an empty ArrayList, so appendDataCollection and getCount work on a
	 * new adapter.
	 */
	public IsNotServiceChatListAdapter(BaseActivityInterface activityInterface, List<IsNotServiceIMMsgEntity> items) {

		this.activityInterface = activityInterface;
		context = activityInterface.getContext();
		mInflater = LayoutInflater.from(context);
		if (items == null) {
			message_pool = new ArrayList<IsNotServiceIMMsgEntity>();
		} else {
			message_pool = items;
		}
	}

	// 刷新
	public void refreshList(List<IsNotServiceIMMsgEntity> items) {
		// Swaps the reference and redraws; passing null makes getCount return 0.
		message_pool = items;
		notifyDataSetChanged();
	}

	public void refreshListLast(List<IsNotServiceIMMsgEntity> items) {
		message_pool = items;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return message_pool == null ? 0 : message_pool.size();
	}

	@Override
	public IsNotServiceIMMsgEntity getItem(int position) {
		return message_pool.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Adds to the held list without notifyDataSetChanged, so the caller must trigger the redraw.
	 */
	public void appendDataCollection(List<IsNotServiceIMMsgEntity> dataCollection) {
		message_pool.addAll(dataCollection);
	}

	/**
	 * Like appendDataCollection, this does not notify the ListView.
	 */
	public void emptyDataCollection() {
		if (message_pool != null) {
			message_pool.clear();
		}
	}

	@Override
	public int getItemViewType(int position) {
		// The message type is also the view type, so ListView needs it to be between 0 and
		// TYPE_SIZE - 1.
		return message_pool.get(position).getMsgType();

	}

	@Override
	public int getViewTypeCount() {// 返回代表总共多少种
		return TYPE_SIZE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		int type = getItemViewType(position);
		// A recycled convertView already matches this type because ListView pools rows by
		// getItemViewType.
		if (convertView == null) {
			switch (type) {
				case 0: {// 左边是接受消息
					convertView = mInflater.inflate(R.layout.row_received_message, parent, false);

					holder = new ViewHolder();
					holder.msg = (TextView) convertView.findViewById(R.id.tv_chatcontent);
					holder.iv_userhead = (XRoundImageView) convertView.findViewById(R.id.iv_userhead);
					holder.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
					holder.iv_userhead.setType(1);
					holder.iv_userhead.setBorderRadius(4);
					convertView.setTag(holder);
					break;
				}
				case 1: {// 右边是发送消息
					convertView = mInflater.inflate(R.layout.row_sent_message, parent, false);
					holder = new ViewHolder();
					holder.msg = (TextView) convertView.findViewById(R.id.tv_chatcontentme);
					holder.iv_userheadme = (XRoundImageView) convertView.findViewById(R.id.iv_userheadme);
					holder.timestampme = (TextView) convertView.findViewById(R.id.timestampme);
					holder.iv_userheadme.setType(1);
					holder.iv_userheadme.setBorderRadius(4);
					convertView.setTag(holder);
					break;
				}

			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		IsNotServiceIMMsgEntity chatMsg = message_pool.get(position);
		String CMsg = chatMsg.getContent();
		// The label text always comes from this row's own date, even when the label ends up
		// hidden.
		String timeString = chatMsg.getCreatedate().trim();
		Date date = DateUtilDFS.stringToShortDate(timeString);
		mtime = DateUtilDFS.getTimeDisplay(date);

		String senderico = chatMsg.getSenderico();
		String receiverico = chatMsg.getReceiverico();
		// Row 0 skips the gap calculation, so min keeps its value from an earlier call; row 0
		// never reads it.
		if (position >= 1) {
			IsNotServiceIMMsgEntity chatMsgTime1 = message_pool.get(position);
			IsNotServiceIMMsgEntity chatMsgTime2 = message_pool.get(position - 1);

			String timeString1 = chatMsgTime1.getCreatedate();
			String timeString2 = chatMsgTime2.getCreatedate();
			Date date1 = DateUtilDFS.stringToShortDate(timeString1);
			Date date2 = DateUtilDFS.stringToShortDate(timeString2);

			long msgTimeD = date1.getTime();
			long itemTimeD = date2.getTime();
			// The gap is in milliseconds and is negative when the previous row is newer; that
			// gives a negative min and hides the label. Integer division truncates, so 4 min 59 s
			// gives min=4.
			long delayTime = msgTimeD - itemTimeD;
			// min holds the whole gap to the previous row in minutes, which is compared below. For
			// example, rows 1 h 7 min apart give min=67.
			min = delayTime / (1000 * 60);
		}

		switch (type) {
			case 0: {// 接受消息
				holder.msg.setText(CMsg);
				if (position == 0) {
					holder.timestamp.setText(mtime);
					holder.timestamp.setVisibility(View.VISIBLE);
				} else {
					// With min=5 the label shows, and with min=4 it hides. The text is set in both
					// branches, so a recycled row never keeps an old time.
					if (min >= 5) {
						holder.timestamp.setText(mtime);
						holder.timestamp.setVisibility(View.VISIBLE);
					} else {
						holder.timestamp.setText(mtime);
						holder.timestamp.setVisibility(View.GONE);
					}
				}

				String urlss = null;
				urlss = ImageUtil.createImagePath(receiverico, Constant.screen_type, false);

				// Received rows use the receiver's icon with flag false, while sent rows use the
				// sender's icon with flag true.
				activityInterface.displayImageXRoundRect(urlss, holder.iv_userhead);
				break;

			}
			case 1: {// 发送消息
				holder.msg.setText(CMsg);

				if (position == 0) {
					holder.timestampme.setText(mtime);
					holder.timestampme.setVisibility(View.VISIBLE);
				} else {
					if (min >= 5) {
						holder.timestampme.setText(mtime);
						holder.timestampme.setVisibility(View.VISIBLE);
					} else {
						holder.timestampme.setText(mtime);
						holder.timestampme.setVisibility(View.GONE);
					}
				}
				String urls = null;
				urls = ImageUtil.createImagePath(senderico, Constant.screen_type, true);
				activityInterface.displayImageXRoundRect(urls, holder.iv_userheadme);
			}

		}
		return convertView;
	}

	/**
	 * Received rows fill only msg, timestamp and iv_userhead; sent rows fill only msg, timestampme
	 * and iv_userheadme. The other fields stay null.
	 */
	class ViewHolder {
		TextView msg, timestamp, timestampme;
		XRoundImageView iv_userhead, iv_userheadme;
	}

	/**
	 * Both fields are rewritten on each getView call and read later in that same call.
	 */
	private long min;
	private String mtime;
}
