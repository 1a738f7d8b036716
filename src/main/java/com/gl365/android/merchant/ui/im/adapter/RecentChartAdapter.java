package com.gl365.android.merchant.ui.im.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.constant.Constant;
import com.gl365.android.merchant.datamanager.FriendInfoManager;
import com.gl365.android.merchant.entity.ChartHisBean;
import com.gl365.android.merchant.ui.im.ChatNIMActivity;
import com.gl365.android.merchant.utils.DateUtilDFS;
import com.gl365.android.merchant.utils.ImageUtil;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.utils.RegexUtil;
import com.gl365.android.merchant.utils.ToastUtils;
import com.gl365.android.merchant.utils.UtilsDemo;
import com.gl365.android.merchant.widget.XRoundImageView;

import java.util.Date;
import java.util.List;

/**
 * Recent-chat list adapter. It adds an unread marker driven by the notice count, a friend-nickname
 * lookup when the nick is empty, and a long-press delete callback.
 */
public class RecentChartAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	public Context context;

	private List<ChartHisBean> inviteUsers;
	private DisplayImageListener listener;
	private DelItemMsgListener delListener;
	public RecentChartAdapter(Context context, List<ChartHisBean> inviteUsers, DisplayImageListener listener, DelItemMsgListener delListener) {
		this.context = context;
		this.listener = listener;
		this.delListener = delListener;

		mInflater = LayoutInflater.from(context);
		this.inviteUsers = inviteUsers;

	}

	public void setNoticeList(List<ChartHisBean> inviteUsers) {
		this.inviteUsers = inviteUsers;
	}
	public void emptyDataCollection() {
		if (inviteUsers != null) {
			inviteUsers.clear();
		}
	}

	@Override
	public int getCount() {
		return inviteUsers == null ? 0 : inviteUsers.size();
	}

	@Override
	public ChartHisBean getItem(int position) {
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
		// getContent() and getNoticeTime() must not be null, because both are trimmed directly.
		ChartHisBean notice = inviteUsers.get(position);
		Integer ppCount = notice.getNoticeSum();
		String CMsg = notice.getContent().trim();
		String timeString = notice.getNoticeTime().trim();
		Date date = DateUtilDFS.stringToShortDate(timeString);
		String mtime = DateUtilDFS.getTimeDisplayAtIMFragment(date);
		String nick = notice.getNick();

		OALog.e(OALog.getTag(), "-----notice.getNick()--------nick=" + nick);
		String photoid = notice.getPhotoid();// pic
		holder.tvcontext.setText(CMsg);
		holder.tv_times.setText(mtime);
		
		// Any positive count shows the marker, whether it is up to 99 or above. A null or
		// non-positive count hides it, which also resets a recycled row.
		if (ppCount != null &&  ppCount > 0 && ppCount <= 99) {
			holder.paopao.setVisibility(View.VISIBLE);

		} else if (ppCount != null && ppCount > 99) {
			holder.paopao.setVisibility(View.VISIBLE);

		} else {
			holder.paopao.setVisibility(View.GONE);

		}
		
		final String jid = notice.getFrom();
		//名字设置
		if (nick != null && !nick.equals("")) {
			boolean isNum = RegexUtil.isNumeric(nick);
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
				// With no nick, the name is looked up in FriendInfoManager by the username taken
				// from the jid. A null result sets blank text, so a recycled row does not keep an
				// old name.
				String username = UtilsDemo.getJidToUsername(jid);
				String nickFriendInfoManager = FriendInfoManager.getInstance(context).getNicknameByUsername(username);
			OALog.e(OALog.getTag(), "------FriendInfoManager.getInstance--------nickFriendInfoManager=" + nickFriendInfoManager);
				if (nickFriendInfoManager != null) {
					String nickHandle = UtilsDemo.getCustomLengthUserNameAtSix(nickFriendInfoManager);
					holder.tvName.setText(nickHandle);
				} else {
					holder.tvName.setText("");
				}
		}


		// The path is built first, and the default address is used only when the result is empty.
		String photoids = ImageUtil.createImagePath(photoid, Constant.screen_type, true);
		if (!TextUtils.isEmpty(photoids)) {
			listener.onDisplayImage(photoids, holder.ivPhoto);
		} else {//无头像
			listener.onDisplayImage("http://testeba.merchant-app.example:888/", holder.ivPhoto);
		}
		
		// The listener is rebound on each bind and captures this row's jid and nick.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OALog.e(OALog.getTag(), "inviteNotices.get(position).getFrom()=" + jid);
				if (jid != null && !jid.equals("")) {
					Intent intent = new Intent(context, ChatNIMActivity.class);
					intent.putExtra("to", jid);
					intent.putExtra("nick", nick);
					OALog.e(OALog.getTag(), "inviteNotices.get(position).getFrom()=" + jid + "--nick=" + nick);
					context.startActivity(intent);
				}else {
					ToastUtils.showShortToast(context, "获取好友信息失败...", "1", "error");
				}
			}
			
		});
		
		// The callback receives the live list and this bind's position. Returning false leaves the
		// long press unconsumed, so the click handler can still run when the finger lifts.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				delListener.onDelItemMsg(inviteUsers, position);
				return false;
			}
		});

		return convertView;
	}

	public class ViewHolderx {
		public TextView tvcontext;
		public TextView tvName;
		public XRoundImageView ivPhoto;
		public ImageView paopao;
		public TextView tv_times;
	}

	public interface DisplayImageListener {
		void onDisplayImage(String url, XRoundImageView imageView);
	}
	public interface DelItemMsgListener {
		void onDelItemMsg(List<ChartHisBean> inviteUsers, int position);
	}
}
