/*
 * Adapts a list of one day's orders to a ListView, filling three text views per row and reusing
 * rows through a view holder kept in each row's tag.
 */
package com.gl365.android.merchant.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.StatisticsOrder;

import java.util.List;

/**
 * Bills of one day: serial number, time and amount of each row.
 */
public class StatisticsDayQueryAdapter extends BaseAdapter {

	private List<StatisticsOrder> list;
	private LayoutInflater inflater;

	public StatisticsDayQueryAdapter(Context context, List<StatisticsOrder> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows no rows, so the list only asks getView for rows when the list is
		// non-null.
		return list == null ? 0 : list.size();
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
		ViewHolder viewHolder;
		// A recycled row already carries its holder in the tag, so the inflate and findViewById
		// lookups run only for new rows.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated without a parent, so the root layout parameters in the item layout are not
			// applied.
			convertView = inflater.inflate(R.layout.statistics_day_query_item, null);
			viewHolder.saleserialno_tv = (TextView) convertView.findViewById(R.id.saleserialno_tv);
			viewHolder.opdate_tv = (TextView) convertView.findViewById(R.id.opdate_tv);
			viewHolder.billmoney_tv = (TextView) convertView.findViewById(R.id.billmoney_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		StatisticsOrder order = list.get(position);
		viewHolder.saleserialno_tv.setText(order.getSaleserialno());
		viewHolder.opdate_tv.setText(order.getOpdates());
		viewHolder.billmoney_tv.setText(order.getBillmoneys());
		return convertView;
	}

	static class ViewHolder {
		TextView saleserialno_tv, opdate_tv, billmoney_tv;
	}
}
