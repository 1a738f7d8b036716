/*
 * Event object carrying one message string, null until setMessage stores a value.
 */
package com.gl365.android.merchant.event;

public class AuthChangeEvent {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
