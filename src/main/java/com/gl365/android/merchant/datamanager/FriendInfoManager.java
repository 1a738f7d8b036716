package com.gl365.android.merchant.datamanager;

import android.content.Context;
import android.database.Cursor;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.db.DBManager;
import com.gl365.android.merchant.db.SQLiteTemplate;

/**
 * Description :本地好友(粉丝)数据（数据库对象与次类一起生命周期）
 *
 */
public class FriendInfoManager {
	private static FriendInfoManager friendInfoManager = null;
	private static DBManager manager = null;

	private FriendInfoManager(Context context) {
		// The database is named after the current merchant's user id, as in the other managers.
		String databaseName = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
		manager = DBManager.getInstance(context, databaseName);
	}

	public static FriendInfoManager getInstance(Context context) {
		if (null == friendInfoManager) {
			friendInfoManager = new FriendInfoManager(context);
		}
		return friendInfoManager;
	}

	/**
	 * Drops the singleton, so the next getInstance opens the database of whoever is logged in then.
	 */
	public void clearFriendInfoManager() {
		friendInfoManager = null;
	}

	/** 好友昵称，没有该好友时为null */
	public String getNicknameByUsername(String username) {
		return getColumn("nickname", username);
	}

	/** 好友头像，没有该好友时为null */
	public String getPhotoidByUsername(String username) {
		return getColumn("photoid", username);
	}

	/** 本地好友个数 */
	public int getFriendCount() {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		return st.queryForObject(new SQLiteTemplate.RowMapper<Integer>() {
			@Override
			public Integer mapRow(Cursor cursor, int index) {
				return cursor.getInt(0);
			}
		}, "select count(*) from friend", null);
	}

	/** column is one of the two fixed names above, never caller text. */
	private String getColumn(String column, String username) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		return st.queryForObject(new SQLiteTemplate.RowMapper<String>() {
			@Override
			public String mapRow(Cursor cursor, int index) {
				return cursor.getString(0);
			}
		}, "select " + column + " from friend where username = ?", new String[] { String.valueOf(username) });
	}
}
