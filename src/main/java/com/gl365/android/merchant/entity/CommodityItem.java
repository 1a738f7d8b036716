/*
 * Mutable holder for one commodity. Every field is a String, the price included, so values are
 * stored and returned exactly as given, with no parsing or checks. agentsn can be set but has no
 * getter.
 */
package com.gl365.android.merchant.entity;

/**
 * 商品。
 */
public class CommodityItem {
	private String itemid;	// 商品id
	private String agentsn;	// 商户编号
	private String itemname;	// 名称
	/**
	 * Kept as text: convert it to a number only where arithmetic is needed, since no format is
	 * enforced here.
	 */
	private String itemprice;	// 价格
	private String itemmainimage;	// 主图
	private String itemdesc;	// 描述

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public void setAgentsn(String agentsn) {
		this.agentsn = agentsn;
	}

	public String getItemname() {
		return itemname;
	}

	public void setItemname(String itemname) {
		this.itemname = itemname;
	}

	public String getItemprice() {
		return itemprice;
	}

	public void setItemprice(String itemprice) {
		this.itemprice = itemprice;
	}

	public String getItemmainimage() {
		return itemmainimage;
	}

	public void setItemmainimage(String itemmainimage) {
		this.itemmainimage = itemmainimage;
	}

	public String getItemdesc() {
		return itemdesc;
	}

	public void setItemdesc(String itemdesc) {
		this.itemdesc = itemdesc;
	}
}
