/*
 * Posts one status-bar notification per call, each with its own id, whose tap intent carries the
 * message type to MainActivity.
 */
package com.gl365.android.merchant.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.gl365.android.merchant.MainActivity;
import com.gl365.android.merchant.R;

/**
 * Status-bar notifications of push messages; a tap opens MainActivity with ACTION and the
 * message type, which MainActivity hands to the page.
 */
public class NotiManager {

    public static final String ACTION = "com.gl365.android.merchant.NOTIFICATION";
    private static final String CHANNEL_ID = "gl_message";
    /**
     * Shared counter used as both the notification id and the PendingIntent request code; it
     * starts at 0 again in a new process.
     */
    private static int id = 0;

    public static void sendNotification(Context context, String content, String type) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(ACTION);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A distinct request code per notification keeps FLAG_UPDATE_CURRENT from overwriting the
        // type extra of earlier, still-shown notifications.
        PendingIntent pi = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 a channel is required; creating one that already exists only updates
            // its name.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(content)
                .setContentIntent(pi)
                .setAutoCancel(true);
        // Post-increment: this notification uses the current id and the next call gets the
        // following one.
        nm.notify(id++, builder.build());
    }
}
