/*
 * Converts JSON arrays from the server into chat, order, staff, friend, recent-chat and
 * push-message entity lists, reading every field with getString, so a missing key throws a
 * JSONException. Most parsers store each entity through a manager singleton as soon as it is
 * built, so a failure partway through leaves the earlier items saved. The static from, msg_type
 * and messageId fields are shared by parse and parseAll across calls, and getMessageId returns
 * only what the latest chat parse recorded. Some methods swallow exceptions and return what was
 * parsed so far, while others rethrow.
 */
package com.gl365.android.merchant.utils;

import android.content.Context;

import com.gl365.android.merchant.datamanager.MessageManager;
import com.gl365.android.merchant.datamanager.OrderListManager;
import com.gl365.android.merchant.datamanager.SystemMsgManager;
import com.gl365.android.merchant.entity.EmployeeEntity;
import com.gl365.android.merchant.entity.FriendInfo;
import com.gl365.android.merchant.entity.IMMessage;
import com.gl365.android.merchant.entity.IsNotServiceIMMsgEntity;
import com.gl365.android.merchant.entity.IsNotServiceRecentChatEntity;
import com.gl365.android.merchant.entity.OrderListEntity;
import com.gl365.android.merchant.entity.SystemMsgEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONParser {

	/**
	 * Holds the message type chosen by parse and parseAll; parse leaves it unchanged for a record
	 * where username is neither the sender nor the receiver.
	 */
	private static int msg_type;
	/**
	 * Holds the jid set on each IMMessage; like msg_type, it carries over between records and
	 * between calls.
	 */
	private static String from = null;
	/**
	 * Set by parse to the messageId of the array's final element and read through getMessageId; an
	 * empty array leaves the previous value in place.
	 */
	private static String messageId = null;

	/**
	 * Builds IMMessage entries in array order and saves each one through MessageManager before
	 * moving on. Both branches set fromSubJid to the sender's jid, so only msgType tells them
	 * apart: 0 for messages username sent and 1 for messages it received. Any parsing failure
	 * propagates to the caller, with the earlier items already saved.
	 */
	public static List<IMMessage> parse(JSONArray ary, String username, Context context)
			throws Exception {
		List<IMMessage> im = new ArrayList<IMMessage>();
		if (ary.length() > 0) {
			for (int i = 0; i < ary.length(); i++) {
				JSONObject res = ary.getJSONObject(i);
				IMMessage m = new IMMessage();
				String sender = res.getString("sender");
				String receiver = res.getString("receiver");
				String times = res.getString("createDate");
				//获取最新的一条聊天记录的唯一标示
				if(i == ary.length() - 1){
					// Checked on each element so that after the loop messageId holds the final
					// element's id; a one-element array sets it when i is 0.
					messageId = res.getString("messageId");
				}
				//自己发的
				if (sender.equals(username)) {
					from = UtilsDemo.getUserNameToJid(sender);
					msg_type = 0;
				} else {
				//别人发的
					if (receiver.equals(username)) {
						from = UtilsDemo.getUserNameToJid(sender);
						msg_type = 1;
					}
				}
				// createDate must be epoch milliseconds written as a decimal string, so "0" maps
				// to the start of the epoch, and a non-numeric value throws NumberFormatException
				// out of the method.
				long t1 = Long.parseLong(times);
				Date time = new Date(t1);
				String t = DateUtil.date2Str(time);
				m.setContent(res.getString("content"));
				m.setFromSubJid(from);
				m.setMsgType(msg_type);
				m.setTime(t);
				im.add(m);
				MessageManager.getInstance(context).saveChatMessage(m);
			}
		}
		return im;
	}

	/**
	 * Builds IMMessage entries in reverse array order without saving them, so the last JSON
	 * element comes first in the result. Unlike parse, msgType is 1 for messages username sent and
	 * 0 otherwise, and fromSubJid is the other party: the receiver when username sent the message,
	 * otherwise the sender.
	 */
	public static List<IMMessage> parseAll(JSONArray ary, String username)
			throws Exception {
		List<IMMessage> ims = new ArrayList<IMMessage>();
			for (int i = ary.length() - 1; i >= 0; i--) {
				JSONObject res = ary.getJSONObject(i);
				IMMessage m = new IMMessage();
				String sender = res.getString("sender");
				String receiver = res.getString("receiver");
				String times = res.getString("createDate");
				if (sender.equals(username)) {
					from = UtilsDemo.getUserNameToJid(receiver);
					msg_type = 1;
				} else {
					from = UtilsDemo.getUserNameToJid(sender);
					msg_type = 0;
				}
				long t1 = Long.parseLong(times);
				Date time = new Date(t1);
				String t = DateUtil.date2Str(time);
				m.setContent(res.getString("content"));
				m.setFromSubJid(from);
				m.setMsgType(msg_type);
				m.setTime(t);
				ims.add(m);
			}
		return ims;
	}

	public static String getMessageId() {
		return messageId;
	}

	/**
	 * Builds and saves IsNotServiceIMMsgEntity entries oriented around userJid, where qid is the
	 * part of userJid before '@' and is compared against each senderid. The local from and
	 * msg_type shadow the static fields, so this method neither reads nor changes them.
	 */
	public static List<IsNotServiceIMMsgEntity> parseIsNotServiceIMMsg(
			JSONArray ary, String userJid, Context context) throws Exception {
		List<IsNotServiceIMMsgEntity> im = new ArrayList<IsNotServiceIMMsgEntity>();
		String qid = UtilsDemo.getJidToUsername(userJid);

		if (ary.length() > 0) {
			for (int i = 0; i < ary.length(); i++) {
				JSONObject res = ary.getJSONObject(i);
				IsNotServiceIMMsgEntity m = new IsNotServiceIMMsgEntity();
				String senderid = res.getString("senderid");//发送消息用户id
				String receiverid = res.getString("receiverid");
				String createdate = res.getString("createdate");
				String senderico = res.getString("senderico");
				String receiverico = res.getString("receiverico");
				String from;
				int msg_type;

				// When someone else sent the record, msg_from is the receiver's jid with type 1
				// and the icons are kept as given; when qid sent it, msg_from is qid's own jid
				// with type 0 and the two icons are swapped. For example, qid "42" with senderid
				// "42" gives type 0, with senderico set from receiverico.
				if (!senderid.equals(qid)) {
					from = UtilsDemo.getUserNameToJid(receiverid);
					msg_type = 1;
					m.setSenderico(senderico);//发送者的头像
					m.setReceiverico(receiverico);//接收者的头像

				} else {
					from = UtilsDemo.getUserNameToJid(senderid);
					msg_type = 0;
					m.setSenderico(receiverico);//发送者的头像
					m.setReceiverico(senderico);//接收者的头像
				}
				m.setContent(res.getString("content"));//聊天记录的内容
				m.setMsg_from(from);
				m.setMsgType(msg_type);//消息类型
				m.setCreatedate(createdate);//发送消息的时间
				im.add(m);
				//存数据库
				MessageManager.getInstance(context).saveIsNotServiceIMMsg(m);
			}
		}
		return im;
	}

	//收到订单的解析
	public static List<OrderListEntity> parse(Context context, JSONArray ary) {
		// Builds, saves and logs OrderListEntity entries. Every exception is caught and printed,
		// so a bad element ends the loop and the caller gets the entries parsed before it, which
		// are already saved.
		List<OrderListEntity> ordList = new ArrayList<OrderListEntity>();
		try {
			if (ary.length() > 0) {
				for (int i = 0; i < ary.length(); i++) {
					JSONObject res = ary.getJSONObject(i);
					OrderListEntity m = new OrderListEntity();
					String rebatemoney = res.getString("rebatemoney");//返利现金额？
					String billmoney = res.getString("billmoney");//应收金额？
					// The saletype key feeds setState and payflagname feeds setSaletypename, so
					// these setter names do not match their JSON keys.
					String state = res.getString("saletype");//订单状态
					String agentmoney = res.getString("agentmoney");//成本价
					String paymoney = res.getString("paymoney");//实收
					String payflagname = res.getString("payflagname");
					String mobilephone = res.getString("mobilephone");//顾客手机
					String payldmoney = res.getString("payldmoney");//零买消费
					String ordersn = res.getString("ordersn");//流水
					String vipname = res.getString("vipname");//顾客昵称
					String rebateld = res.getString("rebateld");//未返利导流
					String vipico = res.getString("vipico");//头像
					String orderid = res.getString("orderid");//订单id
					String opdate = res.getString("opdate");//订单日期
					String vipsn = res.getString("vipsn");//jid的id
					String cancancel = res.getString("cancancel");//是否可以取消
					String salerate = res.getString("salerate");
					String gotmovie = res.getString("gotmovie");
					String rebaterate= res.getString("rebaterate");
					String billtag = res.getString("billtag");

					m.setRebatemoney(rebatemoney);
					m.setBillmoney(billmoney);
					m.setState(state);
					m.setAgentmoney(agentmoney);
					m.setPaymoney(paymoney);
					m.setSaletypename(payflagname);
					m.setMobilephone(mobilephone);
					m.setPayldmoney(payldmoney);
					m.setOrdersn(ordersn);
					m.setVipname(vipname);
					m.setRebateld(rebateld);
					m.setVipico(vipico);
					m.setOrderid(orderid);
					m.setOpdate(opdate);
					m.setVipsn(vipsn);
					m.setCancancel(cancancel);

					m.setSalerate(salerate);
					m.setGotmovie(gotmovie);
					m.setRebaterate(rebaterate);
					m.setBilltag(billtag);

					ordList.add(m);

					OrderListManager.getInstance(context).saveOrderList(m);

					// Logs the whole accumulated list after each save, so the output grows with
					// every element.
					OALog.e(OALog.getTag(), "saveOrderList(m)-->ordList="
							+ ordList);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ordList;
	}
	//人员列表的解析
	public static List<EmployeeEntity> parseEmployeeEntityList(Context context,
			JSONArray ary) throws Exception {
		// Builds EmployeeEntity entries in memory only, with nothing saved; a failure is printed
		// and rethrown, so the caller gets no partial list.
		List<EmployeeEntity> ordList = new ArrayList<EmployeeEntity>();
		try {
			if (ary.length() > 0) {
				for (int i = 0; i < ary.length(); i++) {
					JSONObject res = ary.getJSONObject(i);
					EmployeeEntity m = new EmployeeEntity();
					String userid = res.getString("userid");//用户id
					String role = res.getString("role");//角色
					String username = res.getString("username");//用户姓名
					String isserver = res.getString("isserver");//是否是服务者
					m.setUserid(userid);
					m.setRole(role);
					m.setUsername(username);
					m.setIsserver(isserver);
					ordList.add(m);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return ordList;
	}
	
	
	/**
	 * Builds FriendInfo entries without saving them, mapping vipsn to username, vipname to
	 * nickname, num to grade and vipico to photoid. Exceptions are printed and swallowed, so a bad
	 * element yields the entries parsed before it.
	 */
	public static List<FriendInfo> parseIsNotServiceFriendList(Context context,
			JSONArray ary) throws Exception {
		List<FriendInfo> ordList = new ArrayList<FriendInfo>();
		try {
			if (ary.length() > 0) {
				for (int i = 0; i < ary.length(); i++) {
					JSONObject res = ary.getJSONObject(i);
					FriendInfo m = new FriendInfo();
					String username = res.getString("vipsn");
					String nickname = res.getString("vipname");
					String grade = res.getString("num");
					String photoid = res.getString("vipico");
					String neteastid = res.getString("neteastid");
					String lasttalkdate = res.getString("lasttalkdate");
					String adddate = res.getString("adddate");
					String sale = res.getString("sale");
					String cityname = res.getString("cityname");
					String isdaman = res.getString("isdaman");
					m.setIsdaman(isdaman);
					m.setCityname(cityname);
					m.setUsername(username);
					m.setNickname(nickname);
					m.setGrade(grade);
					m.setPhotoid(photoid);
					m.setAdddate(adddate);
					m.setLasttalkdate(lasttalkdate);
					m.setNeteastid(neteastid);
					m.setSale(sale);
					ordList.add(m);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ordList;
	}
	/**
	 * @Description 解析最近聊天
	 */
	public static List<IsNotServiceRecentChatEntity> parseIsNotServiceRecentlyChat(Context context,
			JSONArray ary) throws Exception {
		// Builds and saves recent-chat entries; a failure is printed and rethrown after the
		// earlier entries have already been saved.
		List<IsNotServiceRecentChatEntity> recentChatList = new ArrayList<IsNotServiceRecentChatEntity>();
		try {
			if (ary.length() > 0) {
				for (int i = 0; i < ary.length(); i++) {
					JSONObject res = ary.getJSONObject(i);
					IsNotServiceRecentChatEntity m = new IsNotServiceRecentChatEntity();
					// Appends only "@" with no server name, unlike UtilsDemo.getUserNameToJid, so
					// vipsn "123" becomes "123@".
					String username = res.getString("vipsn") + "@";
					String nickname = res.getString("vipname");
					String num = res.getString("num");
					String photoid = res.getString("vipico");
					String content = res.getString("content");
					String time = res.getString("createdate");
					m.setFromSubJid(username);
					m.setNick(nickname);
					m.setNum(num);
					m.setPhotoid(photoid);
					m.setContent(content);
					m.setTime(time);
					recentChatList.add(m);
					MessageManager.getInstance(context).saveIsNotServiceRecentChat(m);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return recentChatList;
	}
	/** 
	 * @Description 推送消息
	 */
	public static List<SystemMsgEntity> parseSystemMsg(Context context,
			JSONArray ary) throws Exception {
		// Builds and saves SystemMsgEntity entries, taking content from desc and title from
		// tradetypename; a failure is printed and rethrown with the earlier entries already saved.
		List<SystemMsgEntity> sys = new ArrayList<SystemMsgEntity>();
		try {
			if (ary.length() > 0) {
				for (int i = 0; i < ary.length(); i++) {
					JSONObject res = ary.getJSONObject(i);
					SystemMsgEntity m = new SystemMsgEntity();
					String content = res.getString("desc");
					String title = res.getString("tradetypename");
					String state = res.getString("state");
					String infotype = res.getString("infotype");
					String date = res.getString("date");
					String tradetype = res.getString("tradetype");
					m.setContent(content);
					m.setTitle(title);
					m.setTradetype(tradetype);
					// state and infotype must be integer strings; otherwise the
					// NumberFormatException ends the loop and is thrown to the caller.
					m.setStates(Integer.parseInt(state));
					m.setInfotype(Integer.parseInt(infotype));
					m.setTime(date);
					sys.add(m);
					SystemMsgManager.getInstance(context).savePusherMsg(m);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return sys;
	}

}
