/*
 * Notification record for one member order or payment. Every field is a String, including amounts,
 * counts, dates and state codes. The accessors copy values in and out with no conversion or
 * checks, so parsing and null or empty handling is left to whoever reads the record.
 */
package com.gl365.android.merchant.entity;

public class AgentInformItem {

	private String memberId;//会员卡号
	private String payType;//交易类型
	/**
	 * paycredit, payPea, orderNum and payMoney hold numbers as text. Arithmetic or comparison
	 * needs parsing first, and an empty or null string fails Integer.parseInt or new BigDecimal.
	 */
	private String paycredit;//扣减积分
	private String payPea;//实付豆金
	private String memberPhone;//联系电话
	private String orderProduct;// 购买产品
	private String orderNum;//物品数量
	private String informType;//通知类型
	private String payState;//支付状态
	/**
	 * payDate and orderDate are stored as received, and no ordering between them is enforced here.
	 */
	private String payDate;//支付日期
	private String orderDate;//确认日期
	private String orderDial;//拨号方式
	private String voucherID;//其他辅助——凭证
	private String callState;//通话状态
	/**
	 * orderId is kept apart from voucherID. Setting one never fills in the other.
	 */
	private String orderId;  //订单展示id
	/**
	 * This threshold is stored only as text. Nothing in this class compares it with payMoney, so
	 * any such rule lives with the caller.
	 */
	private String payPeaByPrice;//低于此价格使用豆金支付
	private String payMoney;// 订单总金额

	
	/**
	 * The accessors are not declared in field order, but each one still maps one-to-one onto the
	 * field it names.
	 */
	public String getPayDate() {
		return payDate;
	}
	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}
	public String getOrderDate() {
		return orderDate;
	}
	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}
	public String getMemberId() {
		return memberId;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public String getPaycredit() {
		return paycredit;
	}
	public void setPaycredit(String paycredit) {
		this.paycredit = paycredit;
	}
	public String getPayPea() {
		return payPea;
	}
	public void setPayPea(String payPea) {
		this.payPea = payPea;
	}
	public String getMemberPhone() {
		return memberPhone;
	}
	public void setMemberPhone(String memberPhone) {
		this.memberPhone = memberPhone;
	}
	public String getOrderProduct() {
		return orderProduct;
	}
	public void setOrderProduct(String orderProduct) {
		this.orderProduct = orderProduct;
	}
	public String getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	public String getInformType() {
		return informType;
	}
	public void setInformType(String informType) {
		this.informType = informType;
	}
	public String getPayState() {
		return payState;
	}
	public void setPayState(String payState) {
		this.payState = payState;
	}
	public String getOrderDial() {
		return orderDial;
	}
	public void setOrderDial(String orderDial) {
		this.orderDial = orderDial;
	}
	public String getVoucherID() {
		return voucherID;
	}
	public void setVoucherID(String voucherID) {
		this.voucherID = voucherID;
	}
	public String getCallState() {
		return callState;
	}
	public void setCallState(String callState) {
		this.callState = callState;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getPayPeaByPrice() {
		return payPeaByPrice;
	}
	public void setPayPeaByPrice(String payPeaByPrice) {
		this.payPeaByPrice = payPeaByPrice;
	}
	public String getPayMoney() {
		return payMoney;
	}
	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}


	
	
}
