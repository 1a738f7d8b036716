/*
 * Binds trade push messages (PushMsgEntity) to rows showing a title, a shortened timestamp and the
 * content split onto separate lines. A null list becomes an empty one, and row views are found
 * once per new row and cached in a ViewHolder on the row tag.
 */
package com.gl365.android.merchant.ui.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.PushMsgEntity;

import java.util.ArrayList;
import java.util.List;

public class TradeMessageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	Context context;
	List<PushMsgEntity> list;
	public TradeMessageAdapter(Context context, List<PushMsgEntity> list) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		if (list == null) {
			this.list = new ArrayList<PushMsgEntity>();
		} else {
			this.list = list;
		}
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Only new rows inflate item_trade_message and look up views; recycled rows reuse the
		// holder from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_trade_message, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_tradeTitle = (TextView) convertView
					.findViewById(R.id.tv_trade_title);
			viewHolder.tv_tradeTime = (TextView) convertView
					.findViewById(R.id.tv_trade_time);
			viewHolder.tv_tradeData = (TextView) convertView
					.findViewById(R.id.tv_trade_data);
			viewHolder.ll_trade = (LinearLayout) convertView
					.findViewById(R.id.ll_trade);


			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String title = list.get(position).getTitle();
		String time = list.get(position).getMsgdatetime();
		// Drops everything from the last colon and swaps T for a space, so yyyy-MM-ddTHH:mm:ss
		// becomes yyyy-MM-dd HH:mm; a time with no colon makes lastIndexOf return -1 and substring
		// throw.
		String date = time.substring(0,time.lastIndexOf(":")).replace("T"," ");
		viewHolder.tv_tradeTime.setText(date);
		// Each comma starts a new line, e.g. "a,b,c" shows as three lines; replaceAll takes a
		// regex, in which a comma matches itself.
		String data = list.get(position).getContent().replaceAll(",","\n");
		viewHolder.tv_tradeData.setText(data);
		viewHolder.tv_tradeTitle.setText(title);

		return convertView;
	}

	public class ViewHolder {
		public TextView tv_tradeTitle;
		public TextView tv_tradeTime;
		public TextView tv_tradeData;
		public LinearLayout ll_trade;
	}
}
