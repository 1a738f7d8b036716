/*
 * Shows saved search history as a list and narrows it while the user types. The constructor loads
 * the comma-separated history from shared preferences into mOriginalValues and points mObjects,
 * the list actually shown, at it. performFiletering later swaps mObjects for a filtered copy, or
 * back to the full list, and notifies the view. Each row's three clickable views share the one
 * listener passed in, and only the add area carries the row's data as its tag.
 */
package com.gl365.android.merchant.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.OrderSeekData;

import java.util.ArrayList;
import java.util.List;

public class OrderSeekAdapter extends BaseAdapter {

	/**
	 * Guards only the reset of mObjects to the full history in performFiletering.
	 */
	private final Object mLock = new Object();

	private View.OnClickListener mOnClickListener;

	/**
	 * Rows currently shown, which getView reads from: either the same list as mOriginalValues or a
	 * filtered copy.
	 */
	private List<OrderSeekData> mObjects;

	private ArrayList<OrderSeekData> mOriginalValues;

	/**
	 * Cap on filtered results; a value of zero or below disables the cap.
	 */
	private int mMaxMatch = 10;// 最大搜索记录数

	private Context mContext;

	public OrderSeekAdapter(Context context, int maxMatch,
			View.OnClickListener onClickListener) {
		mContext = context;
		mMaxMatch = maxMatch;
		this.mOnClickListener = onClickListener;
		// History must be loaded before mObjects is pointed at it, otherwise the adapter would
		// start with no rows.
		initSearchHistory();
		mObjects = mOriginalValues;
	}

	@Override
	public int getCount() {
		return mObjects == null ? 0 : mObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return mObjects == null ? 0 : mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_order_seek_item, parent, false);
			holder = new ViewHolder();
			holder.seekRecord = (TextView) convertView
					.findViewById(R.id.tv_seek_record);
			holder.removeRecord = (TextView) convertView
					.findViewById(R.id.tv_remove_record);
			holder.addRecord = (RelativeLayout) convertView
					.findViewById(R.id.rl_add_record);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderSeekData data = mObjects.get(position);
		holder.seekRecord.setText(data.getContent());
		// The tag lets the shared listener tell which history entry the add area belongs to.
		holder.addRecord.setTag(data);
		holder.addRecord.setOnClickListener(mOnClickListener);
		holder.removeRecord.setOnClickListener(mOnClickListener);
		holder.seekRecord.setOnClickListener(mOnClickListener);
		return convertView;
	}

	private class ViewHolder {
		public TextView removeRecord;
		public RelativeLayout addRecord;
		public TextView seekRecord;
	}

	public void initSearchHistory() {// 初始化历史数据
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				"search_history", Activity.MODE_PRIVATE);// 拿到sharedPreferences对象
		String longhistory = sharedPreferences.getString("search_history", "");// 获取存放数据
		// Checked separately because splitting an empty string yields one empty element, which
		// would show as a blank history row.
		if ("".equals(longhistory)) {
			mOriginalValues = new ArrayList<OrderSeekData>();
		} else {
			String[] hisArrays = longhistory.split(",");
			mOriginalValues = new ArrayList<OrderSeekData>();
			for (int i = 0; i < hisArrays.length; i++) {
				mOriginalValues.add(new OrderSeekData().setContent(hisArrays[i]));
			}
		}
	}

	// 设置数据为为历史数据
	public void refreshOrderSeekAdapter() {
		// Resets the shown rows to the full history without notifying; the list redraws with it on
		// the next notifyDataSetChanged.
		mObjects = null;
		if (mOriginalValues != null) {
			mObjects = mOriginalValues;
		}
	}

	// 根据edittext变化通知 数据集
	public void performFiletering(CharSequence prefix) {
		if (prefix == null || prefix.length() == 0) {
			synchronized (mLock) {
				mObjects = mOriginalValues;
			}
		} else {
			String prefixString = prefix.toString().toLowerCase();// 编辑框输入内容，转小写
			int count = mOriginalValues.size();// 数据个数
			ArrayList<OrderSeekData> newValues = new ArrayList<OrderSeekData>(
					count);
			for (int i = 0; i < count; i++) {
				String value = mOriginalValues.get(i).getContent();// 每条数据转小写
				String valueText = value.toLowerCase();

				// 判断每条数据可能出现情况，加入处理结果数组
				if (valueText.contains(prefixString));

				// An entry matches if its lowercased text starts with the lowercased input, or if
				// any space-separated word does. For input "ab", "xy abc" matches through its word
				// "abc", while "xab" does not.
				if (valueText.startsWith(prefixString)) {
					newValues.add(new OrderSeekData().setContent(value));
				} else {
					final String[] words = valueText.split(" ");// 根据空格拆分每条数据
					final int wordCount = words.length;// 每条数据个数
					for (int k = 0; k < wordCount; k++) {
						if (words[k].startsWith(prefixString)) {// 判断某个数据是否满足条件
							newValues.add(new OrderSeekData().setContent(value));
							break;
						}
					}
				}
				// With mMaxMatch 10 the loop stops as soon as 10 matches are collected, since the
				// check runs after each entry is tested.
				if (mMaxMatch > 0) {// 限制显示的个数
					if (newValues.size() > mMaxMatch - 1) {
						break;
					}
				}
			}

			mObjects = newValues;
		}
		notifyDataSetChanged();
	}

}
