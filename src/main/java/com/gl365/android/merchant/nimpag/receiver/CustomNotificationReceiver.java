/*
 * Handles custom notifications broadcast by the NetEase IM SDK and accepts only the receive action
 * scoped to this package. It parses the notification content as JSON and caches the notification.
 * For type "001" messages that have a body, it opens SystemDialogActivity to show that body.
 * Failures while parsing, caching or displaying are caught and logged, and afterwards the raw
 * content, session id and session type are logged for each matching broadcast.
 */
package com.gl365.android.merchant.nimpag.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.gl365.android.merchant.nimpag.cache.CustomNotificationCache;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.widget.SystemDialogActivity;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

/**
 * 接收自定义通知的BroadcastReceiver
 */
public class CustomNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // The action is prefixed with this app's package name, so broadcasts carrying other
        // actions are ignored.
        String action = context.getPackageName() + ".ACTION.RECEIVE_CUSTOM_NOTIFICATION";
        if (action.equals(intent.getAction())) {
            CustomNotification notification = (CustomNotification) intent.
                    getSerializableExtra("com.netease.nim.EXTRA.BROADCAST_MSG");
            try {
                JSONObject obj = JSONObject.parseObject(notification.getContent());
                if (obj != null) {
                    // Caching happens before the type check, so every notification whose content
                    // parses to a JSON object is stored, including type 002 and those without a
                    // body.
                    CustomNotificationCache.getInstance().addCustomNotification(notification);

                    String content = obj.getString("body");
                    String type = obj.getString("type"); // 001表示是消息推送，002表示状态更新消息

                    String formatStr = String.format("自定义消息[%s]：%s", notification.getFromAccount(), content);

                    // For example, content {"type":"001","body":"hi"} opens the dialog showing
                    // "hi", while type 001 with an empty body, or type 002, shows nothing.
                    if (type.equals("001") && !TextUtils.isEmpty(content)) { // 消息推送，弹窗显示

                        doShowPushBillMsg(context, content);
                        OALog.e(OALog.getTag(), "receive custom notification: " + notification.getContent()
                                + " from :" + notification.getSessionId() + "/" + notification.getSessionType());

                    } else if (type.equals("002")) { // 状态更新消息，暂不处理
                    }
                }
            } catch (Exception e) {
                // Any exception from the steps above ends up here, and the logging below still
                // runs.
                LogUtil.e("demo", e.getMessage());
            }


            LogUtil.i("demo", "receive custom notification: " + notification.getContent()
                    + " from :" + notification.getSessionId() + "/" + notification.getSessionType());
            OALog.e("demo", "receive custom notification: " + notification.getContent()
                    + " from :" + notification.getSessionId() + "/" + notification.getSessionType());

        }
    }

    private void doShowPushBillMsg(Context context, String body) {
        Intent intents = new Intent();
        intents.putExtra("content", body);
        // This flag is required because the receiver's context is not an Activity, and starting an
        // activity from such a context without a new task flag fails.
        intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intents.setClass(context, SystemDialogActivity.class);
        context.startActivity(intents);

    }

}
