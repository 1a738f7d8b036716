package com.gl365.android.merchant.entity;

/**
 * The logged-in member. MemberSession mirrors every declared field, by its name, into shared
 * preferences, so all fields are Strings.
 */
public class MemberEntity {
    private String user_id;
    private String roleId;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
