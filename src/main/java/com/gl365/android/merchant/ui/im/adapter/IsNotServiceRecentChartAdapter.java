/*
 * Shows one row per recent conversation, with its content, its last-message time, a shortened
 * nickname and an avatar. Rows are reused through a ViewHolderx stored in each view's tag. Avatar
 * loading goes to the listener the caller supplies. Tapping a row opens ChatNIMActivity with that
 * conversation's jid, nick and photoid.
 */
package com.gl365.android.merchant.ui.im.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.constant.Constant;
import com.gl365.android.merchant.entity.IsNotServiceRecentChatEntity;
import com.gl365.android.merchant.ui.im.ChatNIMActivity;
import com.gl365.android.merchant.utils.DateUtilDFS;
import com.gl365.android.merchant.utils.ImageUtil;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.utils.RegexUtil;
import com.gl365.android.merchant.utils.ToastUtils;
import com.gl365.android.merchant.widget.XRoundImageView;

import java.util.Date;
import java.util.List;

public class IsNotServiceRecentChartAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Written for each row in getView and read only within that same call.
	 */
	private boolean isNum;
	public Context context;

	private String mtime;
	private List<IsNotServiceRecentChatEntity> inviteUsers;
	private IsNotServiceRecentChartAdapter.IsNotServiceDisplayImageListener listener;

	/**
	 * Holds the caller's list by reference; a null list gives a count of 0.
	 */
	public IsNotServiceRecentChartAdapter(Context context, List<IsNotServiceRecentChatEntity> inviteUsers, IsNotServiceDisplayImageListener listener) {
		this.context = context;
		this.listener = listener;
		mInflater = LayoutInflater.from(context);
		this.inviteUsers = inviteUsers;

	}

	/**
	 * Unlike refreshList, this swaps the list without notifying, so the ListView redraws only when
	 * something else asks it to.
	 */
	public void setNoticeList(List<IsNotServiceRecentChatEntity> inviteUsers) {
		this.inviteUsers = inviteUsers;
	}
	/**
	 * Clears the caller's list in place without notifying the ListView.
	 */
	public void emptyDataCollection() {
		if (inviteUsers != null) {
			inviteUsers.clear();
		}
	}
	public void refreshList(List<IsNotServiceRecentChatEntity> inviteUsers) {
		this.inviteUsers = inviteUsers;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return inviteUsers == null ? 0 : inviteUsers.size();
	}

	@Override
	public IsNotServiceRecentChatEntity getItem(int position) {
		return inviteUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderx holder;
		if (convertView == null) {
			// With a null parent, the layout_* attributes on the row's XML root are not applied.
			convertView = mInflater.inflate(R.layout.item_msg_list_final, null);
			holder = new ViewHolderx();
			holder.ivPhoto = (XRoundImageView) convertView.findViewById(R.id.iv_mymsg_head);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_mymsg_name);
			holder.paopao = (ImageView) convertView.findViewById(R.id.tv_mymsg_unread);
			holder.tvcontext = (TextView) convertView.findViewById(R.id.tv_mymsg_content);//消息内容
			holder.tv_times = (TextView) convertView.findViewById(R.id.tv_times);//最后一条消息发送时间
			holder.ivPhoto.setType(1);
			holder.ivPhoto.setBorderRadius(4);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderx) convertView.getTag();
		}

		IsNotServiceRecentChatEntity notice = inviteUsers.get(position);
		String CMsg = notice.getContent();

		// getTime must be non-null, because it is trimmed before parsing.
		String timeString = notice.getTime().trim();
		Date date = DateUtilDFS.stringToShortDate(timeString);
		mtime = DateUtilDFS.getTimeDisplayAtIMFragment(date);

		holder.tvcontext.setText(CMsg);
		holder.tv_times.setText(mtime);
		// These values are final so the click listener below can capture them for this row.
		final String jid = notice.getFromSubJid();
		final String nick =notice.getNick();
		String photoid = notice.getPhotoid();

		OALog.e(OALog.getTag(), "------ISNOT------------jid=" + jid);
		OALog.e(OALog.getTag(), "------ISNOT------------nick=" + nick);

		OALog.e(OALog.getTag(), "------ISNOT------------photoid=" + photoid);
		// A nick containing both "1" and "***" is shown whole. A nick that RegexUtil.isNumeric
		// accepts is cut to 11 characters plus "...", and any other nick to 6, so "ShopOwnerA"
		// becomes "ShopOw...".
		if (nick != null && !nick.equals("")) {
			isNum = RegexUtil.isNumeric(nick);
			if (nick.contains("1") && nick.contains("***")) {
				holder.tvName.setText(nick);
			} else if (isNum) {
				if (nick.length() <= 11) {
					holder.tvName.setText(nick);
				} else {
					String ni = nick.substring(0, 11) + "...";
					holder.tvName.setText(ni);
				}
			} else {
				if (nick.length() <= 6) {
					holder.tvName.setText(nick);
				} else {
					String l = nick.substring(0, 6);
					String n = l + "...";
					holder.tvName.setText(n);
				}
			}
		} else {
			holder.tvName.setText("");
		}
		// The unread marker is hidden on every bind, so a recycled row never shows it.
		if (holder.paopao.getVisibility() == View.VISIBLE) {
			holder.paopao.setVisibility(View.GONE);

		}
		String photoids = null;
		// When photoid is null or empty, the listener gets a fixed fallback address instead.
		if (photoid != null && !photoid.equals("")) {
			photoids = ImageUtil.createImagePath(photoid, Constant.screen_type, true);
			listener.onIsNotServiceDisplayImage(photoids, holder.ivPhoto);
		} else {
			listener.onIsNotServiceDisplayImage("http://www.merchant-app.example:888/", holder.ivPhoto);
		}
		
		// Each bind sets a new listener, which replaces the one on a recycled row, so a tap uses
		// this row's jid, nick and photoid.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OALog.e(OALog.getTag(), "inviteNotices.get(position).getFrom()=" + jid);
				// When jid is null or empty, the row shows an error toast instead of opening a
				// chat.
				if (jid != null && !jid.equals("")) {
					Intent intent = new Intent(context, ChatNIMActivity.class);
					//开启新对话
					intent.putExtra("to", jid);
					intent.putExtra("nick", nick);
					intent.putExtra("photoid", photoid);
					OALog.e(OALog.getTag(), "isNotServieceFromSubJid=" + jid);
					context.startActivity(intent);
				
				}else {
					ToastUtils.showShortToast(context, "获取好友信息失败...", "1", "error");
				}
			}
		});


		return convertView;
	}

	/**
	 * Caches the row's child views so that getView can skip findViewById on recycled rows.
	 */
	public class ViewHolderx {

		public TextView tvcontext;
		public TextView tvName;
		public XRoundImageView ivPhoto;
		public ImageView paopao;

		public TextView tv_times;

	}

	/**
	 * Lets the host choose how to load each avatar URL into the row's image view.
	 */
	public interface IsNotServiceDisplayImageListener {
		void onIsNotServiceDisplayImage(String url, XRoundImageView imageView);
	}
}
