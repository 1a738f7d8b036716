/*
 * Binds paid-order rows into a list: each row shows the buyer's name, phone, pay state and order
 * total, and nests a YetPaySonAdapter list of the order's item details. A "more items" bar appears
 * when the total count is above three. Data lives in the inherited mDatas list, which
 * refreshDataCollection replaces, appendDataCollection extends and emptyDataCollection clears.
 * Tapping a row or any of its nested items opens OrderDetailsActivity for that order, passing its
 * order number and sale rate.
 */
package com.gl365.android.merchant.home.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.YetPayOrderItem;
import com.gl365.android.merchant.home.ui.OrderDetailsActivity;
import com.gl365.android.merchant.widget.DisplayImageListener;

import java.util.ArrayList;
import java.util.List;

public class YetPayAdapter extends BaseObjectListAdapter {
	Context mContext;
	private List<YetPayOrderItem> list;
	private LayoutInflater inflater;
	private DisplayImageListener imageListener;
	public static boolean mbShowChild = false;
	/**
	 * Static, so every instance of this adapter shares it; emptyDataCollection resets it to -1
	 * through cleanSelectedPosition.
	 */
	private static int selectedPosition = -1;// 正在展开的position

	public YetPayAdapter(Context context, List<YetPayOrderItem> list,
			DisplayImageListener imageListener) {
		super(context, list);
		mContext=context;
		this.imageListener = imageListener;
		this.inflater = LayoutInflater.from(context);
		if (list == null) {
			new ArrayList<YetPayOrderItem>();
		} else {
			this.list = list;
		}
	}

	/**
	 * Takes the caller's list object as mDatas, so later appends and clears act on that same list,
	 * then asks the list view to rebind.
	 */
	public void refreshDataCollection(List<YetPayOrderItem> list) {
		mDatas = list;
		notifyDataSetChanged();
	}

	/**
	 * Clears the list in place rather than replacing it; when the list is null, nothing happens
	 * and the selected position is left unchanged.
	 */
	public void emptyDataCollection() {
		if (mDatas != null) {
			mDatas.clear();
			cleanSelectedPosition();
		}
	}

	private void cleanSelectedPosition() {
		selectedPosition = -1;// 刷新时清楚选定位置
	}

	/**
	 * 滑动加载更多
	 */
	public void appendDataCollection(List<YetPayOrderItem> dataCollection){
		// Adds the new page to the end of the current list, which must be non-null; this method
		// does not notify, so the new rows show once the adapter is next notified.
		mDatas.addAll(dataCollection);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) { // 返回每行的parent的数据
		ViewHolder viewHolder = null;
		// Only a freshly inflated row looks up its child views; a recycled row reuses the
		// ViewHolder stored in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_oder_yet_pay, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_userName = (TextView) convertView.findViewById(R.id.tv_yet_pay_username);
			viewHolder.tv_userPhoneNum = (TextView) convertView.findViewById(R.id.tv_yet_pay_phone_num);
			viewHolder.tv_payState = (TextView) convertView.findViewById(R.id.tv_pay_state);
			viewHolder.tv_orderGoodTotalPrice = (TextView) convertView
					.findViewById(R.id.tv_order_good_total_price);
			
             viewHolder.listViewItem= (ListView) convertView.findViewById(R.id.listView_child);
			
             viewHolder.rl_detailcount=(RelativeLayout )convertView.findViewById(R.id.rl_detailcount);
             viewHolder.tv_detailcount=(TextView )convertView.findViewById(R.id.tv_detailcount);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listeners below can capture this row's order; the listeners
		// are set again on every bind, so a recycled row opens the order it now shows.
		final YetPayOrderItem orderItem = (YetPayOrderItem) mDatas.get(position);
		
		String userName = orderItem.getUserName();
		viewHolder.tv_userName.setText(userName);
		System.out.println("userName==" + userName);

		String userPhoneNum = orderItem.getUserPhoneNum();
		viewHolder.tv_userPhoneNum.setText("(" + userPhoneNum + ")");

		String payState = orderItem.getPayState();
		viewHolder.tv_payState .setText(payState);
		
		String setOrdersalemoney = orderItem.getOrdersalemoney();
		viewHolder.tv_orderGoodTotalPrice.setText(setOrdersalemoney);
		

		// A new child adapter is built on each bind, so the nested list shows the current order's
		// details even in a recycled row.
		YetPaySonAdapter yetPaySonAdapter=new YetPaySonAdapter(mContext, orderItem.getYetPayOrderItemDetail(), imageListener);
		  viewHolder.listViewItem.setAdapter(yetPaySonAdapter);
		  
		  System.out.println(orderItem.getOrdersalemoney() + "============"
					+ "=====" + orderItem.getTotalcount());
		// Example: a total count of 5 gives "还有2个商品未显示 点击查看更多" and shows the bar; a count of 3 or
		// less still sets the text but hides the bar with GONE, so it takes no space.
		viewHolder.tv_detailcount.setText("还有" + (orderItem.getTotalcount()-3) + "个商品未显示"+" 点击查看更多");
		if((orderItem.getTotalcount()-3)>0){
			viewHolder.rl_detailcount.setVisibility(View.VISIBLE);
		}else {
			viewHolder.rl_detailcount.setVisibility(View.GONE);
		}

		//条目点击
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// SINGLE_TOP makes Android reuse an OrderDetailsActivity already at the top of the
				// task instead of stacking a second one.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("ordersn", orderItem.getOrdersn());
				intent.putExtra("salerate", orderItem.getSalerate());
				intent.setClass(mContext, OrderDetailsActivity.class);
				mContext.startActivity(intent);
			}
		});
		//子条目点击
		viewHolder.listViewItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("ordersn", orderItem.getOrdersn());
				intent.putExtra("salerate", orderItem.getSalerate());
				intent.setClass(mContext, OrderDetailsActivity.class);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	public class ViewHolder {
		public TextView tv_userName;
		public TextView tv_userPhoneNum;
		public TextView tv_payState;
		public TextView tv_orderGoodTotalPrice;
		
		public ListView listViewItem;
		public TextView tv_detailcount; //提示还有未显示的商品
		public RelativeLayout rl_detailcount; //提示还有未显示的商品
	}

}
