/*
 * A mutable record of one invited user, the same as the shop invitation record plus the inviter,
 * held as plain strings with getters and setters that store any value, null included.
 */
package com.gl365.android.merchant.entity;

/**
 * 用户邀请记录。
 */
public class UserInvitationCodeEntity {
	private String name;	// 名称
	private String date;	// 加入时间
	private String image;	// 头像
	private String recommender;	// 邀请人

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

	public String getRecommender() {
		return recommender;
	}

	public void setRecommender(String recommender) {
		this.recommender = recommender;
	}
}
