/*
 * Lists the activity rebate tiers already set, in a ListView; each row shows the threshold amount
 * and the rebate rate. Tapping a row opens ModificationFashionRebateActivity with that row's
 * begsalemoney, salerate and flowid. A long press stores the row's flowid and index in fields and
 * opens a delete dialog. Confirming the dialog posts a signed delete request built from the stored
 * flowid and the session's agent and user. On a result of "0" it removes the stored item and
 * redraws the list. Each long press overwrites the fields that the next delete will use.
 */
package com.gl365.android.merchant.home.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.FashionRebateItem;
import com.gl365.android.merchant.home.ui.ModificationFashionRebateActivity;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.OALog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已经设置的活动返利
 */
public class FashionRebateAdapter extends BaseAdapter {
	private int selectedPosition = -1;
	private List<FashionRebateItem> list;
	private LayoutInflater inflater;
	/**
	 * Flowid of the row last long-pressed. UrlDeleRebate sends it, and PostDeleRebate picks a row
	 * to drop only when it is non-null.
	 */
	private String listviewposition;
	private Context mContext;
	/**
	 * Index of the row last long-pressed; PostDeleRebate reads list.get(id) to find the item to
	 * remove after a successful delete.
	 */
	private int id;
	private Dialog dialog;
	private DeleRebateDialogClickListener mListener = new DeleRebateDialogClickListener();
	public FashionRebateAdapter(Context context,
			List<FashionRebateItem> list) {

		this.mContext = context;
		inflater = LayoutInflater.from(context);
		// A null list is swapped for an empty one so getCount and getItem work before any data
		// arrives.
		if (null == list) {
			this.list = new ArrayList<FashionRebateItem>();
		} else {
			this.list = list;
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int index) {
		return list.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}
	
	/**
	 * Keeps the caller's list reference rather than a copy. The argument must be non-null because
	 * getCount calls size on it.
	 */
	public void refreshDataCollection(List<FashionRebateItem> data) {
		list = data;
		notifyDataSetChanged();
	}
	
	/**
	 * Clears the held list in place, so a list the caller passed in is emptied too. It does not
	 * call notifyDataSetChanged, so the caller must redraw.
	 */
	public void emptyDataCollection(){
		if (list != null) {
			list.clear();
			cleanSelectedPosition();
		}
	}
	
	private void cleanSelectedPosition(){
		selectedPosition = -1;
	}
	
	/**
	 * Adds to the held list without notifying; call notifyDataSetChanged afterwards for the new
	 * rows to show.
	 */
	public void appendDataCollection(List<FashionRebateItem> dataCollection){
		list.addAll(dataCollection);
	}
	
	@Override
	public View getView(final int position, View converView, ViewGroup viewGroup) {
		ViewHolder viewHolder;

		// 控件的复用
		if (converView == null) {
			// Inflation and the findViewById lookups run only for a new view; a recycled view
			// reuses the holder stored in its tag.
			converView = inflater.inflate(R.layout.item_fashion_rebate, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_begsalemoney = (TextView) converView
					.findViewById(R.id.tv_begsalemoney);
			viewHolder.tv_salerate = (TextView) converView.findViewById(R.id.tv_salerate);
			converView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) converView.getTag();
		}

		final FashionRebateItem fri = (FashionRebateItem) getItem(position);

		// begsalemoney 活动总额≥xx元达人返利
		final String begsalemoney = fri.getBegsalemoney();
		String salerate = fri.getSalerate();

		viewHolder.tv_begsalemoney.setText("活动总额≥" + begsalemoney + "元达人返利");
		viewHolder.tv_salerate.setText(salerate);
		
		// Listeners are set again on every bind so that a recycled view always acts on this row's
		// position.
		converView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.putExtra("begsalemoney", list.get(position).getBegsalemoney());
				intent.putExtra("salerate", list.get(position).getSalerate());
				intent.putExtra("flowid", list.get(position).getFlowid());
				intent.setClass(mContext, ModificationFashionRebateActivity.class);
				mContext.startActivity(intent);

			}
		});

		// The long click stores the flowid and index in fields that the delete dialog reads later.
		// Returning true consumes the event, so lifting the finger does not run the click
		// listener.
		converView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				listviewposition = list.get(position).getFlowid();
				id = position;
				DeleRebateDialog();

				return true;
			}
		});

		return converView;
	}

	/**
	 * Builds a new dialog on each long press and stores it in the dialog field, where the shared
	 * listener dismisses it after starting the delete.
	 */
	private void DeleRebateDialog() {
		dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.remove_commodity);

		View RemoveCommodity_btn = (Button) dialog
				.findViewById(R.id.remove_commodity_btn);
		RemoveCommodity_btn.setOnClickListener(mListener);
		dialog.show();
	}

	private String UrlDeleRebate() {
		
		IAES iaes = new DfsNewAES();
		String flowid = listviewposition;
		String agentsn = MerchantSession.getSession().getCurrentMerchantEntry()
				.getAgentSn();
		String userid = MerchantSession.getSession().getCurrentMerchantEntry()
				.getUserId();
		
		// 签名数据
		String signStr = "cmdid=124&checkcode=YOUR_CHECKCODE"
				+ "&flowid=" + flowid + "&agentsn=" + agentsn
				+ "&userid=" + userid;

		// The sign is iaes.encode over the same pairs, in the same order, that the URL below
		// sends, so both strings must change together.
		String sign = iaes.encode(signStr);
		String url = "https://api.example/appserver/agentapp.action?cmdid=124&checkcode=YOUR_CHECKCODE"
				+ "&flowid=" + flowid + "&agentsn=" + agentsn
				+ "&userid=" + userid + "&sign=" + sign;
		OALog.e(OALog.getTag(), "删除返利flowid=====" + flowid);
		return url;
	}
	
	private void  PostDeleRebate(){
		
		String url = UrlDeleRebate();
		// The item is looked up before the async post and later removed by object, so a list
		// change during the request cannot remove a different row. With no stored flowid, nothing
		// is removed.
		final FashionRebateItem removed = null != listviewposition ? list.get(id) : null;
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					// Only a parsed result of "0" removes the row. A non-JSON body or a missing
					// result key throws JSONException, which is printed and leaves the list
					// unchanged.
					if (removed != null && "0".equals(new JSONObject(new String(responseBody)).getString("result"))) {
						list.remove(removed);
						notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				
			}
		});
		
		
	}

	public class ViewHolder {
		public TextView tv_begsalemoney;
		public TextView tv_salerate;

	}

	/**
	 * Routes by view id, so the one listener instance can be shared by every dialog this adapter
	 * builds.
	 */
	private class DeleRebateDialogClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.remove_commodity_btn:
				PostDeleRebate();
				dialog.dismiss();
				break;
			default:
				break;
			}
		}

	}
}
