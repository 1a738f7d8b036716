/*
 * Lists users who joined through an invitation code, showing each user's picture, name, join time
 * and inviter. The adapter keeps the caller's list by reference, substituting an empty list for
 * null. refreshDataCollection replaces the list and redraws, while emptyDataCollection and
 * appendDataCollection change it in place. Picture loading is delegated to the
 * displayImageListener given to the constructor, which getView calls with the row's round image
 * view and a path built from the entry's image value.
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
import com.gl365.android.merchant.entity.UserInvitationCodeEntity;
import com.gl365.android.merchant.utils.ImageUtil;
import com.gl365.android.merchant.widget.XRoundImageView;

import java.util.ArrayList;
import java.util.List;

public class UserInviteCodeTabAdapter extends BaseAdapter {

	private int selectedPosition = -1;// 选中的位置
	Context mContext;
	private List<UserInvitationCodeEntity> list;
	private LayoutInflater inflater;
	private displayImageListener imageListener;

	public UserInviteCodeTabAdapter(Context context,
			List<UserInvitationCodeEntity> list,
			displayImageListener imageListener) {
		this.imageListener = imageListener;
		this.mContext = context;
		this.inflater = LayoutInflater.from(mContext);
		// An empty list keeps getCount and appendDataCollection usable before data arrives.
		if (list == null) {
			this.list = new ArrayList<UserInvitationCodeEntity>();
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

	public void refreshDataCollection(List<UserInvitationCodeEntity> list_new) {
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

	public void appendDataCollection(List<UserInvitationCodeEntity> list_new) {
		list.addAll(list_new);
	}

	public static class ViewHolder {
		public TextView UserInviteName_tv;
		public TextView UserInviteData_tv;
		public TextView UserRecommender_tv;
		public XRoundImageView UserInviteHead_iv;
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
			convertView = inflater.inflate(R.layout.user_invite_code_tab_item, null);
			viewHolder = new ViewHolder();
			viewHolder.UserInviteHead_iv = (XRoundImageView) convertView.findViewById(R.id.user_invite_head_iv);
			// Shape and corner radius are set once when the row is inflated and stay on recycled
			// rows.
			viewHolder.UserInviteHead_iv.setType(1);
			viewHolder.UserInviteHead_iv.setBorderRadius(4);
			viewHolder.UserInviteName_tv = (TextView) convertView.findViewById(R.id.user_invite_name_tv);
			viewHolder.UserInviteData_tv = (TextView) convertView.findViewById(R.id.user_invite_data_tv);
			viewHolder.UserRecommender_tv = (TextView) convertView.findViewById(R.id.user_recommender_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		UserInvitationCodeEntity uice = (UserInvitationCodeEntity) getItem(position);
		String name = uice.getName();
		String data = uice.getDate();
		String image = uice.getImage();
		String recommender = uice.getRecommender();
		// The path is built for Constant.screen_type before the listener loads it.
		String images = ImageUtil.createImagePath(image, Constant.screen_type, true);
		imageListener.onDisplayImage(viewHolder.UserInviteHead_iv, images);
		viewHolder.UserInviteName_tv.setText(name);
		// Join time and inviter are shown with the labels "加入时间:" and "邀请人:".
		viewHolder.UserInviteData_tv.setText("加入时间:"+data);
		viewHolder.UserRecommender_tv.setText("邀请人:"+recommender);
		return convertView;
	}
}
