/*
 * Backs a list of orders: each OrderListEntity becomes a recycled row showing number, time,
 * amount, state and a round avatar, with a cancel button and a row tap that opens
 * OrderDetailActivity. How a row looks is remembered by position in two lists, front for the paid
 * look and operation for the visible cancel button. Once a position is in one of them it keeps
 * that look until clearPositionOfFront or clearPositionOfOperation runs, whatever data later sits
 * there. Avatar loading and the cancel dialog are handed to listeners given to the constructor.
 * getFilter narrows the current list by order number, phone or member name and replaces it with
 * the matches.
 */
package com.gl365.android.merchant.ui.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.constant.Constant;
import com.gl365.android.merchant.entity.OrderListEntity;
import com.gl365.android.merchant.ui.order.OrderDetailActivity;
import com.gl365.android.merchant.utils.ImageUtil;
import com.gl365.android.merchant.widget.XRoundImageView;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private displayImageListener imageListener;
    private showDialogListener dialogListener;
    private onAddNumListener onAddNumListener;
    private LayoutInflater mInflater;
    private List<OrderListEntity> list;
    /**
     * Text colours for the state label: the first for paid rows, the second for cancelled ones.
     */
    private static final int bg_state_paied = Color.parseColor("#ff5530");
    private static final int bg_state_cancled = Color.parseColor("#999999");
    /**
     * Positions ever bound with state "1"; getView adds on every bind, so duplicates pile up, and
     * only clearPositionOfFront empties it.
     */
    private List<Integer> front = null;
    /**
     * Positions ever bound with cancancel "0"; filled by getView and emptied only by
     * clearPositionOfOperation.
     */
    private List<Integer> operation = null;
    private int selectedPosition = -1;

    /**
     * A null list is replaced by an empty ArrayList so later appends work; a non-null list is kept
     * by reference, so clearing or appending here changes the caller's list too.
     */
    public OrderListAdapter(Context context, List<OrderListEntity> list, displayImageListener imageListener, showDialogListener dialogListener, onAddNumListener onAddNumListener) {
        super();
        this.context = context;
        this.dialogListener = dialogListener;
        this.imageListener = imageListener;
        this.onAddNumListener = onAddNumListener;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (list == null) {
            this.list = new ArrayList<OrderListEntity>();
        } else {
            this.list = list;
        }
        front = new ArrayList<Integer>();
        operation = new ArrayList<Integer>();
    }

    @Override
    public int getCount() {
        // list can become null through setDataCollection(null), so a null list counts as zero
        // rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public OrderListEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an order when the data changes.
        return position;
    }

    public List<OrderListEntity> getDataCollection() {
        return list;
    }

    /**
     * Swaps the backing list without notifying; rows change only after a later
     * notifyDataSetChanged.
     */
    public void setDataCollection(List<OrderListEntity> list) {
        this.list = list;
    }

    /**
     * The argument must be an ArrayList at runtime or the cast throws ClassCastException; its
     * element type is not checked until getView reads an element.
     */
    public <T> void refreshDataCollection(List<T> list) {
        this.list = (ArrayList<OrderListEntity>) list;
        this.notifyDataSetChanged();
    }

    /**
     * Appends in place without notifying; throws if the argument is not an ArrayList or if the
     * current list is null.
     */
    public <T> void appendDataCollection(List<T> list) {
        this.list.addAll((ArrayList<OrderListEntity>) list);
    }

    /**
     * Clears in place, which also empties the caller's list, and neither notifies nor resets front
     * and operation.
     */
    public void emptyDataCollection() {
        if (this.list != null) {
            this.list.clear();
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Child views are looked up only for a fresh row; recycled rows reuse the holder in their
        // tag, so every field below is set again on each bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_order_list_final, null);
            holder = new ViewHolder();
            holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
            holder.tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
            holder.tv_order_state = (TextView) convertView.findViewById(R.id.tv_state_orderitem);
            holder.tv_order_amount = (TextView) convertView.findViewById(R.id.tv_order_amount);
            holder.iv_order_userhead = (XRoundImageView) convertView.findViewById(R.id.iv_order_userhead);
            holder.iv_order_userhead.setType(1);
            holder.iv_order_userhead.setBorderRadius(4);
            holder.tv_order_operation = (TextView) convertView.findViewById(R.id.tv_order_operation);
            holder.tv_order_numname = (TextView) convertView.findViewById(R.id.tv_order_numname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OrderListEntity entity = list.get(position);
        final String orderSn = entity.getOrdersn();
        String opDate = entity.getOpdate();
        final String billmoney = entity.getBillmoney();
        final String vipsn = entity.getVipsn();
        String state = entity.getState();
        entity.getBilltag();
        String vipico = entity.getVipico();
        final String cancancel = entity.getCancancel();

        holder.tv_order_num.setText(orderSn);
        holder.tv_order_time.setText(opDate);
        holder.tv_order_amount.setText(billmoney);
        final TextView tv_state = holder.tv_order_state;
        final TextView tv_order_numname = holder.tv_order_numname;
        final TextView tv_order_operation = holder.tv_order_operation;
        // State "1" gives the paid label and records the position in front; anything else,
        // including null or empty, gives the cancelled label.
        if(state != null && !state.equals("") && state.equals("1")){
            tv_state.setText(context.getResources().getString(R.string.order_paied));
            tv_order_numname.setText(context.getResources().getString(R.string.order_num));
            tv_state.setTextColor(bg_state_paied);
            front.add(position);
        }else{
            tv_state.setText(context.getResources().getString(R.string.order_cancled));
            tv_order_numname.setText(context.getResources().getString(R.string.order_cancled_num));
            tv_state.setTextColor(bg_state_cancled);
        }
        // front decides the final look: if position 3 was once bound with state "1" and later
        // holds a state "2" order, it still shows as paid until clearPositionOfFront runs.
        if(front.contains(position)){
            tv_state.setText(context.getResources().getString(R.string.order_paied));
            tv_order_numname.setText(context.getResources().getString(R.string.order_num));
            tv_state.setTextColor(bg_state_paied);
        }else{
            tv_state.setText(context.getResources().getString(R.string.order_cancled));
            tv_order_numname.setText(context.getResources().getString(R.string.order_cancled_num));
            tv_state.setTextColor(bg_state_cancled);
        }

        // cancancel "0" shows the cancel button and records the position, "1" hides it, and any
        // other value leaves it as it is before the next block decides.
        if(cancancel != null && !cancancel.equals("") && cancancel.equals("0")){
            tv_order_operation.setText(context.getResources().getString(R.string.orderfragment_orderdetail_cancle));
            tv_order_operation.setVisibility(View.VISIBLE);
            operation.add(position);
        }else if(cancancel != null && !cancancel.equals("") && cancancel.equals("1")){
            tv_order_operation.setVisibility(View.GONE);
        }
        // operation decides the final visibility, the same way front decides the state label.
        if(operation.contains(position)){
            tv_order_operation.setText(context.getResources().getString(R.string.orderfragment_orderdetail_cancle));
            tv_order_operation.setVisibility(View.VISIBLE);
        }else{
            tv_order_operation.setVisibility(View.GONE);
        }


        // The avatar path is built from vipico and given to imageListener, which loads it into the
        // round image view.
        String vipicos = ImageUtil.createImagePath(vipico, Constant.screen_type, true);
        imageListener.onDisplayImage(holder.iv_order_userhead,vipicos);
        // Listeners are set again on every bind so they capture this row's values, not those of
        // the order the recycled row showed before.
        tv_order_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a cancellable order (cancancel "0") with a non-empty order number, member
                // number and amount passes its values; otherwise the dialog listener gets four
                // nulls.
                if(orderSn !=null && !orderSn.equals("") && cancancel !=null && !cancancel.equals("") && cancancel.equals("0") && vipsn != null && !vipsn.equals("") && billmoney != null && !billmoney.equals("")){
                    dialogListener.onShowDialog(cancancel,orderSn,vipsn,billmoney);
                }else{
                    dialogListener.onShowDialog(null,null,null,null);

                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row without an order number does nothing on tap; others start
                // OrderDetailActivity with the number under the extra "orderSn".
                if(orderSn != null && !orderSn.equals("")){
                    Intent intent = new Intent();
                    intent.putExtra("orderSn", orderSn);
                    intent.setClass(context, OrderDetailActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /*********************************** 自定义Filter过滤器 ************************************/

    public Filter getFilter() {
        Filter filter = new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // The matches replace list itself, so a later filter runs over this narrowed list,
                // not the earlier full data.
                list = (ArrayList<OrderListEntity>) results.values;
                // An empty result invalidates the data set instead of reporting a change.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint throws here. Only the member-name check uses this upper-cased
                // copy; order number and phone are matched against the raw constraint, so those
                // two checks are case-sensitive.
                String filterString = constraint.toString().toUpperCase();
                FilterResults results = new FilterResults();
                List<OrderListEntity> orderList = new ArrayList<OrderListEntity>();
                if (list != null && !list.isEmpty()) {
                    for (OrderListEntity or : list) {
                        // Example: constraint "138" keeps an order whose phone contains "138";
                        // constraint "li" matches a member name only if it contains "LI" in
                        // capitals.
                        if(or.getOrdersn().contains(constraint) ||  or.getMobilephone().contains(constraint) || or.getVipname().indexOf(filterString) > -1){
                            orderList.add(or);
                        }
                    }
                }
                results.values = orderList;
                results.count = orderList.size();
                return results;
            }
        };
        return filter;
    }

    /**
     * Holds a row's child views in its tag so recycled rows skip findViewById.
     */
    public class ViewHolder {
        TextView tv_order_operation;
        TextView tv_order_num;
        TextView tv_order_time;
        TextView tv_order_amount;
        TextView tv_order_state;
        TextView tv_order_lastly;
        TextView tv_order_numname;
        View v_order_line;
        XRoundImageView iv_order_userhead;
    }

    public interface onAddNumListener {
        void onFilterOrSearchAddNum(String lastOrder);
    }

    /**
     * The host loads the avatar; getView calls this on every bind with the built path.
     */
    public interface displayImageListener {
        void onDisplayImage(XRoundImageView imageView, String photo);
    }
    /**
     * Receives a row's cancel request; all four arguments are null when the order fails the checks
     * in the click handler.
     */
    public interface showDialogListener {
        void onShowDialog(String cancancel,String orderSn,String vipsn,String billmoney);
    }
    /**
     * Drops every position forced to the paid look; without it, a position keeps that look when
     * new orders are bound there.
     */
    public void clearPositionOfFront(){
        if(!front.isEmpty()){
            front.clear();
        }
    }
    /**
     * Drops every position forced to show the cancel button, so new orders bound there are judged
     * only by their own cancancel.
     */
    public void clearPositionOfOperation(){
        if(!operation.isEmpty()){
            operation.clear();
        }
    }

}
