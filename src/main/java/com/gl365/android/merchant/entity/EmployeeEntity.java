/*
 * Mutable holder for one employee, with a getter and a setter for each field and no checks on the
 * values.
 */
package com.gl365.android.merchant.entity;

/**
 * 员工。
 */
public class EmployeeEntity {
	private String userid;	// 用户id
	private String role;	// 角色
	private String username;	// 姓名
	/**
	 * Compare with "1".equals(...), which also copes with a null value.
	 */
	private String isserver;	// 是否服务者："1"是，"0"否

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getIsserver() {
		return isserver;
	}

	public void setIsserver(String isserver) {
		this.isserver = isserver;
	}
}
