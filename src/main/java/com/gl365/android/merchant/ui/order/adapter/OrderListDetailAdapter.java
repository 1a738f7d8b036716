/*
 * Adapter for order detail rows built from the item_order_detail layout. Rows are recycled: a
 * ViewHolder is created once per inflated view, stored in its tag and reused afterwards. Each bind
 * attaches click handlers to three of the row's buttons, and the chat one starts an activity only
 * when the system can resolve its intent. The backing list is shared with the caller by reference
 * and can be replaced, appended to or cleared.
 */
package com.gl365.android.merchant.ui.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.OrderListDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class OrderListDetailAdapter extends BaseAdapter  {
    private Context context;
	private CallMemberListener listener;
	private LayoutInflater mInflater;
	private List<OrderListDetailEntity> list;
    private int selectedPosition = -1;

	/**
	 * A null list is replaced by an empty ArrayList; a non-null list is kept by reference, so
	 * changes here reach the caller's list.
	 */
	public OrderListDetailAdapter(Context context, List<OrderListDetailEntity> list,CallMemberListener listener) {
		super();
		this.context = context;
		this.listener = listener;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(list == null){
            this.list = new ArrayList<OrderListDetailEntity>();	
		} else{	
			this.list = list;
		}
	}

	@Override
	public int getCount() {
		// setDataCollection can store null, so a null list counts as zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public OrderListDetailEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it is not tied to a particular order.
		return position;
	}
	
	public List<OrderListDetailEntity> getDataCollection() {
		return list;
	}

	/**
	 * Replaces the list without notifying; the view changes only after a later
	 * notifyDataSetChanged.
	 */
	public void setDataCollection(List<OrderListDetailEntity> list) {
		this.list = list;
	}
	
	public void appendDataCollection(List<OrderListDetailEntity> list) {
		// Appends in place without notifying, and throws if the current list was set to null.
		this.list.addAll(list);
	}
	
	/**
	 * Clearing and the reset of selectedPosition to its initial -1 happen together, and both are
	 * skipped when the list is null.
	 */
	public void emptyDataCollection() {
		if(this.list != null){
			this.list.clear();
			cleanSelectedPosition();
		}
	}
	
	private void cleanSelectedPosition() {
		selectedPosition = -1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        final OrderListDetailEntity entity = list.get(position);
		ViewHolder holder;
		// Inflate and look up child views only when there is no recycled view; otherwise reuse the
		// holder from its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_order_detail, null);
			holder = new ViewHolder();
			holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_ordermore_num);
			holder.tv_order_time = (TextView) convertView.findViewById(R.id.tv_ordermore_time);
			holder.tv_order_amount = (TextView) convertView.findViewById(R.id.tv_ordermore_amount);
			holder.tv_order_state = (TextView) convertView.findViewById(R.id.tv_ordermore_state);
            holder.tv_order_detailcount = (TextView) convertView.findViewById(R.id.tv_order_detail_num);
            holder.tv_orderdetail_itemname = (TextView) convertView.findViewById(R.id.tv_orderdetail_itemname);
            holder.tv_orderdetail_itemname1 = (TextView) convertView.findViewById(R.id.tv_orderdetail_itemname1);
            holder.tv_orderdetail_itemname2 = (TextView) convertView.findViewById(R.id.tv_orderdetail_itemname2);
            holder.tv_order_detail_num1 = (TextView) convertView.findViewById(R.id.tv_order_detail_num1);
            holder.tv_order_detail_num2 = (TextView) convertView.findViewById(R.id.tv_order_detail_num2);
            holder.tv_order_detail_num3 = (TextView) convertView.findViewById(R.id.tv_order_detail_num3);
            holder.tv_order_detail_amount = (TextView) convertView.findViewById(R.id.tv_order_detail_amount);
            holder.tv_order_detail_amount1 = (TextView) convertView.findViewById(R.id.tv_order_detail_amount1);
            holder.tv_order_detail_amount2 = (TextView) convertView.findViewById(R.id.tv_order_detail_amount2);
            holder.li_order_type2 = (LinearLayout) convertView.findViewById(R.id.li_order_type2);
            holder.li_order_type1 = (LinearLayout) convertView.findViewById(R.id.li_order_type1);

			holder.tv_orderdetail_comfir = (TextView)convertView.findViewById(R.id.tv_orderdetail_comfir);
			holder.tv_orderdetail_cancle= (TextView)convertView.findViewById(R.id.tv_orderdetail_cancle);
			holder.tv_orderdetail = (TextView)convertView.findViewById(R.id.tv_orderdetail);
			holder.tv_orderdetail_pay= (TextView)convertView.findViewById(R.id.tv_orderdetail_pay);
			holder.tv_orderdetail_phone= (TextView)convertView.findViewById(R.id.tv_orderdetail_phone);
			holder.tv_orderdetail_chat= (TextView)convertView.findViewById(R.id.tv_orderdetail_chat);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Handlers are set again on every bind, replacing whatever the recycled row had.
		holder.tv_orderdetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		holder.tv_orderdetail_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		holder.tv_orderdetail_chat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				// resolveActivity returns null when no activity matches, and the check keeps
				// startActivity from throwing ActivityNotFoundException.
				if (intent.resolveActivity(context.getPackageManager()) != null) {
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views so recycled rows skip the lookups.
	 */
	class ViewHolder {
		TextView tv_order_num;
		TextView tv_order_time;
		TextView tv_order_amount;
		TextView tv_order_state;
        TextView tv_order_detailcount;
        TextView tv_orderdetail_itemname;
        TextView tv_orderdetail_itemname1;
        TextView tv_orderdetail_itemname2;
        TextView tv_order_detail_num1;
        TextView tv_order_detail_num2;
        TextView tv_order_detail_num3;
        TextView tv_order_detail_amount;
        TextView tv_order_detail_amount1;
        TextView tv_order_detail_amount2;
        LinearLayout li_order_type2;
        LinearLayout li_order_type1;

		TextView tv_orderdetail_pay;
		TextView tv_orderdetail;
		TextView tv_orderdetail_comfir;
		TextView tv_orderdetail_cancle;
		TextView tv_orderdetail_phone;
		TextView tv_orderdetail_chat;
	}
	
	/**
	 * Callback taking a phone string; the adapter keeps the instance passed to the constructor in
	 * listener.
	 */
	public interface CallMemberListener {
		void onCallMember(String phone);
	}
}
