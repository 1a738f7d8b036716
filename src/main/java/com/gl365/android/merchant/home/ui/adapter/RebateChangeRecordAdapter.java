/*
 * Lists rebate-rate change records, one row per record, for an AdapterView. The list handed in is
 * kept by reference, and a null becomes an empty list. refreshDataCollection replaces that list
 * and redraws, while emptyDataCollection and appendDataCollection change the same list in place
 * without notifying. getView fills a recycled or newly inflated row from the record at its
 * position and shows a remark row only for failed changes.
 */
package com.gl365.android.merchant.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.RebateChangeRecordItem;
import com.gl365.android.merchant.utils.DateUtilthow;

import java.util.ArrayList;
import java.util.List;

public class RebateChangeRecordAdapter extends BaseAdapter {

	private int selectedPosition = -1;// 选中的位置
	private Context mContext;
	private List<RebateChangeRecordItem> list;
	private LayoutInflater inflater;

	public RebateChangeRecordAdapter(Context context,
			List<RebateChangeRecordItem> list) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(mContext);
		// Substituting an empty list lets getCount and appendDataCollection work before any data
		// arrives.
		if (list == null) {
			this.list = new ArrayList<RebateChangeRecordItem>();
		} else {
			this.list = list;
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	public void refreshDataCollection(List<RebateChangeRecordItem> list_new) {
		// The new list becomes the backing list itself, so later clear or append calls act on the
		// caller's list.
		this.list = list_new;
		notifyDataSetChanged();
	}

	public void emptyDataCollection() {
		if (list != null) {
			list.clear();
			cleanSelectedPosition();
		}
	}

	private void cleanSelectedPosition() {
		this.selectedPosition = -1;
	}

	public void appendDataCollection(List<RebateChangeRecordItem> list_new) {
		// Adds into the current list without notifying; the list view shows the new rows once
		// notifyDataSetChanged is called.
		list.addAll(list_new);
	}

	public class ViewHolder {
		public TextView tv_commit_order_num;
		public TextView tv_commit_state;
		public TextView tv_commit_time;
		public TextView tv_commit_person;
		public TextView tv_former_rebate;
		public TextView tv_modification_rebate;
		public TextView tv_modification_reason;
		public TextView tv_remark;
		public RelativeLayout rl_remark;
	}

	@Override
	public View getView(int position, View converView, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		// A new row is inflated and its views looked up once, then cached in the tag so recycled
		// rows skip findViewById.
		if (converView == null) {
			viewHolder = new ViewHolder();

			converView = inflater.inflate(
					R.layout.item_rebate_change_record, null);
			viewHolder.tv_commit_order_num = (TextView) converView
					.findViewById(R.id.tv_commit_order_num);
			viewHolder.tv_commit_state = (TextView) converView
					.findViewById(R.id.tv_commit_state);
			viewHolder.tv_commit_time = (TextView) converView
					.findViewById(R.id.tv_commit_time);
			viewHolder.tv_commit_person = (TextView) converView
					.findViewById(R.id.tv_commit_person);
			viewHolder.tv_former_rebate = (TextView) converView
					.findViewById(R.id.tv_former_rebate);
			viewHolder.tv_modification_rebate = (TextView) converView
					.findViewById(R.id.tv_modification_rebate);
			viewHolder.tv_modification_reason = (TextView) converView
					.findViewById(R.id.tv_modification_reason);
			viewHolder.tv_remark = (TextView) converView
					.findViewById(R.id.tv_remark);
			viewHolder.rl_remark = (RelativeLayout) converView
					.findViewById(R.id.rl_remark);
			converView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) converView.getTag();
		}
		RebateChangeRecordItem rcri = (RebateChangeRecordItem) getItem(position);
		String voucherid = rcri.getVoucherid();
		String state = rcri.getState();
		String opdate = rcri.getOpdate();
		String oldsalerate = rcri.getOldsalerate();
		String newsalerate = rcri.getNewsalerate();
		String remark = rcri.getRemark();
		String remark1 = rcri.getRemark1();
		String opername = rcri.getOpername();

		viewHolder.tv_commit_person.setText(opername);
		// The raw operation date is reformatted by DateUtilthow to the year-month-day hour:minute
		// pattern before display.
		String optime = DateUtilthow.formatXmppTime(opdate, "yyyy-MM-dd HH:mm");
		viewHolder.tv_commit_time.setText(optime);
		viewHolder.tv_commit_order_num.setText(voucherid);
		viewHolder.tv_commit_state.setText(state);
		viewHolder.tv_former_rebate.setText(oldsalerate);
		viewHolder.tv_modification_rebate.setText(newsalerate);
		viewHolder.tv_modification_reason.setText(remark);
		// State text "更改失败" marks a failed change; only then is the remark row shown, filled with
		// remark1. The else branch hides it again because a recycled row may still show a previous
		// failed record's remark.
		if (state.equals("更改失败")) {
			viewHolder.rl_remark.setVisibility(View.VISIBLE);
			viewHolder.tv_remark.setText(remark1);
		} else {
			viewHolder.rl_remark.setVisibility(View.GONE);
		}
		return converView;
	}

}
