/*
 * Declares an order-parsing contract with loosely typed arguments; its three fields are implicit
 * public static final constants.
 */
package com.gl365.android.merchant.utils;

import com.gl365.android.merchant.entity.OrderListEntity;

import java.util.List;

public interface JSONParserInterface {

	int msg_type = 0;
	String from = null;
	String messageId = null;
	List<OrderListEntity> parse(Object... objects);
}
