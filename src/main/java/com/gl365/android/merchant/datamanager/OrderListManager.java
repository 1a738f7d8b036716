/*
 * Stores and reads merchant bill records in the order_list table of a database named after the
 * current session's user id. Each method takes an SQLiteTemplate over the shared static DBManager.
 * It then inserts a row built from an OrderListEntity, deletes every row, reads one page sorted by
 * opdate, or reads one row by ordersn into an OrderListDetailEntity. The instance is created once
 * and kept until clearOrderListManager is called, so it goes on using the first merchant's
 * database after a merchant change unless cleared.
 */
package com.gl365.android.merchant.datamanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.db.DBManager;
import com.gl365.android.merchant.db.SQLiteTemplate;
import com.gl365.android.merchant.entity.OrderListDetailEntity;
import com.gl365.android.merchant.entity.OrderListEntity;
import com.gl365.android.merchant.utils.OALog;

import java.util.List;

/**
 * Description :账单列表数据库存储
 * 
 */
public class OrderListManager {
	private static OrderListManager messageManager = null;
	/**
	 * Static handle shared by all methods; set only in the constructor, so it points at whichever
	 * merchant database was current when the instance was built.
	 */
	private static DBManager manager = null;

	/**
	 * 私有构造函数
	 */
	private OrderListManager(Context context) {
		String databaseName = MerchantSession.getSession()
				.getCurrentMerchantEntry().getUserId();
		OALog.e(OALog.getTag(), "databaseName=" + databaseName);
		manager = DBManager.getInstance(context, databaseName);
	}

	/**
	 * 以单例模式获取类操作实例
	 * 
	 * @return 获得OrderListManager实例
	 */
	public static OrderListManager getInstance(Context context) {
		// Unlike the other two managers, no user id comparison is made here; a merchant switch is
		// picked up only after clearOrderListManager drops the instance.
		if (null == messageManager) {
			messageManager = new OrderListManager(context);
		}
		return messageManager;
	}

	/**
	 * Drops the cached instance so the next getInstance call reopens the database for the
	 * session's current user id; the static manager field keeps its old value until then.
	 */
	public void clearOrderListManager() {
		if (messageManager != null) {
			messageManager = null;
		}
	}

