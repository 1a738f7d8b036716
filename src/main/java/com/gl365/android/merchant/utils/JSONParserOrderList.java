/*
 * Parses order arrays the way JSONParser's order parser does, but reads fewer keys and leaves
 * payflagname, salerate, gotmovie, rebaterate and billtag unset. Each element is built, saved
 * through OrderListManager and logged. Any exception inside the loop is printed and swallowed, and
 * the entries parsed before it are returned.
 */
package com.gl365.android.merchant.utils;

import android.content.Context;

import com.gl365.android.merchant.datamanager.OrderListManager;
import com.gl365.android.merchant.entity.OrderListEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONParserOrderList implements JSONParserInterface {

	@Override
	public List<OrderListEntity> parse(Object... objects) {
		List<OrderListEntity> ordList = new ArrayList<OrderListEntity>();
		// Arguments are positional: objects[0] must be a Context and objects[1] a JSONArray. These
		// casts run before the try, so a wrong type or too few arguments throws ClassCastException
		// or ArrayIndexOutOfBoundsException to the caller.
		Context context = (Context) objects[0];
		JSONArray ary = (JSONArray) objects[1];
		try {
			if (ary.length() > 0) {
				for (int i = 0; i < ary.length(); i++) {
					JSONObject res = ary.getJSONObject(i);
					OrderListEntity m = new OrderListEntity();
					String rebatemoney = res.getString("rebatemoney");//返利现金额？
					String billmoney = res.getString("billmoney");//应收金额？
					String state = res.getString("saletype");//订单状态
					String agentmoney = res.getString("agentmoney");//成本价
					String paymoney = res.getString("paymoney");//实收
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
					m.setRebatemoney(rebatemoney);
					m.setBillmoney(billmoney);
					// The JSON saletype value is stored through setState.
					m.setState(state);
					m.setAgentmoney(agentmoney);
					m.setPaymoney(paymoney);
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

					ordList.add(m);

					OrderListManager.getInstance(context).saveOrderList(m);

					OALog.e(OALog.getTag(), "saveOrderList(m)-->ordList="
							+ ordList);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ordList;
	}

}
