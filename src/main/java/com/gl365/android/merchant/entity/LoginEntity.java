package com.gl365.android.merchant.entity;

/**
 * The "user_login" push: the token of the newest login, which the page gets through broadcastLogout.
 */
public class LoginEntity {
    private String systemType;
    private String token;

    public String getSystemType() {
        return systemType;
    }

    public String getToken() {
        return token;
    }
}
