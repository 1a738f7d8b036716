/*
 * Event carrying a login token fixed by the constructor, since no setter exists.
 */
package com.gl365.android.merchant.event;

public class UserLoginEvent {
    private String token;

    public UserLoginEvent(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
