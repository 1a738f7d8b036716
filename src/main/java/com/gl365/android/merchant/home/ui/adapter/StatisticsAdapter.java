/*
 * Lists statistics rows with bill count, bill amount, rebate, commission and real amount. The list
 * may be null, in which case the adapter shows nothing; refreshDataCollection swaps the list and
 * redraws. The first row is styled differently from the rest. Tapping any row opens
 * StatisticsDayQueryActivity for that row's opdate.
 */
package com.gl365.android.merchant.home.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.StatisticsOrder;
import com.gl365.android.merchant.home.ui.StatisticsDayQueryActivity;
import com.gl365.android.merchant.utils.OALog;

import java.util.ArrayList;
import java.util.List;

public class StatisticsAdapter extends BaseAdapter{

	private int selectedPosition = -1;// 选中的位置
	private List<StatisticsOrder> list;
	private LayoutInflater inflater;
	Context mContext;
	String days;
	
	List<StatisticsOrder> so=new ArrayList<StatisticsOrder>();
	public StatisticsAdapter(Context context, List<StatisticsOrder>list) {
		this.mContext = context;
		this.list=list;
		this.inflater = LayoutInflater.from(mContext);
	
	}
	
	@Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before data arrives and no row
        // is then requested.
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
    
    public void refreshDataCollection(List<StatisticsOrder> list_new) {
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
    public static class ViewHolder {
    	
    	public TextView Billcount_tv;
    	public TextView Billmoney_tv;
    	public TextView Giftld_tv;
    	public TextView Feemoney_tv;
    	public TextView Get_tv;
    	public TextView Opdate_tv;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Read before the view is prepared; opdate is declared final so the click listener below
        // can capture it.
        final StatisticsOrder dealList = (StatisticsOrder) getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder(); 
			convertView = inflater.inflate(R.layout.statistics_listview_head, null);
			viewHolder.Opdate_tv=(TextView) convertView.findViewById(R.id.button);
			viewHolder.Billcount_tv = (TextView) convertView.findViewById(R.id.deal_site_tv);
			viewHolder.Billmoney_tv = (TextView) convertView.findViewById(R.id.expend_tv);
			viewHolder.Giftld_tv = (TextView) convertView.findViewById(R.id.giftld_tv);
			viewHolder.Feemoney_tv = (TextView) convertView.findViewById(R.id.feemoney_tv);
			viewHolder.Get_tv = (TextView) convertView.findViewById(R.id.get_tv);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag(); 
		}
        final String opdate = dealList.getOpdate();
        String billcount = dealList.getBillcount();
        String billmoney = dealList.getBillmoney();
        String giftld = dealList.getGiftld();
        String feemoney = dealList.getFeemoney();
        String realmoney = dealList.getRealmoney();
        
        // Row 0 shows the full opdate with the real amount in red. Other rows show opdate from
        // index 8 on and reset their colours to black, so a recycled first-row view loses its red.
        // For a ten-character value, only the last two characters remain.
        if (position ==0) {
        	viewHolder.Get_tv.setTextColor(Color.RED);
        	viewHolder.Opdate_tv.setText(opdate);
		} else {
			viewHolder.Opdate_tv.setTextColor(Color.BLACK);
			viewHolder.Billcount_tv.setTextColor(Color.BLACK);
			viewHolder.Billmoney_tv.setTextColor(Color.BLACK);
			viewHolder.Get_tv.setTextColor(Color.BLACK);
			String aa = opdate.substring(8);
			viewHolder.Opdate_tv.setText(aa);
		}
        
        viewHolder.Billcount_tv.setText(billcount);
        viewHolder.Billmoney_tv.setText(billmoney);
        // Rebate and commission get the labels "返利:" and "佣金:"; the other amounts are shown
        // unlabelled.
        viewHolder.Giftld_tv.setText("返利:"+giftld);
        viewHolder.Feemoney_tv.setText("佣金:"+feemoney);
        viewHolder.Get_tv.setText(realmoney);
        
        // A fresh listener is set on each bind, so a recycled view opens the day of the row it now
        // shows, passed as the "opdate" extra.
        convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("opdate", opdate);
				OALog.e(OALog.getTag(), "======="+opdate);
			    intent.setClass(mContext, StatisticsDayQueryActivity.class);
			    mContext.startActivity(intent);
			}
		});
        return convertView;
    }
}
