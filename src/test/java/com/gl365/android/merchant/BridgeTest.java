/*
 * Drives CommonPL actions on a running MainActivity the way the web page calls them, through exec
 * from PageTest. Each test then checks the replies and the state the actions leave behind: the
 * member session, switch values in SharedPreferences, stored push messages, started intents and
 * permission dialogs. Every test starts the activity in start(). Tests that store switches or
 * messages first log in a distinct user id, because those values are keyed by that id.
 */
package com.gl365.android.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.gl365.android.merchant.cache.MemberSession;
import com.gl365.android.merchant.util.SPUtil;
import com.gl365.android.merchant.util.SystemUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The page's actions through CommonPL of the running MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest extends PageTest {

    @Before
    public void start() {
        start(true);
    }

    /** What the page gets: the last result sent. */
    private PluginResult call(String action, String args) throws Exception {
        // Only the last result counts, so an action that sends an interim result and then a final
        // one is judged by the final one.
        return exec(action, args).getLastResult();
    }

    private JSONObject json(String action, String args) throws Exception {
        PluginResult r = call(action, args);
        // The reply's own message serves as the failure text, so an error reply shows its reason
        // instead of a JSON parse error.
        assertEquals(r.getMessage(), PluginResult.Status.OK.ordinal(), r.getStatus());
        return new JSONObject(r.getMessage());
    }

    private String text(String action, String args) throws Exception {
        return call(action, args).getMessage();
    }

    @Test
    public void loginSetsMemberAndNimThenLogoutClears() throws Exception {
        String body = new JSONObject().put("user_id", "801").put("roleId", "2").put("neteastid", "acc801").put("neteastpwd", "t").toString();
        // The arguments are the body, an empty string, "r" and the user id; code 1 is the expected
        // success reply.
        assertEquals(1, json("login", new JSONArray().put(body).put("").put("r").put("801").toString()).getInt("code"));
        assertTrue(MemberSession.getSession().isLogin());
        assertEquals("801", MemberSession.getSession().getMemberEntity().getUser_id());
        assertEquals("2", MemberSession.getSession().getMemberEntity().getRoleId());
        // The neteastid field from the login body comes back as clientId.
        assertEquals("acc801", json("getDeviceIdAndClientId", "[]").getString("clientId"));
        // The output of loginEncrypt for key "0123456789abcdef" and input "abc" is compared as an
        // exact string, so both case and encoding matter.
        assertEquals("1D25821C3E311EEA2D4DD8633A25C1B5", text("loginEncrypt", "[\"0123456789abcdef\",\"abc\"]"));
        call("loginout", "[]");
        assertFalse(MemberSession.getSession().isLogin());
        // After logout the member's user id is an empty string, not null.
        assertEquals("", MemberSession.getSession().getMemberEntity().getUser_id());
    }

    @Test
    public void md5AndNoRsaKey() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", text("getMD5", "[\"abc\"]"));
        // With no RSA key in this environment, getRSA answers with ERROR status instead of a
        // value.
        assertEquals(PluginResult.Status.ERROR.ordinal(), call("getRSA", "[\"abc\"]").getStatus());
    }

    @Test
    public void deviceAppAndPrivacyAnswer() throws Exception {
        assertEquals(1, json("isNetworkConnected", "[]").getInt("code"));
        assertEquals(SystemUtil.getVersionCode(main), text("getVersionCode", "[]"));
        call("telephone", "[\"4000000000\"]");
        // telephone only opens the dialer with a tel: URI; no call is placed.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        CallbackContext privacy = exec("privacyOk", "[]");
        // privacyOk sends nothing until its dialog is accepted and the permission result arrives.
        assertFalse(privacy.isFinished());
        ShadowDialog.getLatestDialog().findViewById(R.id.okbt).performClick();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        // A new int array is all zeros, so every asked permission reads as granted.
        int[] granted = new int[asked.length]; // all PERMISSION_GRANTED (0)
        // The permission result is delivered by hand with request code 100; only after this does
        // privacyOk answer.
        main.onRequestPermissionsResult(100, asked, granted);
        assertEquals("{\"code\":1}", privacy.getLastResult().getMessage());

        call("appExit", "[]");
        assertTrue(main.isFinishing());
    }

    @Test
    public void switchesAreWhatMainActivityReads() throws Exception {
        login("1101");
        call("setNotifySwitch", "[\"0\"]");
        call("setReceivingVoice", "[\"0\"]");
        assertEquals("0", text("getNotifySwitch", "[]"));
        // Switches are stored under keys ending in the logged-in user id. The default "1" passed
        // here proves the stored "0" is what gets read.
        assertEquals("0", SPUtil.get(main, "noti_switch_key_1101", "1"));
        assertEquals("0", SPUtil.get(main, "yuyin_switch_key_1101", "1"));
        call("setReceivingVoice", "[\"1\"]");
        assertEquals("1", text("getReceivingVoice", "[]"));
    }

    @Test
    public void switchNeverSetIsOn() throws Exception {
        login("1102");
        // A user whose switches were never set reads "1" for both.
        assertEquals("1", text("getNotifySwitch", "[]"));
        assertEquals("1", text("getReceivingVoice", "[]"));
    }

    /** A payment push as the NIM service delivers it: stored by MainActivity for the member. */
    private void push() {
        CustomNotification n = new CustomNotification();
        // systemType "payment_app" selects the list the message lands in, and the tranBody fields
        // such as totalAmt become the row's fields.
        n.setContent("{\"systemType\":\"payment_app\",\"systemBody\":{\"tranType\":\"1100\",\"tranBody\":"
                + "{\"totalAmt\":\"8.00\",\"user\":\"u\",\"orderType\":\"2\",\"beanAmount\":\"8\"}}}");
        // Hands the notification to the registered observers, as a real push would.
        NIMClient.deliverCustomNotification(n);
    }

    private int unread() throws Exception {
        return json("getUnreadMessageCount", "[]").getInt("count");
    }

    @Test
    public void pushedMessageIsListedAndDeleted() throws Exception {
        login("1201");
        push();
        // The arguments are message type, page 1 and page size 10.
        JSONArray list = json("getMessageList", "[\"payment_app\",1,10]").getJSONArray("list");
        assertEquals(1, list.length());
        assertEquals("8.00", list.getJSONObject(0).getString("totalAmt"));
        assertEquals(1, unread());
        // The ids go in as a JSON array written inside a string, and the action answers "1" on
        // success.
        assertEquals("1", text("deleteMessageByBatch", "[\"payment_app\",\"[" + list.getJSONObject(0).getString("_id") + "]\"]"));
        assertEquals(0, json("getMessageList", "[\"payment_app\",1,10]").getJSONArray("list").length());
        assertEquals(0, unread());
    }

    @Test
    public void markingReadLowersUnreadCount() throws Exception {
        login("1202");
        push();
        assertEquals(1, unread());
        String id = json("getMessageList", "[\"payment_app\",1,10]").getJSONArray("list").getJSONObject(0).getString("_id");
        // A single id is passed as a plain string; marking it read brings the unread count from 1
        // to 0.
        assertEquals("1", text("setMessageHasRead", "[\"payment_app\",\"" + id + "\"]"));
        assertEquals(0, unread());
    }

    @Test
    public void messageListOfUnknownTypeIsAnError() throws Exception {
        // A type with no message list answers with ERROR status instead of an empty list.
        assertEquals(PluginResult.Status.ERROR.ordinal(), call("getMessageList", "[\"nope\",1,10]").getStatus());
    }

    @Test
    public void unknownActionIsInvalid() throws Exception {
        // An action name CommonPL does not handle is reported as INVALID_ACTION, not as ERROR.
        assertEquals(PluginResult.Status.INVALID_ACTION.ordinal(), call("noSuchAction", "[]").getStatus());
    }

    private void login(String userId) throws Exception {
        // This is a minimal login: an empty JSON body plus the user id, which is what the per-user
        // keys need.
        json("login", "[\"{}\",\"\",\"\",\"" + userId + "\"]");
    }
}
