/*
 * Lists shops that joined through an invitation code, showing each shop's picture, name and join
 * time. The backing list is kept by reference and is replaced, cleared or extended; only
 * refreshDataCollection notifies the view. Loading the picture is left to the displayImageListener
 * passed in: getView builds the image path and hands it over together with the row's round image
 * view.
 */
package com.gl365.android.merchant.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.constant.Constant;
import com.gl365.android.merchant.entity.ShopsInvitationCodeEntity;
import com.gl365.android.merchant.utils.ImageUtil;
import com.gl365.android.merchant.widget.XRoundImageView;

import java.util.ArrayList;
import java.util.List;

public class ShopsInviteCodeTabAdapter extends BaseAdapter {

	private int selectedPosition = -1;// 选中的位置
	Context mContext;
	private List<ShopsInvitationCodeEntity> list;
	private LayoutInflater inflater;
	/**
	 * Called once per bound row without a null check, so it must be supplied.
	 */
	private displayImageListener imageListener;

	public ShopsInviteCodeTabAdapter(Context context,
			List<ShopsInvitationCodeEntity> list,
			displayImageListener imageListener) {
		this.imageListener = imageListener;
		this.mContext = context;
		this.inflater = LayoutInflater.from(mContext);
		if (list == null) {
			this.list = new ArrayList<ShopsInvitationCodeEntity>();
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

	public void refreshDataCollection(List<ShopsInvitationCodeEntity> list_new) {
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

	public void appendDataCollection(List<ShopsInvitationCodeEntity> list_new) {
		list.addAll(list_new);
	}

	public static class ViewHolder {
		public TextView ShopsInviteName_tv;
		public TextView ShopsInviteData_tv;
		public XRoundImageView ShopsInviteHead_iv;
	}

	/**
	 * Implemented by the owner to load the given URL into the given image view.
	 */
	public interface displayImageListener {
		void onDisplayImage(XRoundImageView iv, String url);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shops_invitecode_listview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.ShopsInviteHead_iv = (XRoundImageView) convertView.findViewById(R.id.shops_invite_head_iv);
			// Shape and corner radius are set only when the row is created; recycled rows keep
			// them.
			viewHolder.ShopsInviteHead_iv.setType(1);
			viewHolder.ShopsInviteHead_iv.setBorderRadius(4);
			viewHolder.ShopsInviteName_tv = (TextView) convertView.findViewById(R.id.shops_invite_name_tv);
			viewHolder.ShopsInviteData_tv = (TextView) convertView.findViewById(R.id.shops_invite_data_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ShopsInvitationCodeEntity uice = (ShopsInvitationCodeEntity) getItem(position);
		String name = uice.getName();
		String data = uice.getDate();
		String image = uice.getImage();
		// The stored image value is turned into a full path for the current screen type before
		// being handed to the listener.
		String images = ImageUtil.createImagePath(image, Constant.screen_type, true);
		imageListener.onDisplayImage(viewHolder.ShopsInviteHead_iv, images);
		viewHolder.ShopsInviteName_tv.setText(name);
		// The join time is shown with the label "加入时间:" in front.
		viewHolder.ShopsInviteData_tv.setText("加入时间:"+data);
		return convertView;
	}

}
