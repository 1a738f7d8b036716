/*
 * Binds a list of PushMsgEntity activity messages to rows of item_activity_message. getView fills
 * in the title, the formatted time and the content, picks an action label from the message code,
 * and makes the row open FashionDetailsActivity with the message's relation id as the "acsn"
 * extra. Row views are recycled through a ViewHolder kept in each view's tag.
 */
package com.gl365.android.merchant.ui.im.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.PushMsgEntity;
import com.gl365.android.merchant.home.ui.fashion.FashionDetailsActivity;
import com.gl365.android.merchant.utils.DateUtilthow;

import java.util.ArrayList;
import java.util.List;

public class ActivityMessageAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<PushMsgEntity> list;
	private String acsn;
	public ActivityMessageAdapter(Context context,List<PushMsgEntity> list){
		this.inflater =LayoutInflater.from(context);
		this.context =context;
		// A null list is replaced with an empty one so getCount can call size() directly; a
		// non-null list is kept by reference, so changes the caller makes to it appear after
		// notifyDataSetChanged.
		if(list == null){
			this.list = new ArrayList<PushMsgEntity>();
		}else {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated and has its children looked up; a recycled convertView
		// already carries its holder in the tag.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.item_activity_message, null);
			holder = new ViewHolder();
			holder.tv_ActivityState=(TextView)convertView.findViewById(R.id.tv_activity_state);
			holder.tv_ActivityTime=(TextView)convertView.findViewById(R.id.tv_activity_time);
			holder.tv_ActivityData=(TextView)convertView.findViewById(R.id.tv_activity_data);
			holder.tv_activity_type=(TextView)convertView.findViewById(R.id.tv_activity_type);
			holder.rl_activity_type=(RelativeLayout)convertView.findViewById(R.id.rl_activity_type);
			holder.ll_activity=(LinearLayout)convertView.findViewById(R.id.ll_activity);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String title = list.get(position).getTitle();
		String date=DateUtilthow.formatXmppTime(list.get(position).getMsgdatetime(), "yyyy-MM-dd HH:mm");
		holder.tv_ActivityState.setText(title);
		holder.tv_ActivityTime.setText(date);
		holder.tv_ActivityData.setText(list.get(position).getContent());
		
		// Two specific codes get their own button labels, and every other code falls back to the
		// view-details label, so a recycled row never keeps a label from its previous item.
		String code = list.get(position).getCode();
		if (code.equals("2003003")) {
			holder.tv_activity_type.setText("立即接单");
		}else if (code.equals("2003033")) {
			holder.tv_activity_type.setText("联系活动达人");
		}else {
			holder.tv_activity_type.setText("查看活动详情");
		}
		
		// A new listener is set on every bind and replaces the one left from the row's previous
		// position; the final position is captured so a click reads the entry the row shows now.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				
				intent.putExtra("acsn", list.get(position).getRelationid());
				intent.setClass(context, FashionDetailsActivity.class);
				context.startActivity(intent);
			}
		});
		
		
		return convertView;
	}
	
	public class ViewHolder {
		public TextView tv_ActivityState,tv_activity_type,tv_ActivityTime,tv_ActivityData;
		public RelativeLayout rl_activity_type;
		public LinearLayout ll_activity;
	   }

}
