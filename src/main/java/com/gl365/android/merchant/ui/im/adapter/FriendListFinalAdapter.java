/*
 * Backs a friend list in which each row shows a FriendInfo's shortened nickname, avatar, city and
 * a badge. Tapping a row opens FanPersonalInfoActivity, and tapping its chat icon starts a chat.
 * Starting a chat posts the friend's username and a sign made by the IAES encoder, parses the JSON
 * reply into the shared neteaseid field, and opens a P2P session through SessionHelper if an id
 * came back. The adapter also tracks selection through FriendInfo.isSelected, has helpers that
 * replace, append to or clear the list, and has a Handler that refreshes rows or shows and hides a
 * progress dialog.
 */
package com.gl365.android.merchant.ui.im.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gl365.android.merchant.BaseActivityInterface;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.constant.Constant;
import com.gl365.android.merchant.entity.FriendInfo;
import com.gl365.android.merchant.nimpag.SessionHelper;
import com.gl365.android.merchant.ui.im.FanPersonalInfoActivity;
import com.gl365.android.merchant.utils.DfsNIMAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.ImageUtil;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.utils.RegexUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友列表适配器
 * 
 */
public class FriendListFinalAdapter extends BaseAdapter {
	private Context context;
	private List<FriendInfo> list ;
	private LayoutInflater mChildInflater;
	private ProgressDialog dialog1;
	/**
	 * Shared result buffer for getSelectFriendId and getFriendList: each call clears and refills
	 * it, so a list returned earlier changes on the next call, and a caller that keeps one must
	 * copy it.
	 */
	List<String> listFriInfo = new ArrayList<String>();
	private String neteaseid,nickname;
	FriendHolder holder=null;
	private doRegisterAndGetNeteastidListener listener;

	protected static final int NOTIF_UI=2001;
	protected static final int DIALOG_SHOW=2002;
	protected static final int DIALOG_CANCLE=2003;
	private BaseActivityInterface activityInterface;
	/**
	 * Built with the default constructor, so it runs on the looper of the thread that creates the
	 * adapter; sending it NOTIF_UI, DIALOG_SHOW or DIALOG_CANCLE refreshes the rows, or shows or
	 * dismisses the deleting dialog, on that thread.
	 */
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NOTIF_UI:
				notifyDataSetChanged();			
				break;
			case DIALOG_SHOW://显示对话框

