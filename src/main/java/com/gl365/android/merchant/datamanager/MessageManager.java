/*
 * Writes chat messages and recent-chat rows into the logged-in merchant's database. The
 * constructor asks DBManager for the database named by the current merchant's user id.
 * clearMessageManager drops the singleton so a later getInstance reopens the database for the next
 * login. Each save method builds ContentValues whose keys match the columns DBManager creates,
 * then makes one or two SQLiteTemplate calls, and each call commits on its own.
 */
package com.gl365.android.merchant.datamanager;

import android.content.ContentValues;
import android.content.Context;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.db.DBManager;
import com.gl365.android.merchant.db.SQLiteTemplate;
import com.gl365.android.merchant.entity.IMMessage;
import com.gl365.android.merchant.entity.IsNotServiceIMMsgEntity;
import com.gl365.android.merchant.entity.IsNotServiceRecentChatEntity;

/**
 * Description :聊天记录与最近聊天的数据库存储（数据库对象与次类一起生命周期）
 *
 */
public class MessageManager {
	private static MessageManager messageManager = null;
	/**
	 * Static and reassigned by each constructor call. DBManager returns the same object while the
	 * name stays the same.
	 */
	private static DBManager manager = null;

	private MessageManager(Context context) {
		// The database is named after the current merchant's user id, as in the other managers.
		String databaseName = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
		manager = DBManager.getInstance(context, databaseName);
	}

	public static MessageManager getInstance(Context context) {
		if (null == messageManager) {
			messageManager = new MessageManager(context);
		}
		return messageManager;
	}

	/**
	 * Drops the singleton, so the next getInstance opens the database of whoever is logged in then.
	 */
	public void clearMessageManager() {
		messageManager = null;
	}

	/**
	 * 记录最近聊天：每个联系人一行，保存最后一条消息；收到的消息使未读条数加1，发出的清零。
	 */
	public long saveRecentChat(IMMessage msg) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		ContentValues contentValues = new ContentValues();
		contentValues.put("content", msg.getContent());
		contentValues.put("msg_time", msg.getTime());
		contentValues.put("nick", msg.getNick());
		contentValues.put("photoid", msg.getPhotoid());
		// String.valueOf keeps the bind argument non-null, because SQLite rejects a null bind
		// value.
		String[] args = new String[] { String.valueOf(msg.getFromSubJid()) };
		Integer sum = st.queryForObject(new SQLiteTemplate.RowMapper<Integer>() {
			@Override
			public Integer mapRow(android.database.Cursor cursor, int index) {
				return cursor.getInt(0);
			}
		}, "select notice_sum from im_recent where msg_from = ?", args);
		// sum is null when the contact has no row yet. Example: a received message (msg_type 0) on
		// a row holding 2 stores 3, and on a new contact it stores 1. Any other type stores 0.
		contentValues.put("notice_sum", msg.getMsgType() == 0 ? (sum == null ? 0 : sum) + 1 : 0);
		// An existing row is updated in place, and the return value is the number of rows changed.
		// Only a new row gets msg_from, and then the return value is the new row id, or -1 if the
		// insert fails.
		if (sum != null) {
			return st.update("im_recent", contentValues, "msg_from = ?", args);
		}
		contentValues.put("msg_from", msg.getFromSubJid());
		return st.insert("im_recent", contentValues);
	}

	/**
	 * 记录一条聊天记录
	 */
	public long saveChatMessage(IMMessage msg) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		ContentValues contentValues = new ContentValues();
		contentValues.put("msg_from", msg.getFromSubJid());
		contentValues.put("msg_type", msg.getMsgType());
		contentValues.put("content", msg.getContent());
		contentValues.put("msg_time", msg.getTime());
		return st.insert("im_msg_his", contentValues);
	}

	/**
	 * 记录一条未开通服务时的聊天记录
	 */
	public long saveIsNotServiceIMMsg(IsNotServiceIMMsgEntity msg) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		ContentValues contentValues = new ContentValues();
		contentValues.put("msg_from", msg.getMsg_from());
		contentValues.put("msg_type", msg.getMsgType());
		contentValues.put("content", msg.getContent());
		contentValues.put("createdate", msg.getCreatedate());
		contentValues.put("senderico", msg.getSenderico());
		contentValues.put("receiverico", msg.getReceiverico());
		return st.insert("ns_msg_his", contentValues);
	}

	/**
	 * 记录未开通服务时的最近聊天：每个联系人一行，新的覆盖旧的。
	 */
	public long saveIsNotServiceRecentChat(IsNotServiceRecentChatEntity msg) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		String[] args = new String[] { String.valueOf(msg.getFromSubJid()) };
		// The old row is deleted first so the msg_from primary key does not reject the insert. The
		// delete and the insert commit separately.
		st.deleteByCondition("ns_recent", "msg_from = ?", args);
		ContentValues contentValues = new ContentValues();
		contentValues.put("msg_from", msg.getFromSubJid());
		contentValues.put("nick", msg.getNick());
		contentValues.put("num", msg.getNum());
		contentValues.put("photoid", msg.getPhotoid());
		contentValues.put("content", msg.getContent());
		contentValues.put("msg_time", msg.getTime());
		return st.insert("ns_recent", contentValues);
	}
}
