/*
 * Backs a list of earnings rows, each showing a date and an income value as given in the entity.
 * The first row is drawn in red and every other row in black. The list is adopted by reference and
 * can be swapped with refreshDataCollection or cleared in place.
 */
package com.gl365.android.merchant.home.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.EarningsEntity;

import java.util.ArrayList;
import java.util.List;

public class EarningsAdapter extends BaseAdapter {

	private List<EarningsEntity> list;
	Context mContext;
	private LayoutInflater inflater;
	private int selectedPosition = -1;
	List<EarningsEntity> ee = new ArrayList<>();

	public EarningsAdapter(Context context, List<EarningsEntity> list) {
		this.mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never called for it.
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

	/**
	 * Adopts the given list by reference and redraws; null is allowed because getCount checks for
	 * it.
	 */
	public void refreshDataCollection(List<EarningsEntity> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Clears the list in place without notifying; the caller must refresh the view.
	 */
	public void emptyDataCollection() {
		if (this.list != null) {
			this.list.clear();
			cleanSelectedPosition();
		}
	}

	private void cleanSelectedPosition() {
		this.selectedPosition = -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The row's entity is fetched first, before any view is inflated or reused.
		EarningsEntity eeList = (EarningsEntity) getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.earnings_listview_item, null);

			viewHolder.EarningsDate_tv = (TextView) convertView
					.findViewById(R.id.earnings_date_tv);
			viewHolder.EarningsMoney_tv = (TextView) convertView
					.findViewById(R.id.earnings_money_tv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String date = eeList.getOpdate();
		String money = eeList.getIncome();

		// 第一行高亮显示
		if (position == 0) {
			viewHolder.EarningsDate_tv.setTextColor(Color.RED);
			viewHolder.EarningsMoney_tv.setTextColor(Color.RED);
		} else {
			// Both colours are set on every call because a recycled view may still be red from row
			// 0.
			viewHolder.EarningsDate_tv.setTextColor(Color.BLACK);
			viewHolder.EarningsMoney_tv.setTextColor(Color.BLACK);
		}
		viewHolder.EarningsDate_tv.setText(date);
		viewHolder.EarningsMoney_tv.setText(money);

		return convertView;
	}

	public static class ViewHolder {
		public TextView EarningsDate_tv;
		public TextView EarningsMoney_tv;
	}

}
