/*
 * Gives access to the current merchant's database for clearing the order_list_detail table. It
 * keeps one shared instance and replaces it when the session's user id changes; the constructor
 * stores the database handle in a static field.
 */
package com.gl365.android.merchant.datamanager;

import android.content.Context;
import android.text.TextUtils;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.db.DBManager;
import com.gl365.android.merchant.db.SQLiteTemplate;
import com.gl365.android.merchant.utils.OALog;

/**
 * Description :账单详情后台数据管理类（数据库对象与次类一起生命周期）
 * 
 */
public class OrderListDetailManager {
	private static OrderListDetailManager messageManager = null;
	private static DBManager manager = null;
	/**
	 * User id the current instance was built for; getInstance compares it with the session's id to
	 * decide whether to rebuild.
	 */
	private static String currentUserId = null;

	/**
	 * 私有构造函数
	 */
	private OrderListDetailManager(Context context) {
		String databaseName = MerchantSession.getSession()
				.getCurrentMerchantEntry().getUserId();
		OALog.e(OALog.getTag(), "databaseName=" + databaseName);
		manager = DBManager.getInstance(context, databaseName);
	}

	/**
	 * 以单例模式获取类操作实例
	 * 
	 * @return 获得OrderListDetailManager实例
	 */
	public static OrderListDetailManager getInstance(Context context) {
		// Rebuilt whenever the session's merchant differs from the one the instance was built for.
		String userId = MerchantSession.getSession()
				.getCurrentMerchantEntry().getUserId();
		if (null == messageManager || !TextUtils.equals(userId, currentUserId)) {
			messageManager = new OrderListDetailManager(context);
			currentUserId = userId;
		}
		return messageManager;
	}

	/**
	 * 删除order_list_detail表中的所有数据
	 * 
	 */
	public int deleteAll() {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		// No condition and no arguments are passed, so the delete covers every row of
		// order_list_detail.
		return st.deleteByCondition("order_list_detail", null,
				null);
	}

}
