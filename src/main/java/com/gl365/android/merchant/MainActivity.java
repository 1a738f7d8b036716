/*
 * Hosts the Cordova web page and bridges native events into JavaScript calls on it. Custom
 * notifications from the NIMClient message service reach the observer and are routed by their
 * systemType field. Payment and profit-share messages are stored in the local database, shown as a
 * status-bar notification when the logged-in user has notifications on, and reported through
 * EventBus; red-envelope messages are only stored. Main-thread subscribers turn those events into
 * javascript: URLs (broadcastMsgNum, newsUpdate, broadcastLogout) or queue text for speech. A
 * notifyMsg call from a notification intent waits until the page has finished loading plus 600 ms.
 * The EventBus and observer registrations made in onCreate are undone in onDestroy.
 */
package com.gl365.android.merchant;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gl365.android.merchant.annotation.NotNeed;
import com.gl365.android.merchant.cache.MemberSession;
import com.gl365.android.merchant.db.UserDBHelper;
import com.gl365.android.merchant.entity.HongBaoMessageEntity;
import com.gl365.android.merchant.entity.LoginEntity;
import com.gl365.android.merchant.entity.PaymentEntity;
import com.gl365.android.merchant.entity.ShareBenefitEntity;
import com.gl365.android.merchant.event.AuthChangeEvent;
import com.gl365.android.merchant.event.ExitEvent;
import com.gl365.android.merchant.event.ReceiveMessage;
import com.gl365.android.merchant.event.ShowMainContentEvent;
import com.gl365.android.merchant.event.TTsEvent;
import com.gl365.android.merchant.event.UserLoginEvent;
import com.gl365.android.merchant.event.WebLoadOverEvent;
import com.gl365.android.merchant.manager.DBManager;
import com.gl365.android.merchant.manager.JSONManager;
import com.gl365.android.merchant.manager.LauncherManager;
import com.gl365.android.merchant.manager.MessageManager;
import com.gl365.android.merchant.manager.NotiManager;
import com.gl365.android.merchant.manager.TTSManager;
import com.gl365.android.merchant.manager.UpdateManager;
import com.gl365.android.merchant.ui.PrinterSettingActivity;
import com.gl365.android.merchant.ui.view.FirstQuanXingDialog;
import com.gl365.android.merchant.util.NumberUtil;
import com.gl365.android.merchant.util.SPUtil;
import com.gl365.android.merchant.util.ScreenUtils;
import com.gl365.android.merchant.util.SystemUtil;
import com.gl365.android.merchant.util.ToastUtil;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class MainActivity extends CordovaActivity {

    /**
     * Request code for the permission check in checkPermission; onRequestPermissionsResult matches
     * it to drain the speech queue once the first result is granted.
     */
    private static final int TTS_REQUESTCODE = 2100;

    /**
     * start is taken in onCreate and end when the post-load delay in the WebLoadOverEvent handler
     * completes.
     */
    private long start, end;
    /**
     * Pending notifyMsg call built by notification() while the page is still loading; it clears
     * itself after running, and a newer call replaces an older one.
     */
    private Runnable r;
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no instance is alive.
     */
    public static MainActivity instance;

    /**
     * Read once in onCreate: when true, checkPermission runs at startup and its result is ignored.
     */
    public static boolean isWelReady = false;
    public static boolean isWebReady = false;


    /**
     * Lets only the first WebLoadOverEvent schedule the load-complete runnable; later
     * page-finished events are ignored.
     */
    boolean flag = true;
    /**
     * Becomes true 600 ms after the first page-finished event; notification() uses it to choose
     * between calling now and deferring.
     */
    private boolean isH5LoadingOver = false;
    private Handler handler = new Handler();
    /**
     * FIFO of speech requests; they accumulate while a permission request is pending and are
     * drained in arrival order by speak().
     */
    private LinkedList<TTsEvent> tTsEvents = new LinkedList<>();
    /**
     * The same instance must be passed with false in onDestroy to stop observing, so it is kept in
     * a field.
     */
    Observer<CustomNotification> observer = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            Log.e("收到系统通知：", "消息111：======>" + message.getContent());
            handleMessage(message.getContent());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        ScreenUtils.statusBarColor(this);
        //锁屏时唤醒屏幕并保持常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        start = System.currentTimeMillis();
        Bundle b = getIntent().getExtras();
        // A launch with the cdvStartInBackground extra sends the task to the back at once, while
        // the page still loads.
        if (b != null && b.getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true);
        }

        // Registered before loadUrl so that the WebLoadOverEvent posted from onMessage for this
        // load has a subscriber.
        EventBus.getDefault().register(this);
        ScreenUtils.registerNavigationBarObserver(this, mNavigationStatusObserver);
        loadUrl(launchUrl);

        if (isWelReady) { //6.0 权限申请
            checkPermission();
        }


        // Handles a launch from a status-bar notification; onNewIntent repeats this for an
        // instance that is reused.
        checkIntent(getIntent());
        /**
         * 电池优化
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean ignoreBatteryOpt = isIgnoringBatteryOptimizations();
            if (!ignoreBatteryOpt) {
                //提示用户对APP忽略电池优化
                requestIgnoreBatteryOptimizations();
            }
        }
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(observer, true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session start, paired with the onPause call.
        MobclickAgent.onResume(this);
        // Runs on every resume, including the first one after onCreate.
        update();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Only intents whose action equals NotiManager.ACTION are used; their "type" extra is passed
     * on as is, even when absent.
     */
    private void checkIntent(Intent intent) {
        if (intent != null && NotiManager.ACTION.equals(intent.getAction())) {
            String type = intent.getStringExtra("type");
            notification(type);

        }

    }

    @Override
    protected void handlerLauncher(ImageView iv) {
    }

    private void update() {
        UpdateManager.checkUpdate(cordovaInterface);
    }

    /**
     * Fires after saveMessage stores a message; the page is told to refresh through
     * broadcastMsgNum(), and a JSONException while serializing the entity or list skips that call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReceiveMessage entity) { // 接收到消息
        try {
            JSONObject messageJson = new JSONObject(com.alibaba.fastjson.JSONObject.toJSONString(entity));
            List messageList = DBManager.getMessageList(UserDBHelper.class, UserDBHelper.getTableName(entity.getType()), 1, 10, MessageManager.getCallbackClass(entity.getType()));
            JSONObject test = JSONManager.create(1).put("list", new JSONArray(com.alibaba.fastjson.JSONObject.toJSONString(messageList))).getJson();
            Log.i(getClass().getName(), "JPush-->Test:" + test);
            loadUrl("javascript:broadcastMsgNum( )");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowMainContentEvent entity) {
    }

    /**
     * The raw notification text is parsed and inlined as the newsUpdate argument; text that is not
     * a JSON object throws, is caught, and nothing reaches the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AuthChangeEvent event) { // 接收到消息
        try {

            this.loadUrl("javascript:newsUpdate(" + new JSONObject(event.getMessage()) + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the pushed token as {"token": ...} and hands it to the page's broadcastLogout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserLoginEvent event) { // 接收到消息
        JSONObject json;
        try {
            json = JSONManager.create(1)
                    .put("token", event.getToken())
                    .getJson();
            this.loadUrl("javascript:broadcastLogout(" + json + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ExitEvent event) { // 接收到消息
        this.finish();
    }

    /**
     * Ends the whole process through System.exit, not just this activity.
     */
    public void myfinish() {
        System.exit(0);
    }

    /**
     * Example: a notification intent at t=0 stores r; the page finishes at 2000 ms; at about 2600
     * ms isH5LoadingOver is set and r is posted, so notifyMsg runs after that message completes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WebLoadOverEvent event) {
        if (flag) {
            flag = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isH5LoadingOver = true;
                    end = System.currentTimeMillis();
                    if (r != null) {
                        handler.post(r);
                    }
                }
            }, 600);
        }
    }

    /**
     * If all permissions from checkPermission are held the queue is spoken now; otherwise a
     * request was just made and the queue waits for the TTS_REQUESTCODE result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TTsEvent event) {
        tTsEvents.addLast(event);
        if (checkPermission()) {
            speak();
        }
    }

    /**
     * json is assigned once, so the anonymous Runnable can capture it. Before the page is ready
     * each call overwrites r, so only the latest type is delivered; after it is ready the call
     * goes out immediately and any stale r is dropped.
     */
    private void notification(final String type) {
        JSONObject json;
        try {
            json = JSONManager.create(1)
                    .put("type", type)
                    .getJson();
            if (isH5LoadingOver) {
                this.loadUrl("javascript:notifyMsg(" + json + ")");
                r = null;
            } else {
                r = new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.this.loadUrl("javascript:notifyMsg(" + json + ")");
                        r = null;
                    }
                };
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes both registrations from onCreate, clears the static instance and releases the speech
     * engine.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(observer, false);
        instance = null;
        TTSManager.release();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkIntent(intent);

    }

    /**
     * Turns Cordova's "onPageFinished" message into a WebLoadOverEvent; the return value is null
     * whatever super returned.
     */
    @Override
    public Object onMessage(String id, Object data) {
        super.onMessage(id, data);
        if ("onPageFinished".equals(id)) {
            WebLoadOverEvent event = new WebLoadOverEvent();
            EventBus.getDefault().post(event);
        }

        return null;
    }


    /**
     * Shows a toast for each denied storage, camera or location permission, then dispatches by
     * request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        Log.e("权限申请码====", requestCode + "   ");
        for (int i = 0; i < permissions.length; i++) {
            Log.e("权限申请====", permissions[i]);
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    ToastUtil.showLong(this, "储存权限已被禁止");
                }
            } else if (Manifest.permission.CAMERA.equals(permissions[i])) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    ToastUtil.showLong(this, "相机权限已被禁止");
                }
            } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    ToastUtil.showLong(this, "定位权限已被禁止");
                }
            }
        }
        for (int grantResult : grantResults) {
            Log.e("权限申请结果====", grantResult + "");
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == TTS_REQUESTCODE) {
            // Only grantResults[0] is checked; if it was denied the queue stays and the next
            // TTsEvent triggers another check.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                speak();
            }
        } else if (requestCode != 1108) {
            CordovaPlugin cp = appView.getPluginManager().getPlugin("CommonPL");
            if (cp != null) {
                try {
                    cp.onRequestPermissionResult(requestCode, permissions, grantResults);// CommonPlugin主要用来存放一些通用的方法
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            /* 数据库未初始化或版本变化时重新进入欢迎页初始化 */
            String init = (String) SPUtil.get(this, "database_initialized", "false");
            String vrsion = (String) SPUtil.get(getApplicationContext(), "versioncode", "");
            String currentVersion = SystemUtil.getVersionCode(this);
            if (!"".equals(vrsion)) {
                if (!currentVersion.equals(vrsion)) {
                    init = "false";
                }
            }
            if ("false".equals(init)) {
                LauncherManager.startWelcomeActivity(this);
            }
        }
    }

    /**
     * Returns true only when all five permissions are already granted; otherwise it requests the
     * missing ones with TTS_REQUESTCODE and returns false.
     */
    private boolean checkPermission() {
        boolean result = true;
        String[] permissions = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE};
        ArrayList<String> toApplyList = new ArrayList<String>();

        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(MainActivity.this, perm) != PackageManager.PERMISSION_GRANTED) {
                toApplyList.add(perm);
                // 进入到这里代表没有权限.

            }
        }
        // The array is sized to the list so toArray fills it instead of allocating a new one.
        String[] tmpList = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            ActivityCompat.requestPermissions(this, toApplyList.toArray(tmpList), TTS_REQUESTCODE);
            result = false;
        }
        return result;
    }

    /**
     * With an empty queue TTSManager.speak is called once with null text; otherwise each queued
     * text is spoken in order until the queue is empty. Example: two events queued during a
     * permission request are both spoken after the grant.
     */
    private void speak() {
        if (tTsEvents.size() == 0) {
            TTSManager.speak(this, null);
        }
        while (tTsEvents.size() != 0) {
            TTSManager.speak(this, tTsEvents.removeFirst().getText());
        }
    }

    @Override
    public void onClick(View v) {
        // Every click routed here opens printer settings, whatever the view.
        startActivity(new Intent(this, PrinterSettingActivity.class));
    }

    /**
     * 判断用户是否已经将应用加入了电池白名单，未加入则申请
     */
    public void ignoreBatteryOptimization(Activity activity) {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        boolean hasIgnored = true;
        // 判断当前APP是否有加入电池优化的白名单，如果没有，弹出加入电池优化的白名单的设置对话框。

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasIgnored = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
            if (!hasIgnored) {
                try {
                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e("eeeeee", "电池优化异常");
                }
            }
        }

    }


    /**
     * 判断 电池优化是否已经加入了白名单
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean isIgnoringBatteryOptimizations() {
        // If no PowerManager is available the app counts as not whitelisted, so onCreate shows the
        // request.
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        }
        return isIgnoring;
    }

    /**
     * 申请电池优化白名单
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @SuppressLint("BatteryLife")
    public void requestIgnoreBatteryOptimizations() {
        // An exception while starting the settings screen, such as ActivityNotFoundException, is
        // printed and ignored.
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * On API 23+ collects whichever of camera, fine location and storage are not granted; if any
     * are missing a dialog asks first. Accepting requests them with code 100, declining finishes
     * the activity, and with nothing missing no dialog is shown.
     */
    public void privacyOk() {

        /*权限申请*/
        final List<String> permissionsList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.CAMERA);
            }

            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (permissionsList.size() > 0) {
                FirstQuanXingDialog firstQuanXingDialog = new FirstQuanXingDialog(MainActivity.this, new FirstQuanXingDialog.ResultOnclick() {
                    @Override
                    public void onclick(boolean isok) {
                        if (isok) {
                            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 100);
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onclickurl(String url) {

                    }
                });
                firstQuanXingDialog.show();
            }

        }

    }

    /**
     * Unknown systemType values are ignored. Any exception, including a missing systemType or bad
     * JSON, is caught here, so one malformed message cannot break the observer.
     */
    private void handleMessage(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            String type = jsonObject.getString("systemType");
            if ("payment_app".equals(type)) {// 推送当前用户新增了一条交易
                payment(message);
            } else if ("redenvelope_app".equals(type)) {// 推送当前用户新增了一条红包
                hongbao(message);
            } else if ("user_login".equals(type)) { // 最近登录用户变化推送
                userLogin(message);
            } else if ("gl_payment".equals(type)) { // 分润
                shareBenefit(message);
            } else if ("operator_auth_change".equals(type)) { // 操作员权限变化
                authChange(message);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The full raw message, not just one field, is forwarded to the page through newsUpdate.
     */
    private void authChange(String message) {
        AuthChangeEvent event = new AuthChangeEvent();
        event.setMessage(message);
        EventBus.getDefault().post(event);
    }

    //处理分润消息
    private void shareBenefit(String message) {
        // Each declared field of ShareBenefitEntity without @NotNeed becomes a column holding
        // String.valueOf(value), so a null field is stored as the text "null".
        Gson gson = new Gson();
        final ShareBenefitEntity share = gson.fromJson(message, ShareBenefitEntity.class);
        Class clazz = ShareBenefitEntity.class;
        ContentValues values = new ContentValues();
        Field[] fields = clazz.getDeclaredFields();
        for (Field f : fields) {
            try {
                f.setAccessible(true);
                NotNeed nn = f.getAnnotation(NotNeed.class);
                if (nn == null) {
                    values.put(f.getName(), String.valueOf(f.get(share)));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }
        values.put("status", MessageManager.MESSAGE_STATUS_UNREAD);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(new Date());
        // Local receive time in yyyy-MM-dd HH:mm:ss, added before saveMessage counts unread rows.
        values.put("receiveTime", time);
        saveMessage(values, share.getSystemType());


        // The text depends on dataType, notifyType and the first-trade and own-shop flags; if no
        // branch matches, msg stays null and no notification is shown. getContent runs only if
        // sendNotification finds a logged-in user with notifications on.
        sendNotification(new NotificationContent() {
            @Override
            public String getContent() {
                String msg = null;
                if ("service_fee_return".equals(share.getDataType())) { // 是返还服务费的消息
                    if ("1".equals(share.getNotifyType())) {
                        msg = "尊敬的商家您好，您" + share.getSettleMonth() + "月份星河平台收取的服务费已全额返还，请您查收！";
                    } else if ("2".equals(share.getNotifyType())) {
                        msg = "尊敬的城市运营商您好，" + share.getSettleMonth() + "月平台代理区域返还服务费已结算，本月参与活动商家" + share.getTotalCount() + "家，本次结算活动商家" + share.getSettleCount() + "家，服务费返还" + share.getSettleAmount() + "元，请提醒商家查收！若还有商家未结算，请拨打4000000000！";
                    }
                } else { // 收到分润
                    if ("true".equalsIgnoreCase(share.getIsFirstTrade())) {
                        msg = "恭喜！您推广的粉丝" + share.getUserName() + "已激活，您获得" + share.getOwnerProfitAmount() + "元收益，收益将在明天转入您的账户";
                    } else if ("true".equalsIgnoreCase(share.getIsOwnerShop())) {
                        msg = "用户" + share.getUserName() + "在本店消费" + share.getTxnAmount() + "元，您获得" + share.getOwnerProfitAmount() + "元分润";
                    } else if ("false".equalsIgnoreCase(share.getIsOwnerShop())) {
                        msg = "用户" + share.getUserName() + "在其他店消费" + share.getTxnAmount() + "元，您获得" + share.getOwnerProfitAmount() + "元分润";
                    }
                }
                return msg;
            }
        }, share.getSystemType());
    }

    // 处理红包消息
    private void hongbao(String message) {
        // All declared fields are copied with no @NotNeed filter and no status or time column. The
        // row goes straight to DBManager instead of saveMessage, so no ReceiveMessage event is
        // posted and no notification is shown.
        HongBaoMessageEntity entity = HongBaoMessageEntity.objectFromData(message);
        Class clazz = HongBaoMessageEntity.class;
        ContentValues values = new ContentValues();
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
        String tableName = UserDBHelper.getTableName(entity.getSystemType());
        // The insert above runs even for an empty table name; this check guards only the read-back
        // of up to 1000 rows, which is logged.
        if (!TextUtils.isEmpty(tableName)) {
            List messageList = DBManager.getMessageList(UserDBHelper.class, tableName, 1, 1000, MessageManager.getCallbackClass(entity.getSystemType()));
            Log.i(getClass().getName(), "JPush-->" + messageList);
        }

    }

    //处理token消息
    private void userLogin(String message) {
        // Only the token from the pushed login message is used; it reaches the page through the
        // UserLoginEvent subscriber.
        Gson gson = new Gson();
        LoginEntity loginEntity = gson.fromJson(message, LoginEntity.class);
        UserLoginEvent event = new UserLoginEvent(loginEntity.getToken());
        EventBus.getDefault().post(event);
    }

    // 处理交易
    private void payment(String message) {
        final PaymentEntity entity = PaymentEntity.objectFromData(message);
        final ContentValues values = new ContentValues();
        // tranType is written before the body fields so the notification layer can read it from
        // the stored row.
        values.put("tranType", entity.getSystemBody().getTranType()); //把交易类型放到tranType中，让通知显示
        values.put("status", MessageManager.MESSAGE_STATUS_UNREAD);
        Class clazz = PaymentEntity.SystemBodyBean.TranBodyBean.class;
        Field[] fields = clazz.getDeclaredFields();

        for (Field f : fields) {
            try {
                f.setAccessible(true);
                NotNeed nn = f.getAnnotation(NotNeed.class);
                if (nn == null) {
                    values.put(f.getName(), String.valueOf(f.get(entity.getSystemBody().getTranBody())));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(new Date());
        values.put("date", time);
        saveMessage(values, entity.getSystemType());

        sendNotification(new NotificationContent() {
            @Override
            public String getContent() {
                String msg = null;
                // An empty session role falls back to the role sent with the transaction; a null
                // role is not replaced.
                String roleId = MemberSession.getSession().getMemberEntity().getRoleId();
                if ("".equals(roleId)) {
                    roleId = entity.getSystemBody().getTranBody().getRoleId();
                }
                String tranType = entity.getSystemBody().getTranType();
                String user = entity.getSystemBody().getTranBody().getUser();
                if ("1100".equals(tranType)) {// 1100 交易成功的交易
                    String orderType = entity.getSystemBody().getTranBody().getOrderType();
                    // Order types 2 and 5 are tips. Amounts that fail to parse count as 0.
                    // Example: bean "0" and cash "12.5" gives the cash-only text, both non-zero
                    // gives the combined text, and both zero takes the bean branch with 0.0.
                    if ("2".equals(orderType) || "5".equals(orderType)) {// 打赏交易
                        String lebean = entity.getSystemBody().getTranBody().getBeanAmount();
                        String money = entity.getSystemBody().getTranBody().getCashAmount();
                        float beanFloat = 0.0f;
                        try {
                            beanFloat = Float.parseFloat(lebean);
                        } catch (Exception e) {
                        }
                        float moneyFloat = 0.0f;
                        try {
                            moneyFloat = Float.parseFloat(money);
                        } catch (Exception e) {
                        }
                        if (moneyFloat == 0.0f || beanFloat == 0.0f) {
                            if (moneyFloat == 0.0f) {
                                msg = "您收到" + user + "打赏" + NumberUtil.moneyConvert("" + beanFloat) + "乐豆";
                            } else {
                                msg = "您收到" + user + "打赏" + NumberUtil.moneyConvert("" + moneyFloat) + "元现金，现金明天就能看到哦";
                            }
                        } else {
                            msg = "您收到" + user + "打赏" + NumberUtil.moneyConvert("" + beanFloat) + "乐豆和" + NumberUtil.moneyConvert("" + moneyFloat) + "元现金，现金明天就能看到哦";
                        }

                    } else {
                        // Superior "03" always gets a notification; otherwise only roles 1 or 2
                        // are notified, and only when superior is "00", leaving msg null in every
                        // other case.
                        if ("03".equals(entity.getSystemBody().getTranBody().getSuperior())) {
                            msg = "收款" + values.get("totalAmt") + "元";
                        } else {
                            boolean isDownStair = "00".equals(entity.getSystemBody().getTranBody().getSuperior());
                            if ("1".equals(roleId) || "2".equals(roleId)) {
                                if (isDownStair) {

                                    msg = values.get("operatorName") + "收款" + values.get("totalAmt") + "元";
                                }
                            }
                        }

                    }
                } else if ("1000".equals(tranType)) {// 1000 POS支付，收银员登录时不通知
                    if ("1".equals(roleId) || "2".equals(roleId)) {
                        msg = "POS收款" + values.get("totalAmt") + "元";
                    }
                } else if ("2100".equals(tranType)) { // 2100 撤销付款
                    // oneSelf "00" produces the text without the refund operator's name.
                    if ("00".equals(values.getAsString("oneSelf"))) { // 是本人撤销
                        msg = "已成功撤销1笔来自" + user + "金额为" + values.get("totalAmt") + "元的付款";
                    } else {
                        msg = values.get("refundOperatorName") + "已成功撤销1笔来自" + user + "金额为" + values.get("totalAmt") + "元的付款";
                    }
                }
                return msg;
            }
        }, entity.getSystemType());

        /*非打赏的成功交易播报语音*/
        if ("1100".equals(entity.getSystemBody().getTranType()) && (!"2".equals(entity.getSystemBody().getTranBody().getOrderType()) && !"5".equals(entity.getSystemBody().getTranBody().getOrderType()))) {
            String key = "yuyin_switch_key_" + MemberSession.getSession().getMemberEntity().getUser_id();
            String notiSwitch = (String) SPUtil.get(GLApplication.getInstance(), key, "1");
            if ("1".equals(notiSwitch)) { // 是开语音
                TTsEvent tTsEvent = new TTsEvent();
                tTsEvent.setText(entity.getSystemBody().getTranBody().getReceiverMoneyVoice());
                EventBus.getDefault().post(tTsEvent);
            }

        }
    }


    /**
     * The insert comes before the unread count so the count includes the new row; the posted
     * ReceiveMessage makes the page refresh through broadcastMsgNum.
     */
    private void saveMessage(ContentValues values, String type) {
        /*存入数据库*/
        DBManager.insert(UserDBHelper.class, UserDBHelper.getTableName(type), values);
        /*通知个人中心 显示广播条 */
        ReceiveMessage message = new ReceiveMessage();
        message.setUnRead(DBManager.getUnreadMessageCount(UserDBHelper.class, UserDBHelper.getTableName(type)));
        message.setType(type);
        EventBus.getDefault().post(message);
    }


    /**
     * 已登录且开启通知时，在通知栏显示 nc 提供的内容
     */
    private void sendNotification(NotificationContent nc, String type) {
        String user_id = MemberSession.getSession().getMemberEntity().getUser_id();
        if (!TextUtils.isEmpty(user_id)) { // 当前有登录用户
            String key = "noti_switch_key_" + MemberSession.getSession().getMemberEntity().getUser_id();
            String notiSwitch = (String) SPUtil.get(GLApplication.getInstance(), key, "1");
            if ("1".equals(notiSwitch)) { //开通知了  通知栏通知
                String msg = nc.getContent();
                if (msg != null) {
                    NotiManager.sendNotification(getApplication(), msg, type);
                }

            }
        }

    }

    /**
     * Reads navigationbar_is_min from Settings.System before Lollipop and Settings.Global
     * afterwards, defaulting to 0, and only logs it; ScreenUtils registers it in onCreate.
     */
    private ContentObserver mNavigationStatusObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            int navigationBarIsMin = 0;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                navigationBarIsMin = Settings.System.getInt(MainActivity.this.getContentResolver(),
                        "navigationbar_is_min", 0);
            } else {
                navigationBarIsMin = Settings.Global.getInt(MainActivity.this.getContentResolver(),
                        "navigationbar_is_min", 0);
            }
            Log.e(TAG, "onChange: " + navigationBarIsMin);
        }
    };

    /**
     * Lets each handler build its notification text lazily, so the text is computed only when
     * sendNotification will show it.
     */
    private interface NotificationContent {
        public String getContent();
    }

}
