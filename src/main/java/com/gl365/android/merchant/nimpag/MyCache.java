/*
 * One static account shared by all callers; getAccount gives null before setAccount is called or
 * after clear.
 */
package com.gl365.android.merchant.nimpag;

/**
 * 当前登录的云信账号。
 */
public class MyCache {

    private static String account;

    public static void clear() {
        account = null;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        MyCache.account = account;
    }
}
