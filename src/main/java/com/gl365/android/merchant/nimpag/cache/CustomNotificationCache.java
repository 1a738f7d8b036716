/*
 * Keeps received custom notifications in one process-wide list reached through getInstance. Adds
 * are synchronized, so notifications added from several threads do not corrupt the list and are
 * appended in the order they take the lock.
 */
package com.gl365.android.merchant.nimpag.cache;

import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到的自定义通知，按到达顺序保存在内存中。
 */
public class CustomNotificationCache {

    private static final CustomNotificationCache INSTANCE = new CustomNotificationCache();

    private final List<CustomNotification> notifications = new ArrayList<CustomNotification>();

    public static CustomNotificationCache getInstance() {
        return INSTANCE;
    }

    public synchronized void addCustomNotification(CustomNotification notification) {
        notifications.add(notification);
    }
}
