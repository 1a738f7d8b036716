package com.gl365.android.merchant.datamanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.db.DBManager;
import com.gl365.android.merchant.db.SQLiteTemplate;
import com.gl365.android.merchant.entity.PushMsgEntity;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.utils.StringUtil;

import java.util.List;

/**
 * Description :Push订阅消息数据库存储
 * （数据库对象与次类一起生命周期）
 *
 */
public class PushMsgManager {
	private static PushMsgManager noticeManager = null;
	private static DBManager manager = null;
	private static String currentDatabaseName = null;

	/**
	 * 私有构造函数
	 *
	 * @param context
	 *            上下文对象
	 */
	private PushMsgManager(Context context) {
		// The database is named per merchant, as in the other managers; the singleton is rebuilt
		// when that id changes.
		String databaseName = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
		manager = DBManager.getInstance(context, databaseName);
		currentDatabaseName = databaseName;
	}

	/**
	 * 以单例模式获取类操作实例
	 *
	 * @return 获得PushMsgManager实例
	 */
	public static PushMsgManager getInstance(Context context) {
		String userId = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
		if (null == noticeManager || !TextUtils.equals(userId, currentDatabaseName)) {
			noticeManager = new PushMsgManager(context);
		}
		return noticeManager;
	}

	/**
	 * 记录推送消息，该为实时消息通知
	 *
	 */
	public long savePusherMsg(PushMsgEntity msg) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		ContentValues contentValues = new ContentValues();
		// Empty content is left out of the insert, so the column takes the table's default rather
		// than an empty string.
		if (StringUtil.notEmpty(msg.getContent())) {
			contentValues.put("content", StringUtil.doEmpty(msg.getContent()));
		}
		contentValues.put("vipid", msg.getVipid());
		contentValues.put("type", msg.getType());
		contentValues.put("code", msg.getCode());
		contentValues.put("title", msg.getTitle());
		contentValues.put("msgdatetime", msg.getMsgdatetime());
		contentValues.put("relationid", msg.getRelationid());
		// New messages start unread (0). setReadflagOnPushMsg sets them to 1, and
		// getUnreadMsgCount counts only rows at 0.
		contentValues.put("readflag", 0);
		OALog.e(OALog.getTag(),"活动信息===="+msg.getVipid()+"时间===="+msg.getType()+"头端========"+msg.getTitle()+"数据==="+msg.getMsgdatetime());
		return st.insert("pushmsg", contentValues);
	}

	/**
	 * 获取本地未读消息个数
	 */
	public int getUnreadMsgCount(int type) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		// type is an int, so concatenating it adds only digits and an optional minus sign to the
		// query.
		int messageCount = st.queryForObject(

				new SQLiteTemplate.RowMapper<Integer>() {
					@Override
					public Integer mapRow(Cursor cursor, int index) {
						int messageCount = cursor.getInt(cursor.getColumnIndex("num"));
						return messageCount;
					}

				}, "select count(*) as num from pushmsg where readflag = 0 and type = "+type, null);
		return messageCount;
	}

	/**
	 * 获取本地消息个数（测试）
	 */
	public int testMsgCount(Integer type) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		// A null type becomes "type = null", which SQL never treats as true, so the count is 0.
		int messageCount = st.queryForObject(

				new SQLiteTemplate.RowMapper<Integer>() {
					@Override
					public Integer mapRow(Cursor cursor, int index) {
						int messageCount = cursor.getInt(cursor.getColumnIndex("num"));
						return messageCount;
					}

				}, "select count(*) as num from pushmsg where  type = "+type, null);
		return messageCount;
	}


	/**
	 * 设置消息为本人已读状态
	 * @param vipid
	 */
	public void setReadflagOnPushMsg(String vipid,int type) {
		// This marks every message of this vipid and type as read, not a single message.
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		ContentValues contentValues = new ContentValues();
		contentValues.put("readflag", 1);
		String where = "vipid=? and type=?";
		String[] args = new String[] { vipid, String.valueOf(type)};
		st.update("pushmsg", contentValues, where, args);
	}

	/**
	 * 获取所有的推送消息
	 *
	 * @return 消息列表
	 */
	public List<PushMsgEntity> getMsgList(String vipid) {
		// With no type filter, messages of all types for this vipid are returned.
		return getMsgList(vipid, null);
	}

	/**
	 * 获取所有的推送消息
	 *
	 * @return 消息列表
	 */
	public List<PushMsgEntity> getMsgList(String vipid, Integer type) {
		String sql = "select _id,vipid,code,type, title, content, msgdatetime, relationid,readflag"
				+ " from pushmsg where vipid = ?";
		if (type!=null) {
			sql+=" and type = "+type;
		}
		// Highest _id first, so the most recently inserted message comes first.
		sql += " order by _id desc ";
		OALog.e(OALog.getTag(), "数据库============" + sql);
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		List<PushMsgEntity> list = st.queryForList(

				new SQLiteTemplate.RowMapper<PushMsgEntity>() {
					@Override
					public PushMsgEntity mapRow(Cursor cursor, int index) {
						PushMsgEntity notice = new PushMsgEntity();

						notice.setVipid(cursor.getString(cursor.getColumnIndex("vipid")));
						notice.setCode(cursor.getString(cursor.getColumnIndex("code")));
						notice.setType(cursor.getInt(cursor.getColumnIndex("type")));
						notice.setMsgdatetime(cursor.getString(cursor
								.getColumnIndex("msgdatetime")));
						notice.setTitle(cursor.getString(cursor
								.getColumnIndex("title")));
						notice.setContent(cursor.getString(cursor
								.getColumnIndex("content")));
						notice.setRelationid(cursor.getString(cursor.getColumnIndex("relationid")));
						notice.setReadflag(cursor.getInt(cursor.getColumnIndex("readflag")));
						return notice;
					}

				}, sql, new String[] { String.valueOf(vipid) });

		return list;
	}

	/**
	 * 删除Push消息所有数据
	 *
	 */
	public int deletePushMsgAll() {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		// A null where clause clears the whole pushmsg table, for every vipid.
		return st.deleteByCondition("pushmsg", null, null);
	}

	/**
	 * 根据用户和类型删除消息
	 * @param vipid
	 * @param type
	 * @return 删除的条数
	 */
	public int deletePushMsgByType(String vipid,Integer type) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		String where = "vipid=? and type=?";
		// String.valueOf on a null Integer gives "null", so the condition compares type against
		// that text.
		String[] args = new String[] { vipid, String.valueOf(type)};
		return st.deleteByCondition("pushmsg", where, args);
	}
}