	/**
	 * 记录账单列表后台数据
	 *
	 */
	public long saveOrderList(OrderListEntity msg) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		// Column names here must match those read back in the two query mappers, since they look
		// columns up by name.
		ContentValues contentValues = new ContentValues();
		contentValues.put("rebatemoney", msg.getRebatemoney());
		contentValues.put("billmoney", msg.getBillmoney());
		contentValues.put("state", msg.getState());
		contentValues.put("agentmoney", msg.getAgentmoney());
		contentValues.put("paymoney", msg.getPaymoney());
		contentValues.put("saletypename", msg.getSaletypename());
		contentValues.put("mobilephone", msg.getMobilephone());
		contentValues.put("payldmoney", msg.getPayldmoney());
		contentValues.put("ordersn", msg.getOrdersn());
		contentValues.put("vipname", msg.getVipname());
		contentValues.put("rebateld", msg.getRebateld());
		contentValues.put("vipico", msg.getVipico());
		contentValues.put("orderid", msg.getOrderid());
		contentValues.put("opdate", msg.getOpdate());
		contentValues.put("vipsn", msg.getVipsn());
		contentValues.put("cancancel", msg.getCancancel());
		contentValues.put("salerate", msg.getSalerate());
		contentValues.put("rebaterate", msg.getRebaterate());
		contentValues.put("gotmovie", msg.getGotmovie());
		return st.insert("order_list", contentValues);
	}
	
	/**
	 * 删除order_list表中的所有数据
	 * 
	 */
	public int deleteAll() {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		// With no condition or arguments the delete reaches every row in order_list; the method
		// returns what deleteByCondition reports.
		return st.deleteByCondition("order_list", null, null);
	}

	/**
	 * 分页获取账单列表
	 * 根据时间降序，限制区间显示
	 */
	public List<OrderListEntity> getOrderListByAgentsn(int pageNum, int pageSize) {
        // Converts a 1-based page number to a row offset: pageNum 1 with pageSize 20 gives 0,
        // pageNum 3 gives 40.
        int fromIndex = (pageNum - 1)*pageSize;
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		List<OrderListEntity> list = st
				.queryForList(new SQLiteTemplate.RowMapper<OrderListEntity>() {
					@Override
					public OrderListEntity mapRow(Cursor cursor, int index) {
						OrderListEntity ord = new OrderListEntity();
						ord.setRebatemoney(cursor.getString(cursor
								.getColumnIndex("rebatemoney")));
						ord.setBillmoney(cursor.getString(cursor
								.getColumnIndex("billmoney")));
						ord.setState(cursor
								.getString(cursor.getColumnIndex("state")));
						ord.setAgentmoney(cursor.getString(cursor
								.getColumnIndex("agentmoney")));
						ord.setPaymoney(cursor.getString(cursor
								.getColumnIndex("paymoney")));	
						ord.setSaletypename(cursor.getString(cursor
								.getColumnIndex("saletypename")));
						ord.setMobilephone(cursor.getString(cursor
								.getColumnIndex("mobilephone")));	
						ord.setPayldmoney(cursor.getString(cursor
								.getColumnIndex("payldmoney")));	
						ord.setOrdersn(cursor.getString(cursor
								.getColumnIndex("ordersn")));	
						ord.setVipname(cursor.getString(cursor
								.getColumnIndex("vipname")));
						
						ord.setRebateld(cursor.getString(cursor
								.getColumnIndex("rebateld")));
						ord.setVipico(cursor.getString(cursor
								.getColumnIndex("vipico")));
						ord.setOrderid(cursor.getString(cursor
								.getColumnIndex("orderid")));	
						ord.setOpdate(cursor.getString(cursor
								.getColumnIndex("opdate")));	
						ord.setVipsn(cursor.getString(cursor
								.getColumnIndex("vipsn")));
						ord.setCancancel(cursor.getString(cursor
								.getColumnIndex("cancancel")));
						ord.setRebaterate(cursor.getString(cursor
								.getColumnIndex("rebaterate")));
						ord.setSalerate(cursor.getString(cursor
								.getColumnIndex("salerate")));
						ord.setGotmovie(cursor.getString(cursor
								.getColumnIndex("gotmovie")));	
						return ord;
					}
				}, "select rebatemoney,billmoney,state,agentmoney,paymoney,saletypename,mobilephone,payldmoney,"
						+ "ordersn,vipname,rebateld,vipico,orderid,cancancel,opdate,vipsn,cancancel,rebaterate,salerate,gotmovie"
						+ " from order_list order by opdate desc limit ? , ?",
						new String[] { fromIndex + "",pageSize+""});

		// The list is returned as built by queryForList; a page past the last row matches nothing.
		return list;
	}
	
	/**
	 * 根据订单号获取账单详情
	 */
	public OrderListDetailEntity getOrderDetailListByOrdersn(
			String orderSn) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		OrderListDetailEntity s = st
				.queryForObject(new SQLiteTemplate.RowMapper<OrderListDetailEntity>() {
					@Override
					public OrderListDetailEntity mapRow(Cursor cursor, int index) {
						OrderListDetailEntity ord = new OrderListDetailEntity();
						ord.setRebatemoney(cursor.getString(cursor
								.getColumnIndex("rebatemoney")));
						ord.setBillmoney(cursor.getString(cursor
								.getColumnIndex("billmoney")));
						ord.setState(cursor
								.getString(cursor.getColumnIndex("state")));
						ord.setAgentmoney(cursor.getString(cursor
								.getColumnIndex("agentmoney")));
						ord.setPaymoney(cursor.getString(cursor
								.getColumnIndex("paymoney")));	
						ord.setSaletypename(cursor.getString(cursor
								.getColumnIndex("saletypename")));
						ord.setMobilephone(cursor.getString(cursor
								.getColumnIndex("mobilephone")));	
						ord.setPayldmoney(cursor.getString(cursor
								.getColumnIndex("payldmoney")));	
						ord.setOrdersn(cursor.getString(cursor
								.getColumnIndex("ordersn")));	
						ord.setVipname(cursor.getString(cursor
								.getColumnIndex("vipname")));
						
						ord.setRebateld(cursor.getString(cursor
								.getColumnIndex("rebateld")));
						ord.setVipico(cursor.getString(cursor
								.getColumnIndex("vipico")));
						ord.setOrderid(cursor.getString(cursor
								.getColumnIndex("orderid")));	
						ord.setOpdate(cursor.getString(cursor
								.getColumnIndex("opdate")));	
						ord.setVipsn(cursor.getString(cursor
								.getColumnIndex("vipsn")));
						ord.setCancancel(cursor.getString(cursor
								.getColumnIndex("cancancel")));
						ord.setSalerate(cursor.getString(cursor
								.getColumnIndex("salerate")));
						ord.setRebaterate(cursor.getString(cursor
								.getColumnIndex("rebaterate")));
						ord.setGotmovie(cursor.getString(cursor
								.getColumnIndex("gotmovie")));	
						return ord;
					}
				}, "select rebatemoney,billmoney,state,agentmoney,paymoney,saletypename,mobilephone,payldmoney,"
						+ "ordersn,vipname,rebateld,vipico,orderid,opdate,vipsn,cancancel,salerate,rebaterate,gotmovie"
						+ " from order_list where ordersn = ? ",
						new String[] {orderSn + ""});

		return s;
	}

}
