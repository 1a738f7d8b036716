/*
 * Fills rows of item_attention_message from a list of PushMsgEntity, writing the title, send time
 * and content of the message at each position. A null list is replaced by an empty one, so the
 * adapter then shows zero rows.
 */
package com.gl365.android.merchant.ui.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.PushMsgEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for attention (follow) push messages: title, time and content of each.
 */
public class AttentionMessageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<PushMsgEntity> list;

	public AttentionMessageAdapter(Context context, List<PushMsgEntity> list) {
		this.inflater = LayoutInflater.from(context);
		// The caller's list itself is kept, not copied, so later changes to it show after
		// notifyDataSetChanged.
		this.list = list == null ? new ArrayList<PushMsgEntity>() : list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflation happens only for new views; recycled ones skip it, and all three texts are
			// set below so no text from an earlier row remains.
			convertView = inflater.inflate(R.layout.item_attention_message, null);
		}
		PushMsgEntity msg = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_attention_title)).setText(msg.getTitle());
		((TextView) convertView.findViewById(R.id.tv_attention_time)).setText(msg.getMsgdatetime());
		((TextView) convertView.findViewById(R.id.tv_attention_data)).setText(msg.getContent());
		return convertView;
	}
}
