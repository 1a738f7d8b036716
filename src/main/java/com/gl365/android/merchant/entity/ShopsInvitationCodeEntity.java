/*
 * A mutable record of one invited shop: three string fields with plain getters and setters and no
 * checks.
 */
package com.gl365.android.merchant.entity;

/**
 * 商户邀请记录。
 */
public class ShopsInvitationCodeEntity {
	private String name;	// 名称
	private String date;	// 加入时间
	private String image;	// 头像

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
