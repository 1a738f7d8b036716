/*
 * Holds a parsed server reply: top-level result and description plus a nested status and message.
 */
package com.gl365.android.merchant.api;

public class HttpResultEntity {
    public String description;
    public String result;
    public DataBean data;

    public static class DataBean{
        public String status;
        public String message;
    }
}