				dialog1 = new ProgressDialog(context);
				dialog1.setMessage("删除中...");
				dialog1.show();
				break;	
			case DIALOG_CANCLE://取消对话框
				// Clearing the reference after dismiss makes a repeated cancel message do nothing.
				if (dialog1 != null) {
					dialog1.dismiss();
					dialog1 = null;
				}
				break;	
			}
		}
		
	};
	
	/**
	 * 定义好友列表适配器参数
	 * @param cfri :数据
	 * @param baseActivityInterface :上下文
	 */
	public FriendListFinalAdapter(List<FriendInfo> cfri,BaseActivityInterface baseActivityInterface,String openfirerule,doRegisterAndGetNeteastidListener listener2){
		this.activityInterface = baseActivityInterface;
		this.context =baseActivityInterface.getContext();
		this.listener = listener2;
		mChildInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null list becomes an empty one; otherwise the caller's list is kept by reference, so
		// select, clear and append below change that same object.
		if(cfri==null){
			list = new ArrayList<FriendInfo>();
		}else{
			list = cfri;
		}
	}
	
	/**
	 * Unlike updateListView, this only swaps the list and does not notify, so notifyDataSetChanged
	 * must follow before the rows change; setFriendInfoList behaves the same way.
	 */
	public void setData(List<FriendInfo> mFriList){
		list = mFriList;
	}
	
	public List<FriendInfo> getData(){
		return list;
	}
	
	public void selectAll(){
			for(FriendInfo f: list){
				f.isSelected =true;
			 }
			notifyDataSetChanged();
	}

	public void unSelectAll(){	
		for(FriendInfo f: list){
			f.isSelected =false;
			}
		notifyDataSetChanged();
	}
	
	public List<String> getSelectFriendId(List<FriendInfo> list2) {
		listFriInfo.clear();
			for(FriendInfo fri: list2){
				if(fri.isSelected==true){
					listFriInfo.add(fri.getUsername());
				}
			}	
		return listFriInfo;
	}
	public List<String> getFriendList(List<FriendInfo> list2){
		listFriInfo.clear();
		for(FriendInfo fri: list2){
				listFriInfo.add(fri.getJid());
		}	
		return listFriInfo;
	}

	/**
	 * 设置邀请用户的列表数据
	 * @param inviteUsers
	 */
	public void setFriendInfoList(List<FriendInfo> inviteUsers) {
	    this.list = inviteUsers;
	}
	
	 /**
     * 清空数据项
     */
    public void emptyDataCollection() {
        // Clears in place, which also empties the list object the caller supplied; no refresh is
        // triggered.
        if (null != list) {
            list.clear();
        }
    }

	/**
	 * 追加邀请用户的列表数据
	 * @param dataCollection
	 */
	public void appendDataCollection(List<FriendInfo> dataCollection) {
		list.addAll(dataCollection);
	}

	@Override
	public int getCount() {
		return (list==null)?0:list.size();
	}

	@Override
	public FriendInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FriendInfo item = getItem(position); 
		if (convertView == null) {
			holder=new FriendHolder();
			convertView = mChildInflater.inflate(R.layout.item_friend_list_final, parent, false);
			holder.tv_name_item_fan =(TextView)convertView.findViewById(R.id.tv_name_item_fan);
			holder.tv_title_item_fan = (TextView)convertView.findViewById(R.id.tv_title_item_fan);
			holder.avatar_container = (RelativeLayout)convertView.findViewById(R.id.avatar_container);
			holder.iv_userhead_item_fan = (ImageView)convertView.findViewById(R.id.iv_userhead_item_fan);
			holder.tv_fans_location = (TextView)convertView.findViewById(R.id.tv_fans_location);
			holder.iv_fans_icon = (ImageView)convertView.findViewById(R.id.iv_fans_icon);
			holder.iv_fans_chat = (ImageView)convertView.findViewById(R.id.iv_fans_chat);//聊天点击
			holder.dialog=(TextView)convertView.findViewById(R.id.dialog);
			convertView.setTag(holder);
		} else {
			holder = (FriendHolder) convertView.getTag();
		}
		// Exceptions from binding the name and avatar are caught and printed, so the row still
		// gets its badge, location and click handlers.
		try {
			setData2UI(item, position, holder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		final String jid = item.getUsername();
		final String neteastid = item.getNeteastid();
		item.getPhotoid();
		item.getNickname();
		String cityname = item.getCityname();
		final String isdaman = item.getIsdaman();
		OALog.e(OALog.getTag(),"名称==="+cityname+"======标记=========="+isdaman);
		// The badge shows only when isdaman is exactly "2"; every other value hides it, which also
		// clears a badge left on a recycled row.
		if(isdaman.equals("2")){
			holder.iv_fans_icon.setVisibility(View.VISIBLE);
		}else{
			holder.iv_fans_icon.setVisibility(View.GONE);
		}
		holder.tv_fans_location.setText(cityname);		
		// The chat icon needs a non-empty username, which is sent as vipsn to look up the chat id;
		// tapping the row body instead opens the profile page with the username and chat id as
		// extras.
		holder.iv_fans_chat.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				String vipsn = item.getUsername();
				if(vipsn!=null&&!vipsn.equals("")){
					getFanNIMid(vipsn);
				}else{
					Toast.makeText(context, "获取信息失败,请稍后再试...", Toast.LENGTH_SHORT).show();
				}
			}	
		});	
		convertView.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				if(jid!=null&&!jid.equals("")){
					Intent intent = new Intent();
					intent.putExtra("jid", jid);
					intent.putExtra("neteastid", neteastid);
					intent.setClass(context, FanPersonalInfoActivity.class);
					context.startActivity(intent);
				}else{
					activityInterface.showToast("该用户尚未开通聊天功能！", "error");
				}
			}	
		});
		return convertView;
	}

	public static class FriendHolder {
		TextView tv_name_item_fan,tv_title_item_fan,tv_fans_location;
		ImageView iv_userhead_item_fan,iv_fans_icon,iv_fans_chat;
		RelativeLayout avatar_container;
		TextView dialog;
		
		
	}
	
	private void setData2UI(FriendInfo info,int position, FriendHolder holder) throws Exception{
		// The nickname is cut by kind: one that RegexUtil.isNumeric accepts keeps up to 11
		// characters, so 13 become the first 11 plus "..."; one containing both "1" and "***" is
		// kept whole; any other keeps up to 9, so abcdefghijk becomes abcdefghi....
		String nicknames = list.get(position).getNickname();
		
		boolean isNum = RegexUtil.isNumeric(nicknames);
		if(isNum){
			if(nicknames.length() <= 11){
				nickname = nicknames;
			}else{
				nickname = nicknames.substring(0, 11)+"...";
			}

		}else if((nicknames.contains("1") && (nicknames.contains("***")))){
			nickname = nicknames;

		}else{
			if(nicknames.length() <= 9){
				nickname = nicknames;
			}else{
				nickname = nicknames.substring(0, 9)+"...";
			}
		}
		holder.tv_name_item_fan.setText(nickname);	
		String url= info.getPhotoid();
		// A null or empty photo id, or one equal to a fixed server URL, shows the bundled default
		// head instead of loading an image.
		if(url == null || url.equals("http://www.merchant-app.example:888/") || url.equals("")){
			holder.iv_userhead_item_fan.setImageResource(R.drawable.defaule_head1);
		}else{		
			String urls=ImageUtil.createImagePath(url, Constant.screen_type, true);
			activityInterface.displayImage(urls, holder.iv_userhead_item_fan);
		}
		
	}

	/**
	 * Scans rows in order and returns the first index whose upper-cased sort letters start with
	 * the character code section, so section 66 matches B; returns -1 when none match. Every
	 * item's sort letters must be non-empty.
	 */
	public int getPositionForSection(int section) {
		
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Trims the string and upper-cases its first character; A to Z are returned as they are and
	 * anything else as #, so " zhang" gives Z and "3abc" gives #. str must have at least one
	 * non-blank character.
	 */
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}
	
	public void updateListView(List<FriendInfo> list){  
		this.list =list;  
		notifyDataSetChanged();   
	}
	
	/**
	 * Returns whatever neteaseid holds when the request is queued; the callbacks set it later, and
	 * the chat session itself is started from onSuccess. The response timeout is 20000 ms, or 20
	 * seconds.
	 */
	private String getFanNIMid(String vipsn){
		RequestParams params = getFanNIMRequestParams(vipsn);
		if(params==null){
			return null; //若参数为null，则直接退出
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.setResponseTimeout(20000);
		OALog.e(OALog.getTag(), "--doRegisterNIM--url=------------------" + "http://eba.merchant-app.example/neteaseim/getfansid.action?" + params);
		client.post("http://eba.merchant-app.example/neteaseim/getfansid.action?", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {				
						try {
							// Only status 200 is handled. The reply is parsed first because it
							// fills neteaseid, and that value decides between opening the P2P
							// session and showing the not-enabled toast; a JSON error goes to the
							// catch and shows the failure toast.
							if (statusCode == 200) {
								onRegisterNimSuccess(responseBody); // 请求信息返回
								if(!TextUtils.isEmpty(neteaseid)){
									 SessionHelper.startP2PSession(context, neteaseid);
								}else{
									Toast.makeText(context, "该用户尚未开通聊天服务!", Toast.LENGTH_SHORT).show();
								}
								OALog.e(OALog.getTag(), "---doRegisterNIM=------------------");
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(context, "获取信息失败,请稍后再试...", Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(context, "注册云信失败--code=" + statusCode, Toast.LENGTH_SHORT).show();
						// Clearing the id here keeps an id left from an earlier friend out of
						// later reads.
						neteaseid=null;  //回调失败，置neteaseid=null
					}
				});
		
		return neteaseid;
	}
	
	private void onRegisterNimSuccess(byte[] responseBody)throws JSONException {
		String responseStr = new String(responseBody);
		JSONObject obj= null;
		obj = new JSONObject(responseStr);
		String descript = obj.getString("descript");
		int result = obj.getInt("result");
		OALog.e(OALog.getTag(),"----------注册云信的------------result="+ result + "--descript" + descript);
	
		// A result of 0 stores the reply's neteastid, 1 and -1 clear it, and any other value
		// leaves the previous id in place. A missing descript or result key throws JSONException
		// to the caller.
		if(result ==0){				
			neteaseid = obj.getString("neteastid");
		}else if(result==1){
			neteaseid=null;
		}else if(result==-1){
			neteaseid=null;   //把neteaseid置为空处理.
		}
	}
	
	private RequestParams getFanNIMRequestParams(String vipsn) {
		RequestParams params =null;
		if (!TextUtils.isEmpty(vipsn)) {
			IAES aes = new DfsNIMAES();
			params = new RequestParams();
			params.add("vipsn", vipsn);
			// The sign is encoded from the params text while it holds only vipsn and is added
			// afterwards, so it covers vipsn alone; an empty vipsn yields null and no request is
			// sent.
			String paramString = aes.encode(params.toString());
			OALog.e(OALog.getTag(), "--params.toString()="+params.toString());
			params.add("sign", paramString);
		}
		return params;
	}

	public interface doRegisterAndGetNeteastidListener{
		public void onRegisterAndGetNeteastid(Context context2, Intent intent, String friendVipsn, String neteastid, String nickname);
	}
}
