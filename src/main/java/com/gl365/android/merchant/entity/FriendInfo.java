/*
 * Holds one contact's profile fields as strings, and implements Serializable so it can be written
 * out with Java serialization. Besides plain getters and setters, two readers derive values.
 * getNickname falls back to the username when no nickname is set, and getJid builds an ID from the
 * username through UtilsDemo. Two public boolean fields sit outside the getter pattern and are
 * changed directly by callers.
 */
package com.gl365.android.merchant.entity;

import android.text.TextUtils;

import com.gl365.android.merchant.utils.UtilsDemo;

import java.io.Serializable;

public class FriendInfo implements Serializable {
	private String cityname;						// 城市名称
	private String isdaman;							// 是否大满商家
	private String id;                              // 用户ID
    private String username;                        // 用户名
    private String nickname;						// 昵称
    private String photoid;                         // 头像
    private String grade;                           // 等级
    private String sale;                                  // 销售标识
    private String vipsn;                                 // 会员ID
    private String adddate;                           // 添加时间
    private String lasttalkdate;                           // 最后对话时间
    private String neteastid;                              //网易云信id

    /**
     * Only stored and returned here; nothing in this class computes it or sorts by it, so callers
     * must fill it before relying on it.
     */
    private String sortLetters;                     // 用于联系人排序 

	/**
	 * Public and set directly rather than through a setter; it starts false and is serialised with
	 * the rest of the object.
	 */
	public boolean isSelected;
	public boolean b = false;

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public void setIsdaman(String isdaman) {
		this.isdaman = isdaman;
	}

	public String getCityname() {
		return cityname;
	}

	public String getIsdaman() {
		return isdaman;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}
	
	public void setUsername(String username) {
		this.username = username;
	}
	
	public String getNickname() {
		// TextUtils.isEmpty is true for both null and "", so either case returns username instead,
		// which can itself be null.
		if(TextUtils.isEmpty(nickname)){
			return username;
		}
		return nickname;
	}
	
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public String getJid() {
		// The null check keeps null away from UtilsDemo; an empty username still goes through the
		// conversion.
		return username == null ? null : UtilsDemo.getUserNameToJid(username);
	}

	public String getPhotoid() {
		return photoid;
	}

	public void setPhotoid(String photoid) {
		this.photoid = photoid;
	}

	public String getGrade() {
		return grade;
	}
	
	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getVipsn() {
		return vipsn;
	}

	public void setVipsn(String vipsn) {
		this.vipsn = vipsn;
	}

	public String getSale() {
		return sale;
	}

	public void setSale(String sale) {
		this.sale = sale;
	}

	public String getLasttalkdate() {
		return lasttalkdate;
	}

	public void setLasttalkdate(String lasttalkdate) {
		this.lasttalkdate = lasttalkdate;
	}

	public String getNeteastid() {
		return neteastid;
	}

	public void setNeteastid(String neteastid) {
		this.neteastid = neteastid;
	}

	public String getAdddate() {
		return adddate;
	}

	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}
}
