package com.gl365.android.merchant.datamanager;

import android.content.Context;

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
	 * 私有构造函数
	 */
	private OrderListDetailManager(Context context) {
		// The database is named after the current merchant's user id, so each merchant gets
		// separate tables.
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
		// Built only once; later calls keep the first merchant's database even if the session
		// changes.
		if (null == messageManager) {
			messageManager = new OrderListDetailManager(context);
		}
		return messageManager;
	}

	/**
	 * 删除order_list_detail表中的所有数据
	 * 
	 */
	public int deleteAll() {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		return st.deleteByCondition("order_list_detail", null,
				null);
	}

}
