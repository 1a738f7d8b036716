/*
 * Backs a commodity list in which each row shows an image, a name, a price and a description.
 * Tapping a row opens CompileCommodityInfoActivity with the item's fields as extras. Long-pressing
 * stores the item's id and position, then opens a dialog whose button sends a signed removal
 * request. When the server answers "0", the captured item is dropped from the list. Because the
 * long-press writes the shared fields listviewposition and id, which the dialog and the request
 * read later, only the latest long-press is acted on. Image loading is passed to the
 * displayImageListener given at construction.
 */
package com.gl365.android.merchant.home.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.constant.Constant;
import com.gl365.android.merchant.entity.CommodityItem;
import com.gl365.android.merchant.home.ui.CompileCommodityInfoActivity;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.ImageUtil;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.widget.XRoundImageView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CommodityAdapter extends BaseAdapter {
	/**
	 * Used only in PostRemovecommodity, to get the HTTP client for removal requests.
	 */
	BaseActivity baseActivity = new BaseActivity();
	private List<CommodityItem> list;
	Context mContext;
	private LayoutInflater inflater;
	private int selectedPosition = -1;
	private CustomDialogClickListener mListener = new CustomDialogClickListener();
	private Dialog dialog;
	/**
	 * Holds the item id of the last long-pressed row, not a position; id holds that row's
	 * position.
	 */
	private String listviewposition;
	private int id;
	private displayImageListener imageListener;

	public CommodityAdapter(Context context, List<CommodityItem> list,
							displayImageListener imageListener) {
		this.imageListener = imageListener;
		this.mContext = context;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A null list becomes an empty one so that getCount and getItem work from the start.
		if (list == null) {
			this.list = new ArrayList<>();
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

	/**
	 * Adopts the caller's list by reference. It must not be null, because getCount calls size() on
	 * it without a check.
	 */
	public void refreshDataCollection(List<CommodityItem> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Clears the list in place, so a caller holding the same list object also sees it empty. The
	 * view is not notified here.
	 */
	public void emptyDataCollection() {
		if (this.list != null) {
			this.list.clear();
			cleanSelectedPosition();
		}
	}

	private void cleanSelectedPosition() {
		this.selectedPosition = -1;
	}

	/**
	 * Adds to the current list without notifying; callers must call notifyDataSetChanged
	 * themselves.
	 */
	public void appendDataCollection(List<CommodityItem> dataCollection) {
		this.list.addAll(dataCollection);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates a row only when there is no recycled view, and caches its child views in a
		// ViewHolder tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.commodity_listview_item,
					null);
			viewHolder = new ViewHolder();

			viewHolder.itemmainimage = (XRoundImageView) convertView
					.findViewById(R.id.commodity_image);
			viewHolder.itemmainimage.setType(1);
			viewHolder.itemmainimage.setBorderRadius(4);
			viewHolder.itemname = (TextView) convertView
					.findViewById(R.id.tv_info);
			viewHolder.itemprice = (TextView) convertView
					.findViewById(R.id.commodity_price);

			viewHolder.itemdesc = (TextView) convertView
					.findViewById(R.id.commodity_desc);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CommodityItem commodityItem = (CommodityItem) getItem(position);
		final String image = commodityItem.getItemmainimage();
		final String ItemName = commodityItem.getItemname();
		final String ItemPrice = commodityItem.getItemprice();
		final String ItemDesc = commodityItem.getItemdesc();
		final String commitemId = commodityItem.getItemid();

		// The stored image value is turned into a path for the current screen type, then loaded
		// through the listener.
		String images = ImageUtil.createImagePath(image, Constant.screen_type, true);
		imageListener.onDisplayImage(viewHolder.itemmainimage, images);
		viewHolder.itemname.setText(ItemName);
		// A null or empty price is shown as "0".
		if (!TextUtils.isEmpty(ItemPrice)) {
			viewHolder.itemprice.setText(ItemPrice);
		} else {
			viewHolder.itemprice.setText("0");
		}
		viewHolder.itemdesc.setText(ItemDesc);
		OALog.e(OALog.getTag(), "========" + viewHolder.itemname);
		OALog.e(OALog.getTag(), "位置===========" + position);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rows without an item id ignore taps. The extras are read from the list by
				// position when the tap happens.
				if (commitemId != null) {
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("itemid",
							list.get(position).getItemid());
					intent.putExtra("itemmainimage",
							list.get(position).getItemmainimage());
					intent.putExtra("itemname",
							list.get(position).getItemname());

					intent.putExtra("itemprice",
							list.get(position).getItemprice());
					intent.putExtra("itemdesc",
							list.get(position).getItemdesc());
					intent.setClass(mContext,
							CompileCommodityInfoActivity.class);
					mContext.startActivity(intent);
				}
			}
		});

		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long-press, so the row's click handler does not also
				// fire.
				listviewposition = list.get(position).getItemid();
				id = position;
				CustomDialog();

				return true;
			}
		});
		return convertView;

	}

	private void CustomDialog() {
		// Each long-press builds a new dialog and stores it in the field, so the shared listener
		// can dismiss it.
		dialog = new Dialog(mContext);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 定义对话框无标题
		dialog.setContentView(R.layout.remove_commodity); // 添加布局文件
		Button RemoveCommodity_btn = (Button) dialog
				.findViewById(R.id.remove_commodity_btn);
		RemoveCommodity_btn.setOnClickListener(mListener);
		dialog.show();
	}

	// 对话框点击事件
	private class CustomDialogClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.remove_commodity_btn:

					// The request is sent before the dialog closes; its reply is handled later in
					// the async callback.
					PostRemovecommodity();
					dialog.dismiss();
					break;

				default:
					break;
			}

		}

	}

	public static class ViewHolder {

		public XRoundImageView itemmainimage;
		public TextView itemname;
		public TextView itemprice;
		public TextView itemdesc;

	}

	private String UrlRemovecommodity() {

		IAES iaes = new DfsNewAES();

		String itemid = listviewposition;
		// Signed the same way as the URL: the unsigned parameter string is encoded and added as
		// sign.
		String signStr = "cmdid=043" + "&checkcode=YOUR_CHECKCODE" + "&itemid=" + itemid;

		String sign = iaes.encode(signStr);
		String url = "https://api.merchant.example/appserver/agentapp.action?" + "cmdid=043"
				+ "&checkcode=YOUR_CHECKCODE" + "&itemid=" + itemid
				+ "&sign=" + sign;
		OALog.e(OALog.getTag(), "删除商品的URL=========" + url);
		return url;

	}

	private void PostRemovecommodity() {

		String url = UrlRemovecommodity();
		// The row object is captured now, so a success removes that item (the first equal element)
		// even if positions have changed before the reply arrives.
		final CommodityItem removed = listviewposition != null ? list.get(id) : null;
		baseActivity.getAsysHttpClientInstance().post(url,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						if (statusCode == 200) {
							try {
								String jsonString = new String(responseBody);
								JSONObject obj = new JSONObject(jsonString);
								String result = obj.getString("result");
								String descript = obj.getString("descript");

								// The server's descript text is shown for any result, not only for
								// a successful removal.
								Toast.makeText(mContext, descript,
										Toast.LENGTH_LONG).show();
								if (removed != null && result.equals("0")) {
									list.remove(removed);
									notifyDataSetChanged();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					}

					// A failed request shows nothing and leaves the list unchanged.
					@Override
					public void onFailure(int statusCode, Header[] headers,
										  byte[] responseBody, Throwable error) {

					}
				});
	}

	/**
	 * Implemented by the hosting screen so that this adapter need not know how images are loaded.
	 */
	public interface displayImageListener {
		void onDisplayImage(XRoundImageView imageView, String url);
	}

}
