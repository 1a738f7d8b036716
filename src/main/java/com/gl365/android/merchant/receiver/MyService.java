/*
 * Listens for NIM SDK custom notifications and acts on each one according to the "systemType"
 * field of its JSON content. Payment and share-benefit messages are saved to a per-type database
 * table. An unread-count event is then posted on EventBus, and a system notification may be shown.
 * Red-envelope messages are only stored, and login and auth-change messages are only forwarded as
 * EventBus events. The observer is registered in onStartCommand and removed in onDestroy.
 * Notifications and voice prompts are gated by per-user switches read through SPUtil.
 */
package com.gl365.android.merchant.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.gl365.android.merchant.GLApplication;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.annotation.NotNeed;
import com.gl365.android.merchant.cache.MemberSession;
import com.gl365.android.merchant.db.UserDBHelper;
import com.gl365.android.merchant.entity.HongBaoMessageEntity;
import com.gl365.android.merchant.entity.LoginEntity;
import com.gl365.android.merchant.entity.PaymentEntity;
import com.gl365.android.merchant.entity.ShareBenefitEntity;
import com.gl365.android.merchant.event.AuthChangeEvent;
import com.gl365.android.merchant.event.ReceiveMessage;
import com.gl365.android.merchant.event.TTsEvent;
import com.gl365.android.merchant.event.UserLoginEvent;
import com.gl365.android.merchant.manager.DBManager;
import com.gl365.android.merchant.manager.MessageManager;
import com.gl365.android.merchant.manager.NotiManager;
import com.gl365.android.merchant.util.NumberUtil;
import com.gl365.android.merchant.util.SPUtil;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MyService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("wwwwwwwwwwwMyService", "onStartCommand");
        //监听云信自定义通知
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(observer, true);
        // Only registers the observer. The return value is whatever the default Service
        // implementation chooses.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("wwwwwwwwwwwMyService", "onDestroy");
        // Unregistration needs the same Observer instance that was registered, which is why it is
        // kept in a field for the service's lifetime.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(observer, false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("wwwwwwwwwwwMyService", "onCreate");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a started service must call startForeground soon after starting or
            // the system stops it. The id must be non-zero, and the notification needs a channel
            // and a small icon.
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel("gl_service",
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            startForeground(1, new Notification.Builder(this, "gl_service")
                    .setSmallIcon(getApplicationInfo().icon).build());
        }
    }
    /**
     * 云信解析自定义消息
     */
    Observer<CustomNotification> observer = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            Log.e("收到系统通知：", "消息111：======>"+message.getContent());
            // The raw JSON string is passed on unparsed; handleMessage does all parsing and
            // dispatching.
            handleMessage(message.getContent());


        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A missing "systemType" key makes getString throw a JSONException. So do malformed JSON and
     * any exception thrown by a handler. All of these land in the catch below, so the message is
     * dropped after only a stack trace. Unknown types match no branch and are ignored.
     */
    private void handleMessage(String extras) {
        try {
            //Extras里面自带的一些相关字段
            String messageType = null;
                JSONObject jsonObjectMessage = new JSONObject(extras);
                messageType = jsonObjectMessage.getString("systemType");
                if ("payment_app".equals(messageType)) {
                    //payment
                    payment(extras);
                }else if("redenvelope_app".equals(messageType)){
                    //收到红包消息
                    hongbao(extras);
                }else if("user_login".equals(messageType)){
                    //用户登陆的消息
                    userLogin(extras);
                }else if("gl_payment".equals(messageType)){
                    //分享收益
                    shareBenefit(extras);
                }else if("operator_auth_change".equals(messageType)){
                    authChange(extras);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void authChange(String extras){
        // Subscribers receive the whole JSON string and must parse it themselves.
        AuthChangeEvent event = new AuthChangeEvent();
        event.setMessage(extras);
        EventBus.getDefault().post(event);
    }

    private void shareBenefit(final String extras){
        Gson gson = new Gson();
        final ShareBenefitEntity share = gson.fromJson(extras,ShareBenefitEntity.class);
        Class<ShareBenefitEntity> clazz = ShareBenefitEntity.class;
        ContentValues values = new ContentValues();
        Field[] fields = clazz.getDeclaredFields();
        for (Field f : fields) {
            try {
                f.setAccessible(true);
                NotNeed nn = f.getAnnotation(NotNeed.class);
                if (nn != null) {
                    continue;
                }
                // String.valueOf turns a null field into the text "null", so absent JSON keys are
                // stored as that string rather than as SQL NULL.
                values.put(f.getName(), String.valueOf(f.get(share)));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        values.put("status", MessageManager.MESSAGE_STATUS_UNREAD);
        // Uses the device's local time at receipt, not any time carried in the message.
        values.put("receiveTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        saveMessage(values,share.getSystemType());

        // The text is built only if sendNotification's user and switch checks pass. When
        // getContent returns null, no notification is shown at all.
        sendNotification(new NotificationContent() {
            @Override
            public String getContent() {
                String content = null;
                // A "service_fee_return" message produces text only for notifyType "1" or "2"; any
                // other notifyType leaves content null. The remaining checks run in order:
                // isFirstTrade true, then isOwnerShop true, then isOwnerShop false. Both flags are
                // compared case-insensitively, and if none match the result is null.
                if ("service_fee_return".equals(share.getDataType())){
                    if("1".equals(share.getNotifyType())){
                        content = "尊敬的商家您好，您"+share.getSettleMonth()+"月份给示例平台收取的服务费已全额返还，请您查收！";
                    }else if("2".equals(share.getNotifyType())){
                        content = "尊敬的城市运营商您好，"+share.getSettleMonth()+"月平台代理区域返还服务费已结算，本月参与活动商家"
                                +share.getTotalCount()+"家，本次结算活动商家"+share.getSettleCount()+"家，服务费返还"
                                +share.getSettleAmount()+"元，请提醒商家查收！若还有商家未结算，请拨打4000000000！";
                    }

                }else if("true".equalsIgnoreCase(share.getIsFirstTrade())){
                    content = "恭喜！您推广的粉丝"+share.getUserName()+"已激活，您获得"+share.getOwnerProfitAmount()+"元收益，收益将在明天转入您的账户";
                }else if("true".equalsIgnoreCase(share.getIsOwnerShop())){
                    content = "用户"+share.getUserName()+"在本店消费"+share.getTxnAmount()+"元，您获得"+share.getOwnerProfitAmount()+"元分润";
                }else if("false".equalsIgnoreCase(share.getIsOwnerShop())){
                    content = "用户"+share.getUserName()+"在其他店消费"+share.getTxnAmount()+"元，您获得"+share.getOwnerProfitAmount()+"元分润";
                }
                return content;
            }
        },share.getSystemType());
    }

    private void hongbao(String extras) {

        // Unlike payment and shareBenefit, no @NotNeed filter applies here: every declared field
        // is stored. The message goes through DBManager.insert directly, so no ReceiveMessage
        // event and no notification follow.
        HongBaoMessageEntity entity = HongBaoMessageEntity.objectFromData(extras);
        ContentValues values = new ContentValues();
        Class<HongBaoMessageEntity> clazz = HongBaoMessageEntity.class;
        Field[] fields = clazz.getDeclaredFields();
        for (Field f : fields) {
            try {
                f.setAccessible(true);
                values.put(f.getName(), String.valueOf(f.get(entity)));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        DBManager.insert(UserDBHelper.class, UserDBHelper.getTableName(entity.getSystemType()), values);
        //读取红包消息列表并打印日志
        String tableName = UserDBHelper.getTableName(entity.getSystemType());
        if (!TextUtils.isEmpty(tableName)) {
            // Reads the message list back from the same table only to log it; the result is not
            // used otherwise.
            List list = DBManager.getMessageList(UserDBHelper.class, tableName, 1, 1000, MessageManager.getCallbackClass(entity.getSystemType()));
            Log.i(getClass().getName(), "JPush-->" + list);
        }
    }

    private void userLogin(String extras){

        Gson gson = new Gson();
        LoginEntity loginEntity = gson.fromJson(extras,LoginEntity.class);
        // Only the token from the parsed message is forwarded to subscribers.
        UserLoginEvent event = new UserLoginEvent(loginEntity.getToken());
        EventBus.getDefault().post(event);
    }

    private void payment(final String extras) {

        final PaymentEntity entity = PaymentEntity.objectFromData(extras);
        final ContentValues values = new ContentValues();
        // tranType and status come first; the TranBody fields copied below are then added under
        // their own field names.
        values.put("tranType", entity.getSystemBody().getTranType());
        values.put("status", MessageManager.MESSAGE_STATUS_UNREAD);
        Class<PaymentEntity.SystemBodyBean.TranBodyBean> clazz = PaymentEntity.SystemBodyBean.TranBodyBean.class;
        Field[] fields1 = clazz.getDeclaredFields();
        for (Field f : fields1) {
            try {
                f.setAccessible(true);
                NotNeed nn = f.getAnnotation(NotNeed.class);
                if (nn != null) {
                    continue;
                }
                // getContent below reads "totalAmt", "operatorName", "oneSelf" and
                // "refundOperatorName" back from these values. Those keys therefore come from
                // TranBody field names, and their values are the stringified field values.
                values.put(f.getName(), String.valueOf(f.get(entity.getSystemBody().getTranBody())));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(new Date());
        values.put("date", date);
        saveMessage(values,entity.getSystemType());
        // 系统通知栏
        //判断会员信息
        sendNotification(new NotificationContent() {
            @Override
            public String getContent() {
                // The session's role wins. It falls back to the message's roleId only when the
                // session value is exactly the empty string, not when it is null.
                String roleId = MemberSession.getSession().getMemberEntity().getRoleId();
                if ("".equals(roleId)) {
                    roleId = entity.getSystemBody().getTranBody().getRoleId();
                }
                String content = null;
                String tranType = entity.getSystemBody().getTranType();
                String user = entity.getSystemBody().getTranBody().getUser();
                if ("1100".equals(tranType)) {
                    String orderType = entity.getSystemBody().getTranBody().getOrderType();
                    // For orderType "2" or "5", an amount that is missing or unparseable counts as
                    // 0. For example, bean "0" and cash "12.5" fail the first test and the cash ==
                    // 0 test, so the cash-only text is used. If both are 0, the bean-only text is
                    // used with 0.
                    if ("2".equals(orderType) || "5".equals(orderType)) {
                        String beanAmount = entity.getSystemBody().getTranBody().getBeanAmount();
                        String cashAmount = entity.getSystemBody().getTranBody().getCashAmount();
                        float bean = 0;
                        try {
                            bean = Float.parseFloat(beanAmount);
                        } catch (Exception e) {

                        }
                        float cash = 0;
                        try {
                            cash = Float.parseFloat(cashAmount);
                        } catch (Exception e) {

                        }
                        if (cash != 0 && bean != 0) {
                            content = "您收到" + user + "打赏" + NumberUtil.moneyConvert("" + bean) + "乐豆和" + NumberUtil.moneyConvert("" + cash) + "元现金，现金明天就能看到哦";
                        } else if (cash == 0) {
                            content = "您收到" + user + "打赏" + NumberUtil.moneyConvert("" + bean) + "乐豆";
                        } else {
                            content = "您收到" + user + "打赏" + NumberUtil.moneyConvert("" + cash) + "元现金，现金明天就能看到哦";
                        }
                    } else if ("03".equals(entity.getSystemBody().getTranBody().getSuperior())) {

                        content = "收款" + values.get("totalAmt") + "元";

                    } else if ("00".equals(entity.getSystemBody().getTranBody().getSuperior())) {
                        //当在员工身份下收款转发给我的信息
                        if ("1".equals(roleId) || "2".equals(roleId)) {
                            content = "" + values.get("operatorName") + "收款" + values.get("totalAmt") + "元";
                        }
                    }
                } else if ("1000".equals(tranType)) {
                    // tranType "1000" notifies only roleId "1" or "2". Any tranType not handled
                    // here yields null.
                    if ("1".equals(roleId) || "2".equals(roleId)) {
                        content = "POS收款" + values.get("totalAmt") + "元";
                    }
                } else if ("2100".equals(tranType)) {//退款
                    // When "oneSelf" is "00", the operator's name is left out of the text.
                    if ("00".equals(values.getAsString("oneSelf"))) {
                        content = "已成功撤销1笔来自" + user + "金额为" + values.get("totalAmt") + "元的付款";
                    } else {
                        content = "" + values.get("refundOperatorName") + "已成功撤销1笔来自" + user + "金额为" + values.get("totalAmt") + "元的付款";
                    }
                }
                return content;
            }
        }, entity.getSystemType());

        //非打赏的收款，判断用户的语音播报开关
       boolean switchOff=!("1100".equals(entity.getSystemBody().getTranType()) && !"2".equals(entity.getSystemBody().getTranBody().getOrderType()) && !"5".equals(entity.getSystemBody().getTranBody().getOrderType()));
        if (!switchOff){
            String key = "yuyin_switch_key_" + MemberSession.getSession().getMemberEntity().getUser_id();
            // The key is per user_id and the stored value defaults to "1", so voice prompts are on
            // unless the user has saved another value.
            String notiSwitch = (String) SPUtil.get(GLApplication.getInstance(),key, "1");
            if ("1".equals(notiSwitch)) {
                //发送语音提示事件
                TTsEvent tTsEvent = new TTsEvent();
                // The spoken text comes from the message itself, not from the notification text
                // built above.
                tTsEvent.setText(entity.getSystemBody().getTranBody().getReceiverMoneyVoice());
                EventBus.getDefault().post(tTsEvent);
            }

        }

    }

    /**
     * The unread count is queried after the insert, so it includes the message just saved.
     * Subscribers receive that count together with the systemType.
     */
    private void saveMessage(ContentValues values,String type){
        DBManager.insert(UserDBHelper.class,UserDBHelper.getTableName(type), values);
        ReceiveMessage message = new ReceiveMessage();
        message.setUnRead(DBManager.getUnreadMessageCount(UserDBHelper.class, UserDBHelper.getTableName(type)));
        message.setType(type);
        EventBus.getDefault().post(message);

    }
    private void sendNotification(NotificationContent nc,String type){
        String user_id = MemberSession.getSession().getMemberEntity().getUser_id();
        // Without a logged-in user id, nothing is shown and getContent is never called.
        if (!TextUtils.isEmpty(user_id)){
            String key = "noti_switch_key_" + MemberSession.getSession().getMemberEntity().getUser_id();
            // The value defaults to "1", so notifications are on unless the user saved another
            // value under this per-user key.
            String notiSwitch = (String)SPUtil.get(GLApplication.getInstance(),key,"1");
            if ("1".equals(notiSwitch)){
                String content = nc.getContent();
                if (content!=null){
                    NotiManager.sendNotification(getApplication(), content,type);
                }
            }
        }

    }

    /**
     * Lets callers supply the notification text lazily, so it is computed only after the user and
     * switch checks in sendNotification pass.
     */
    private interface NotificationContent{
        String getContent();
    }

}
