/*
 * Shows activity orders in a ListView. Each row has a title, image, fee, time, rebate, head counts
 * and a state label taken from the item's state code. Tapping a row opens FashionDetailsActivity
 * for its acsn. Rows in state "0" show an accept button; it stores the row index in id and opens a
 * confirmation dialog. Confirming posts a signed request with state "1" for that row's acsn. On a
 * result of "0" it shows a toast, opens the details screen and removes the row; results "1" or
 * "-1" show the server's descript. The id and dialog fields link the row listener, the dialog and
 * the request.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.constant.Constant;
import com.gl365.android.merchant.entity.FashionActivityItem;
import com.gl365.android.merchant.home.ui.fashion.FashionDetailsActivity;
import com.gl365.android.merchant.utils.DateUtilthow;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.ImageUtil;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.widget.DisplayImageListener;
import com.gl365.android.merchant.widget.XRoundImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FashionStateAdapter extends BaseAdapter {
	private int selectedPosition = -1;
	private List<FashionActivityItem> list;
	private LayoutInflater inflater;
	private Context mContext;
	private DisplayImageListener displayImageListener;

	public FashionStateAdapter(Context context,
			List<FashionActivityItem> list, DisplayImageListener imageListener) {

		// Image loading is handed to this listener with the computed path; the adapter never loads
		// images itself.
		displayImageListener = imageListener;
		this.mContext = context;
		inflater = LayoutInflater.from(context);

		// A null list becomes an empty one so getCount and getItem work before data arrives.
		if (null == list) {
			this.list = new ArrayList<FashionActivityItem>();
		} else {
			this.list = list;
		}
	}

	/**
	 * Keeps the caller's list reference; it must be non-null because getCount calls size on it.
	 */
	public void refreshDataCollection(List<FashionActivityItem> data) {
		List<FashionActivityItem> refreshData = data;
		list = refreshData;
		notifyDataSetChanged();
	}
	
	/**
	 * Clears the held list in place without notifying, so the caller must redraw afterwards.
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
	 * Appends without notifying; call notifyDataSetChanged for the new rows to appear.
	 */
	public void appendDataCollection(List<FashionActivityItem> dataCollection){
		
		list.addAll(dataCollection);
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

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder;

		if (convertView == null) {
			// Setup runs only for a new view. The rounded image's type and border radius are set
			// once here and stay when the view is recycled.
			convertView = inflater.inflate(R.layout.item_wait_order, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_actitle = (TextView) convertView
					.findViewById(R.id.tv_activity_details);
			viewHolder.tv_salerate = (TextView) convertView
					.findViewById(R.id.tv_activity_rebate);
			viewHolder.iv_acpic = (XRoundImageView) convertView
					.findViewById(R.id.iv_activity_image);
			viewHolder.iv_acpic.setType(1);
			viewHolder.iv_acpic.setBorderRadius(4);
			viewHolder.tv_acfee = (TextView) convertView
					.findViewById(R.id.tv_activity_money);
			viewHolder.tv_acdate = (TextView) convertView
					.findViewById(R.id.tv_activity_time);
			viewHolder.tv_state = (TextView) convertView
					.findViewById(R.id.tv_wait_state);
			viewHolder.tv_acpersoncount = (TextView) convertView
					.findViewById(R.id.tv_activity_restrict_num);
			viewHolder.tv_payercount = (TextView) convertView
					.findViewById(R.id.tv_payercount);
			viewHolder.tv_ok_accept = (TextView) convertView
					.findViewById(R.id.tv_ok_accept);
			convertView.findViewById(R.id.tv_yet_checkout);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final FashionActivityItem fi = (FashionActivityItem) getItem(position);

		// 活动列表
		final String acsn = fi.getAcsn();// 活动编号
		String actitle = fi.getActitle();// 活动标题
		String state = fi.getState();// 状态
		String statename = fi.getStatename();
		String acpic = fi.getAcpic();
		// The image path is built from acpic and the screen type constant, then passed to
		// displayImageListener below.
		final String images = ImageUtil.createImagePath(acpic,
				Constant.screen_type, true);

		String acpersoncount = fi.getAcpersoncount();
		String acfee = fi.getAcfee();
		String payercount = fi.getPayercount();
		String acdate = fi.getAcdate();
		// The raw acdate is rendered with the pattern yyyy-MM-dd HH:mm for the time field.
		String actime = DateUtilthow.formatXmppTime(acdate, "yyyy-MM-dd HH:mm");
		String salerate = fi.getSalerate();

		viewHolder.tv_actitle.setText(actitle);
		viewHolder.tv_salerate.setText("返利" + salerate);
		displayImageListener.displayOrderImage(viewHolder.iv_acpic, images);
		viewHolder.tv_acfee.setText(acfee);
		viewHolder.tv_acdate.setText(actime);
		// These defaults ("限N人", "/已报M人" visible, accept button hidden) are applied on every bind
		// because a recycled view may still carry state "0" settings.
		viewHolder.tv_acpersoncount.setText("限" + acpersoncount + "人");
		viewHolder.tv_payercount.setText("/已报" + payercount + "人");
		viewHolder.tv_payercount.setVisibility(View.VISIBLE);
		viewHolder.tv_ok_accept.setVisibility(View.GONE);

		// state is compared with equals, so it must be non-null. State "0" shows the total person
		// count, hides the reported count and shows the accept button.
		if (state.equals("0")) {
			viewHolder.tv_state.setText("待接单");
			viewHolder.tv_acpersoncount.setText("总人数" + acpersoncount + "人");
			viewHolder.tv_payercount.setVisibility(View.GONE);
			viewHolder.tv_ok_accept.setVisibility(View.VISIBLE);
			// The listener captures this row's position. It only stores id and opens the dialog;
			// nothing is sent until the dialog's confirm button is pressed.
			viewHolder.tv_ok_accept.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					id = position;
					UndoOrderDialog();

				}
			});
		}
		
		// The label comes from statename for every state except "3". State "0" is included,
		// because this line runs after the text set above.
		viewHolder.tv_state.setText(statename);

		if (state.equals("3")) {
			viewHolder.tv_state.setText("报名中");
			viewHolder.tv_ok_accept.setVisibility(View.GONE);
		}
		
		// States "4", "5", "7" and "8" to "11" keep statename and hide the accept button. Any
		// other code besides "0" already has the button hidden by the defaults above.
		if (state.equals("4")) {
			viewHolder.tv_state.setText(statename);
			viewHolder.tv_ok_accept.setVisibility(View.GONE);
		}
		
		if (state.equals("5") || state.equals("7") ) {
			viewHolder.tv_state.setText(statename);
			viewHolder.tv_ok_accept.setVisibility(View.GONE);
		}

		if (state.equals("8") || state.equals("9") || state.equals("10")
				|| state.equals("11")) {
			viewHolder.tv_state.setText(statename);
			viewHolder.tv_ok_accept.setVisibility(View.GONE);
		}

		viewHolder.tv_acfee.setText(acfee);

		// Row taps open the details screen for the acsn at this position, whatever the state.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.putExtra("acsn", list.get(position).getAcsn());
				intent.setClass(mContext, FashionDetailsActivity.class);
				mContext.startActivity(intent);
			}
		});
		
		return convertView;
	}

	public class ViewHolder {
		public TextView tv_actitle;
		public TextView tv_salerate;
		public XRoundImageView iv_acpic;
		public TextView tv_acfee;
		public TextView tv_acdate;
		public TextView tv_state;
		public TextView tv_acpersoncount;
		public TextView tv_payercount;
		public TextView tv_ok_accept;
		public TextView tv_acsn;
		public TextView tv_statename;
	}

	private String UrlWaitOrderBtn() {
		IAES iaes = new DfsNewAES();
		String agentsn = MerchantSession.getSession().getCurrentMerchantEntry()
				.getAgentSn();
		String userid = MerchantSession.getSession().getCurrentMerchantEntry()
				.getUserId();
		// The accept request always sends state "1". The sign covers the same pairs, in the same
		// order, as the URL, so both strings must change together.
		String state = "1";
		// Uses the index stored by the last accept-button tap, so id must be set before this runs.
		String acsn = list.get(id).getAcsn();

		// 签名数据
		String signStr = "cmdid=128&checkcode=YOUR_CHECKCODE" + "&acsn=" + acsn
				+ "&agentsn=" + agentsn + "&userid=" + userid + "&state="
				+ state;
		OALog.e(OALog.getTag(), "活动编号===" + acsn);

		String sign = iaes.encode(signStr);
		String url = "https://api.example/appserver/agentapp.action?cmdid=128&checkcode=YOUR_CHECKCODE"
				+ "&acsn="
				+ acsn
				+ "&agentsn="
				+ agentsn
				+ "&userid="
				+ userid
				+ "&state=" + state + "&sign=" + sign;
		return url;
	}

	private void PostWaitOrderBtn() {
		// The item is captured before posting, so success opens and removes that same row even if
		// the list changed while the request was pending.
		final FashionActivityItem item = list.get(id);
		String url = UrlWaitOrderBtn();
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Only status 200 is parsed. A body missing result or descript throws
				// JSONException, which is printed with no toast shown.
				if (statusCode == 200) {
					try {
						String content = new String(responseBody);
						JSONObject obj = new JSONObject(content);
						String result = obj.getString("result");
						String descript = obj.getString("descript");
						if (result.equals("0")) {
							Toast.makeText(mContext, "接单成功", Toast.LENGTH_SHORT)
									.show();

							// 跳转到接单后详情Activity
							Intent intent = new Intent();
							// The acsn comes from the row captured when the request was sent.
							intent.putExtra("acsn", item.getAcsn());
							intent.setClass(mContext,
									FashionDetailsActivity.class);
							mContext.startActivity(intent);

							// The row is removed by object after the details screen starts, and
							// the redraw drops it from the visible list.
							list.remove(item);
							notifyDataSetChanged();

						} else if (result.equals("1") || result.equals("-1")) {
							Toast.makeText(mContext, descript,
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {

			}
		});

	}

	// 接单提示Dialog
	private void UndoOrderDialog() {

		// A new dialog with the MyDialog style is built on each accept tap and stored in dialog so
		// the shared listener can dismiss it.
		dialog = new Dialog(mContext, R.style.MyDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_fashion_undo_order);

		TextView tv_undo_order_tatol = (TextView) dialog
				.findViewById(R.id.tv_undo_order_tatol);
		tv_undo_order_tatol.setText("确定接单");

		View ok_Btn = (Button) dialog.findViewById(R.id.ok_btn);
		View undo_Btn = (Button) dialog.findViewById(R.id.undo_btn);
		EditText et_inputData = (EditText) dialog.findViewById(R.id.data_et);
		et_inputData
				.setText("接单后，商家不能主动取消订单。若接单后有问题，请及时与达人联系。");
		// Focus is turned off so the notice text works as read-only text inside the EditText.
		et_inputData.setFocusable(false);

		ok_Btn.setOnClickListener(undoListener);
		undo_Btn.setOnClickListener(undoListener);
		dialog.show();
	}

	private Dialog dialog;
	/**
	 * Row index stored by the accept button and read by UrlWaitOrderBtn and PostWaitOrderBtn.
	 */
	private int id;
	private UndoOrderDialogClickListener undoListener = new UndoOrderDialogClickListener();

	/**
	 * Cancel only dismisses. Confirm starts the async post and then dismisses, without waiting for
	 * the response.
	 */
	private class UndoOrderDialogClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.undo_btn:
				dialog.dismiss();
				break;
			case R.id.ok_btn:
				PostWaitOrderBtn();
				dialog.dismiss();
				break;
			default:
				break;
			}
		}

	}
}
