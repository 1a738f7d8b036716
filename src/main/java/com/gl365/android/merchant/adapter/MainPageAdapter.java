/*
 * Feeds a list of menu items to an AdapterView. setList swaps the list and notifies the view.
 * getView inflates a cell only when it is given no recycled one, then fills its icon and title.
 * Until setList is called the count is zero.
 */
package com.gl365.android.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.MainPageItem;

import java.util.ArrayList;

/**
 * Home grid menu: one cell per item, icon above name. An item without a name is a blank padding
 * cell.
 */
public class MainPageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<MainPageItem> list;

	public MainPageAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setList(ArrayList<MainPageItem> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.main_page_item, parent, false);
		}
		// A recycled cell still shows its previous item, so both the icon and the title are set on
		// every call. A null title is written as an empty string so the old name does not remain.
		MainPageItem item = list.get(position);
		((ImageView) convertView.findViewById(R.id.main_page_item_iv)).setImageResource(item.getDrawableRes());
		((TextView) convertView.findViewById(R.id.main_page_item_tv)).setText(item.getTitle() == null ? "" : item.getTitle());
		return convertView;
	}
}
