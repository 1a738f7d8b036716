/*
 * Keeps push system messages for the current merchant in the im_push table, in a database named
 * after the session's user id. getInstance rebuilds the shared instance whenever that id differs
 * from the name stored by the constructor. Every method then works through an SQLiteTemplate over
 * the static DBManager. Messages are inserted one at a time, all set to one state at once, listed
 * newest first by time, read back as the latest longstring or states value, or deleted together.
 */
package com.gl365.android.merchant.datamanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.db.DBManager;
import com.gl365.android.merchant.db.SQLiteTemplate;
import com.gl365.android.merchant.entity.SystemMsgEntity;
import com.gl365.android.merchant.utils.StringUtil;

import java.util.List;

/**
 * Description :系统消息管理类（数据库对象与次类一起生命周期）
 * 
 */
public class SystemMsgManager {
	private static SystemMsgManager noticeManager = null;
	private static DBManager manager = null;
	/**
	 * Name of the database the current instance opened; written by the constructor and compared by
	 * getInstance.
	 */
	private static String currentDatabaseName = null;

	/**
	 * 私有构造函数
	 * 
	 * @param context
	 *            上下文对象
	 */
	private SystemMsgManager(Context context) {
		// The database is named after the current merchant's user id; the singleton is rebuilt
		// when that id changes.
		String databaseName = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
		manager = DBManager.getInstance(context, databaseName);
		currentDatabaseName = databaseName;
	}

	/**
	 * 以单例模式获取类操作实例
	 * 
	 * @return 获得SystemMsgManager实例
	 */
	public static SystemMsgManager getInstance(Context context) {
		String userId = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
		if (null == noticeManager || !TextUtils.equals(userId, currentDatabaseName)) {
			// A rebuilt instance also replaces the static manager and currentDatabaseName through
			// the constructor.
			noticeManager = new SystemMsgManager(context);
		}
		return noticeManager;
	}

	/**
	 * 记录推送消息，该为实时消息通知
	 * 
	 */
	public long savePusherMsg(SystemMsgEntity msg) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		ContentValues contentValues = new ContentValues();
		// When content is empty the column is left out of the insert entirely rather than written.
		if (StringUtil.notEmpty(msg.getContent())) {
			contentValues.put("content", StringUtil.doEmpty(msg.getContent()));
		}
		contentValues.put("title", msg.getTitle());
		contentValues.put("time", msg.getTime());
		contentValues.put("states", msg.getStates());
		contentValues.put("longstring", msg.getLongstring());
		return st.insert("im_push", contentValues);
	}

	/**
	 * 设置所有系统消息的状态
	 * 
	 */
	public void updateStatusOnPushMsg(Integer status) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		ContentValues contentValues = new ContentValues();
		contentValues.put("states", status);
		// Passing no where clause applies the new states value to every row in im_push.
		st.update("im_push", contentValues, null, null);
	}

	/**
	 * 获取所有的系统消息
	 * 
	 * @return 消息列表
	 */
	public List<SystemMsgEntity> getSystemMsg() {

		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		List<SystemMsgEntity> list = st.queryForList(

				new SQLiteTemplate.RowMapper<SystemMsgEntity>() {
					@Override
					public SystemMsgEntity mapRow(Cursor cursor, int index) {
						SystemMsgEntity notice = new SystemMsgEntity();

						notice.setTitle(cursor.getString(cursor.getColumnIndex("title")));
						notice.setContent(cursor.getString(cursor.getColumnIndex("content")));
						notice.setTime(cursor.getString(cursor.getColumnIndex("time")));
						notice.setStates(cursor.getInt(cursor.getColumnIndex("states")));
						notice.setLongstring(cursor.getString(cursor.getColumnIndex("longstring")));
						return notice;
					}

				}, "select title,content,time,states,longstring from im_push order by time desc ", null);

		return list;
	}

	/**
	 * 删除推送消息所有数据
	 * 
	 */
	public int deleteSystemMsgAll() {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		return st.deleteByCondition("im_push", null, null);
	}
	
	/**
	 * 获取最后一条系统推送消息
	 */
	public String getRecentSystemMsg() {

		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		
		String msg = st.queryForObject(

				new SQLiteTemplate.RowMapper<String>() {
					@Override
					public String mapRow(Cursor cursor, int index) {
						String longstring = cursor.getString(cursor.getColumnIndex("longstring"));

						return longstring;
					}

				}, "select longstring from im_push where time = (select max(time) from im_push as time) ", null);
		return msg;
	}
	
	/**
	 * 获取最后一条系统状态标识
	 */
	public int getRecentSystemMsgStates() {

		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		
		// Same latest-time lookup as getRecentSystemMsg; the Integer from the mapper is unboxed
		// into an int on assignment.
		int states = st.queryForObject(

				new SQLiteTemplate.RowMapper<Integer>() {
					@Override
					public Integer mapRow(Cursor cursor, int index) {
						return cursor.getInt(cursor.getColumnIndex("states"));
					}

				}, "select states from im_push where time = (select max(time) from im_push as time) ", null);
		return states;
	}
}
