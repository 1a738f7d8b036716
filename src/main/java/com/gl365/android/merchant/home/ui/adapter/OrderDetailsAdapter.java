/*
 * Lists the goods in an order; each row shows an OrderDetailsItem's name, an "x"-prefixed count
 * and a "￥"-prefixed price. The adapter holds the list reference it is given.
 * refreshDataCollection swaps in a new list and redraws. emptyDataCollection and
 * appendDataCollection change the held list in place without redrawing, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.gl365.android.merchant.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.OrderDetailsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录商品名称，价格，个数
 */
public class OrderDetailsAdapter extends BaseAdapter {
	private int selectedPosition = -1;
	private List<OrderDetailsItem> list;
	private LayoutInflater inflater;
	Context mContext;

	public OrderDetailsAdapter(Context context,
			List<OrderDetailsItem> list) {

		this.mContext = context;
		inflater = LayoutInflater.from(context);

		// A null list becomes an empty one so getCount and getItem work before data arrives.
		if (null == list) {
			this.list = new ArrayList<OrderDetailsItem>();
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

	public void refreshDataCollection(List<OrderDetailsItem> data) {
		List<OrderDetailsItem> refreshData = data;
		list = refreshData;
		notifyDataSetChanged();
	}
	
	public void emptyDataCollection(){
		
		if (list != null) {
			list.clear();
			cleanSelectedPosition();
		}
	}
	
	private void cleanSelectedPosition(){
		selectedPosition = -1;
	}
	
	public void appendDataCollection(List<OrderDetailsItem> dataCollection){
		
		list.addAll(dataCollection);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder;

		// Lookups run only for a new view; a recycled view reuses the holder from its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_order_details, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_goodName = (TextView) convertView
					.findViewById(R.id.tv_good_name);
			viewHolder.tv_goodNum = (TextView) convertView
					.findViewById(R.id.tv_good_num);
			viewHolder.tv_goodPrice = (TextView) convertView
					.findViewById(R.id.tv_good_price);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final OrderDetailsItem fi = (OrderDetailsItem) getItem(position);

		fi.getOrderstate();
		final String goodName = fi.getGoodName();// 商品名称
		String goodNum = fi.getGoodNum();//商品个数
		String goodMoney = fi.getGoodMoney();// 商品价格

		viewHolder.tv_goodName.setText(goodName);
		// The values are shown as given with no number formatting; for example, goodNum "3" and
		// goodMoney "12.50" display as x3 and ￥12.50.
		viewHolder.tv_goodNum.setText("x" + goodNum);
		viewHolder.tv_goodPrice.setText("￥" + goodMoney);

		
		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter instance.
	 */
	public static class ViewHolder {
		public TextView tv_goodName;
		public TextView tv_goodNum;
		public TextView tv_goodPrice;
		
	}
	
	
}
