/*
 * Checks what the app does with pushed messages: storage, calls into the page, status-bar
 * notifications and spoken text. setUp logs in member 42 before the main screen starts, so the
 * per-user names the tests use (switch keys, the gl_member_42 database) carry that id. push hands
 * a custom notification to NIMClient and then drains the main looper, so work posted there is done
 * when it returns. Speech is checked through awaitSpoken instead, because spoken text can arrive
 * after push returns.
 */
package com.gl365.android.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.webkit.WebView;

import com.baidu.tts.client.SpeechSynthesizer;
import com.gl365.android.merchant.cache.MemberSession;
import com.gl365.android.merchant.db.UserDBHelper;
import com.gl365.android.merchant.entity.MemberEntity;
import com.gl365.android.merchant.entity.ShareBenefitEntity;
import com.gl365.android.merchant.manager.DBManager;
import com.gl365.android.merchant.manager.TTSManager;
import com.gl365.android.merchant.util.SPUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

/** Push messages, voice announcement, status-bar notification. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends PageTest {
    /**
     * A payment push: the notification is expected to show totalAmt as given (12.50), while speech
     * uses receiverMoneyVoice word for word (12.5).
     */
    static final String PAYMENT = "{\"systemType\":\"payment_app\",\"systemBody\":{\"tranType\":\"1100\",\"tranBody\":"
            + "{\"totalAmt\":\"12.50\",\"user\":\"138\",\"orderType\":\"1\",\"superior\":\"03\",\"receiverMoneyVoice\":\"收款12.5元\"}}}";

    WebView web;

    @Before
    public void setUp() {
        MemberEntity member = new MemberEntity();
        member.setUser_id("42");
        member.setRoleId("1");
        // Login comes before start(true) so the main screen already has a member, whose id 42
        // names the per-user keys and database.
        MemberSession.getSession().login(member);
        ShadowApplication app = shadowOf(GLApplication.getInstance());
        app.grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.MODIFY_AUDIO_SETTINGS", "android.permission.ACCESS_WIFI_STATE", "android.permission.CHANGE_WIFI_STATE");
        // The spoken-text list is static, so texts left by an earlier test would shift the get(0)
        // and get(1) indexes below.
        SpeechSynthesizer.clearSpokenTexts();
        start(true);
        web = StartTest.webView(main);
    }

    static void push(String json) {
        CustomNotification n = new CustomNotification();
        n.setContent(json);
        NIMClient.deliverCustomNotification(n);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) GLApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    /**
     * Polls up to 200 times at 10 ms, about 2 s, and returns without failing; the caller's assert
     * then reports the timeout.
     */
    static void awaitSpoken(int n) throws InterruptedException {
        for (int i = 0; i < 200 && SpeechSynthesizer.getSpokenTexts().size() < n; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void paymentIsStoredNotifiedSpokenAndCounted() throws Exception {
        push(PAYMENT);
        List rows = DBManager.getMessageList(UserDBHelper.class, "message_table_payment", 1, 10, com.gl365.android.merchant.entity.PaymentCallbackEntity.class);
        assertEquals(1, rows.size());
        assertEquals(1, DBManager.getUnreadMessageCount(UserDBHelper.class, "message_table_payment"));
        // The page is told the unread count changed by a call with no argument, seen as the last
        // URL the WebView loaded.
        assertEquals("javascript:broadcastMsgNum( )", shadowOf(web).getLastLoadedUrl());
        assertEquals("收款12.50元", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        awaitSpoken(1);
        assertEquals("收款12.5元", SpeechSynthesizer.getSpokenTexts().get(0));
    }

    @Test
    public void switchesOffSilenceNotificationAndVoice() throws Exception {
        // Both switches are keyed by user id, so the suffix must match the member logged in by
        // setUp.
        SPUtil.put(main, "noti_switch_key_42", "0");
        SPUtil.put(main, "yuyin_switch_key_42", "0");
        push(PAYMENT);
        assertEquals(0, notifications().size());
        // There is no text to wait for here, so a fixed pause gives any speech time to show up
        // before asserting none.
        Thread.sleep(100);
        assertEquals(0, SpeechSynthesizer.getSpokenTexts().size());
        // The switches silence only the notice and the voice; the payment is still stored as
        // unread.
        assertEquals(1, DBManager.getUnreadMessageCount(UserDBHelper.class, "message_table_payment"));
    }

    @Test
    public void shareBenefitAuthChangeAndLoginReachThePage() {
        // A first trade by a promoted fan: the notification text is expected to be built from
        // userName and ownerProfitAmount.
        push("{\"systemType\":\"gl_payment\",\"isFirstTrade\":\"true\",\"userName\":\"Li\",\"ownerProfitAmount\":\"3\"}");
        List<ShareBenefitEntity> rows = DBManager.getMessageList(UserDBHelper.class, "message_table_sharebenefit", 1, 10, ShareBenefitEntity.class);
        // Storage fills in fields the push lacks: status starts at "0" and a receive time is set.
        assertEquals("0", rows.get(0).getStatus());
        assertTrue(rows.get(0).getReceiveTime().length() > 0);
        assertEquals("恭喜！您推广的粉丝Li已激活，您获得3元收益，收益将在明天转入您的账户",
                notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        push("{\"systemType\":\"operator_auth_change\",\"auth\":\"2\"}");
        // An auth change reaches the page's newsUpdate with the pushed JSON unchanged.
        assertEquals("javascript:newsUpdate({\"systemType\":\"operator_auth_change\",\"auth\":\"2\"})", shadowOf(web).getLastLoadedUrl());
        push("{\"systemType\":\"user_login\",\"token\":\"t9\"}");
        // A login push becomes broadcastLogout with code 1 and the pushed token.
        assertEquals("javascript:broadcastLogout({\"code\":1,\"token\":\"t9\"})", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void recreatedMainHandlesEachPushOnceAndSpeaksAgain() throws Exception {
        // Only the second instance is live when the push comes; one unread row shows the destroyed
        // first one does not store a copy too.
        controller.pause().stop().destroy();
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        push(PAYMENT);
        assertEquals(1, DBManager.getUnreadMessageCount(UserDBHelper.class, "message_table_payment"));
        awaitSpoken(1);
        second.pause().stop().destroy();
        // The test expects speech to keep working after the last main screen is destroyed.
        TTSManager.speak(second.get(), "再次播报");
        awaitSpoken(2);
        assertEquals("再次播报", SpeechSynthesizer.getSpokenTexts().get(1));
    }

    @Test
    public void databaseFromVersion2IsUpgradedAndStoresPushes() {
        // version 2: the payment table before payTypeName, refundOperatorName and oneSelf; no share-benefit table
        main.deleteDatabase("gl_member_42");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(main.getDatabasePath("gl_member_42"), null);
        // The current CREATE statements are read by reflection and cut back, so the old schema
        // follows the helper's own text.
        String payment = ReflectionHelpers.getStaticField(UserDBHelper.class, "CREATE_PAYMENT_TABLE");
        for (String added : new String[] {"payTypeName", "refundOperatorName", "oneSelf"}) {
            // This relies on each added column appearing exactly as "[name] NVARCHAR,"; if the
            // text differs, replace changes nothing and the old table keeps the column.
            payment = payment.replace("[" + added + "] NVARCHAR,", "");
        }
        old.execSQL(payment);
        old.execSQL(ReflectionHelpers.<String>getStaticField(UserDBHelper.class, "CREATE_HONGBAO_TABLE"));
        // Version 2 without a share-benefit table, so the helper's upgrade must add the three
        // columns and that table before both pushes can be stored.
        old.setVersion(2);
        old.close();
        push(PAYMENT);
        push("{\"systemType\":\"gl_payment\",\"isFirstTrade\":\"true\",\"userName\":\"Li\",\"ownerProfitAmount\":\"3\"}");
        assertEquals(1, DBManager.getUnreadMessageCount(UserDBHelper.class, "message_table_payment"));
        assertEquals(1, DBManager.getMessageList(UserDBHelper.class, "message_table_sharebenefit", 1, 10, ShareBenefitEntity.class).size());
    }
}
