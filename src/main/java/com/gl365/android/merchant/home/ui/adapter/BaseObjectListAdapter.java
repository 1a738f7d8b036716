package com.gl365.android.merchant.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter base over a data list; subclasses build the rows in getView.
 */
public abstract class BaseObjectListAdapter extends BaseAdapter {

	protected List mDatas;
	protected LayoutInflater mInflater;

	public BaseObjectListAdapter(Context context, List datas) {
		this.mDatas = datas;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
