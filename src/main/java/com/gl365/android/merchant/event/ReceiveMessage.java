package com.gl365.android.merchant.event;

/**
 * Posted after a push message is stored: its type and the unread count of its table.
 */
public class ReceiveMessage {
    private int unRead;
    private String type;

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
