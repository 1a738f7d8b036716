/*
 * One shared instance holding the last session unread count; each update replaces the value rather
 * than adding to it.
 */
package com.gl365.android.merchant.nimpag.reminder;

/**
 * 会话未读数。
 */
public class ReminderManager {

    private static final ReminderManager INSTANCE = new ReminderManager();

    private int sessionUnreadNum;

    public static ReminderManager getInstance() {
        return INSTANCE;
    }

    public void updateSessionUnreadNum(int unreadNum) {
        sessionUnreadNum = unreadNum;
    }
}
