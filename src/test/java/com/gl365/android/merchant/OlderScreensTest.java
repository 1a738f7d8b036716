/*
 * Runs several older native screens on their own and checks both the requests they send and the
 * session state they leave behind. setUp puts a fixed MerchantEntry in MerchantSession, starts
 * StubServer and replaces its handler for PATH with one that records each request and answers from
 * the replies queue. tearDown puts the original handler back. Screens send their requests from
 * worker threads, so tests wait with PageActionsTest.await, which runs the main looper until a
 * condition holds, before reading requests or views.
 */
package com.gl365.android.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.gl365.android.merchant.biz.ReSetDataOnMerchantEntity;
import com.gl365.android.merchant.entity.MerchantEntry;
import com.gl365.android.merchant.home.ui.AddCommodity;
import com.gl365.android.merchant.receiver.MyService;
import com.gl365.android.merchant.ui.EmployeeActivity;
import com.gl365.android.merchant.ui.fragment.OrderFragment3;
import com.gl365.android.merchant.ui.im.ChatNIMActivity;
import com.gl365.android.merchant.ui.setting.ChangePasswordActivity;
import com.gl365.android.merchant.widget.SuperPullAndLoadRefreshListView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The older native screens that the current version still holds, run on their own. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
    /**
     * This is the one endpoint these screens call, so every stubbed answer in this class goes
     * through it.
     */
    static final String PATH = "/appserver/agentapp.action";
    /** Each request to PATH as {query, form body}; answers are taken in turn from replies ("500": that status). */
    final List<String[]> requests = new CopyOnWriteArrayList<>();
    /**
     * Queued answers. When the queue is empty, the handler answers "{}" with status 200.
     */
    final List<String> replies = new CopyOnWriteArrayList<>();
    /**
     * StubServer's own handler for PATH, kept so tearDown can restore it for later test classes.
     */
    HttpHandler agentApp;

    @Before
    public void setUp() {
        // Fixed merchant entry. The tests expect its agent name "小店", change rate 0.5 and space
        // control type "c" to survive every reset, and its user id "u1" shows up in request
        // bodies.
        MerchantSession.getSession().setCurrentMerchantEntry(new MerchantEntry("店主", "A1", "小店", "1", "3",
                "u1", "logo", 0.1f, 0.5f, "s", "c", "r", "p", 0, 0, 0, 0));
        StubServer.start();
        // Reads StubServer's private handler map to save the PATH handler before addHandler
        // replaces it.
        Map<String, HttpHandler> handlers = ReflectionHelpers.getStaticField(StubServer.class, "handlers");
        agentApp = handlers.get(PATH);
        StubServer.addHandler(PATH, (HttpExchange ex) -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                // The whole body is read before answering, so the record holds the full form.
                in.transferTo(body);
            }
            // getRawQuery gives null when the URL has no query, which
            // passwordChangeTravelsInTheBody checks for.
            requests.add(new String[] {ex.getRequestURI().getRawQuery(), body.toString("UTF-8")});
            // Answers are taken one per request in arrival order, so tests must queue them in the
            // order the screen asks.
            String answer = replies.isEmpty() ? "{}" : replies.remove(0);
            byte[] reply = answer.getBytes(StandardCharsets.UTF_8);
            // The literal "500" is sent with status 500 and "500" as its body; any other answer is
            // sent with 200.
            ex.sendResponseHeaders("500".equals(answer) ? 500 : 200, reply.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply);
            }
        });
    }

    @After
    public void tearDown() {
        // Restores StubServer's own handler for PATH.
        StubServer.addHandler(PATH, agentApp);
        // FileProvider keeps each authority's roots, which name this test's own data folder
        ReflectionHelpers.<Map<?, ?>>getStaticField(android.support.v4.content.FileProvider.class, "sCache").clear();
    }

    static int rows(android.widget.ListView list) {
        // Counts data rows only. For example, a list with one header, one footer and one row has
        // getCount 3, which gives 1.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void fansCountResetKeepsTheOtherFields() throws Exception {
        // Resetting from an HTTP answer takes the fans count from totalcount. The local reset that
        // follows must also leave the other fields as setUp set them.
        ReSetDataOnMerchantEntity.getInstance().getResetMerchantEntityOnFansnumOfHttp(RuntimeEnvironment.getApplication(),
                new JSONObject("{\"totalcount\":\"9\"}"));
        MerchantEntry http = MerchantSession.getSession().getCurrentMerchantEntry();
        ReSetDataOnMerchantEntity.getInstance().getResetMerchantEntityOnFansnum(RuntimeEnvironment.getApplication());
        MerchantEntry local = MerchantSession.getSession().getCurrentMerchantEntry();
        for (MerchantEntry e : new MerchantEntry[] {http, local}) {
            assertEquals("小店", e.getAgentName());
            assertEquals(0.5f, e.getChangeRate(), 0);
            assertEquals("c", e.getSpaceControlType());
        }
        // Only the HTTP reset is checked for the new fans count of "9".
        assertEquals("9", http.getFansNum());
    }

    @Test
    public void recreatedChatScreenStillAnswersItsButtons() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatNIMActivity.class).putExtra("account", "fan1");
        // Calling setup with a Bundle goes through the restore path, as when the system recreates
        // the screen. The buttons must still be wired after that.
        ChatNIMActivity chat = Robolectric.buildActivity(ChatNIMActivity.class, intent).setup(new Bundle()).get();
        chat.findViewById(R.id.li_chat_hint).performClick();
        // The hint button starts a screen that receives the chat account as the "neteastid" extra.
        assertEquals("fan1", shadowOf(chat).getNextStartedActivity().getStringExtra("neteastid"));
        chat.findViewById(R.id.li_chat_back).performClick();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void serviceRunsInTheForegroundOnAChannel() {
        MyService service = Robolectric.buildService(MyService.class).create().get();
        // Creating the service must post a foreground notification, and that notification's
        // channel must be registered with NotificationManager.
        String channel = shadowOf(service).getLastForegroundNotification().getChannelId();
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals(channel, nm.getNotificationChannel(channel).getId());
    }

    @Test
    public void productPhotoLeavesTheAppAsAContentAddress() {
        // External storage is marked as mounted so the photo flow gets past the storage check.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        AddCommodity screen = Robolectric.buildActivity(AddCommodity.class).setup().get();
        screen.findViewById(R.id.add_commodity_image).performClick();
        android.view.View take = new android.view.View(screen);
        take.setId(R.id.takePhotoBtn);
        // Calls the click listener stored in the field directly, with a view that carries the
        // take-photo id, instead of opening the popup.
        ReflectionHelpers.<android.view.View.OnClickListener>getField(screen, "itemsOnClick").onClick(take);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The camera's output address must use the content scheme, not a file path, to be handed
        // to another app.
        assertEquals("content", ((android.net.Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getScheme());
        // Returning RESULT_OK from the camera makes the screen start another activity for result,
        // and its data must also be a content address.
        shadowOf(screen).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        assertEquals("content", shadowOf(screen).getNextStartedActivityForResult().intent.getData().getScheme());
    }

    @Test
    public void passwordChangeTravelsInTheBody() throws Exception {
        // Answer to the save request; result "0" lets the screen finish.
        replies.add("{\"result\":\"0\",\"descript\":\"修改成功\"}");
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.former_input_et)).setText("12345678");
        ((EditText) screen.findViewById(R.id.new_input_et)).setText("87654321");
        ((EditText) screen.findViewById(R.id.ok_input_et)).setText("87654321");
        screen.findViewById(R.id.passwork_preserve_btn).performClick();
        // The screen finishing is the signal that the request was sent and answered.
        PageActionsTest.await(() -> screen.isFinishing() ? true : null);
        // A null query shows that none of the parameters went into the URL.
        assertNull(requests.get(0)[0]);
        // The body must hold cmdid 023, the session's user id "u1", both passwords as word
        // characters and a trailing sign. The plain passwords are not checked.
        assertTrue(requests.get(0)[1], requests.get(0)[1].matches("cmdid=023&.*&userid=u1&oldpwd=\\w+&newpwd=\\w+&sign=.+"));
    }

    @Test
    public void emptyEmployeeListClearsTheLastOne() throws Exception {
        // The first list answer holds one employee. The list field is itself a string containing a
        // JavaScript-style array.
        replies.add("{\"result\":\"0\",\"descript\":\"查询成功\",\"list\":\"[{userid:'e1',role:'2',username:'员工',isserver:'1'}]\"}");
        replies.add("{\"result\":\"0\",\"descript\":\"查询成功\",\"list\":\"[]\"}");
        EmployeeActivity screen = Robolectric.buildActivity(EmployeeActivity.class).setup().get();
        SuperPullAndLoadRefreshListView list = screen.findViewById(R.id.lv_employee);
        // Waits for the first load to show its single row before refreshing.
        PageActionsTest.await(() -> rows(list) == 1 ? true : null);
        // Calls the list's refresh listener directly, as a pull-to-refresh would.
        ReflectionHelpers.<SuperPullAndLoadRefreshListView.OnRefreshListener>getField(list, "refreshListener").onRefresh();
        // The empty second answer must remove the earlier row, not leave it on screen.
        PageActionsTest.await(() -> rows(list) == 0 ? true : null);
    }

    @Test
    public void grantingTheChatServiceKeepsTheSessionEntry() throws Exception {
        replies.add("{\"result\":\"0\",\"descript\":\"查询成功\",\"list\":\"[]\"}");
        replies.add("{\"result\":\"0\",\"descript\":\"授权成功\"}");
        EmployeeActivity screen = Robolectric.buildActivity(EmployeeActivity.class).setup().get();
        // Waits for the initial list request so that the grant takes the second queued reply.
        PageActionsTest.await(() -> requests.size() == 1 ? true : null);
        screen.onGiveChatService("u1");
        // A successful grant sets the openfire rule to "1" on the session entry; the fields
        // checked below must keep their setUp values.
        MerchantEntry entry = PageActionsTest.await(() -> {
            MerchantEntry e = MerchantSession.getSession().getCurrentMerchantEntry();
            return "1".equals(e.getOpenfireRule()) ? e : null;
        });
        assertEquals("小店", entry.getAgentName());
        assertEquals(0.5f, entry.getChangeRate(), 0);
        assertEquals("c", entry.getSpaceControlType());
        // a grant the server fails says so
        replies.add("500");
        screen.onGiveChatService("e2");
        PageActionsTest.await(() -> {
            android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
            // The toast has its own view, so the text is read from its text0 child.
            return toast != null && "授权失败!".equals(((android.widget.TextView) toast.getView().findViewById(R.id.text0)).getText().toString()) ? true : null;
        });
    }

    @Test
    public void orderListAsksForTheNextPage() throws Exception {
        String row = "{rebatemoney:'0',billmoney:'5',saletype:'1',agentmoney:'4',paymoney:'5',mobilephone:'1',payldmoney:'0',"
                + "ordersn:'S1',vipname:'顾客',rebateld:'0',vipico:'',orderid:'o1',opdate:'2026-12-18',vipsn:'v1',cancancel:'0'}";
        // One row on page 1 of 2 pages, so loading more must ask for page 2.
        String page = "{\"result\":\"0\",\"descript\":\"查询成功\",\"totalcount\":\"2\",\"curpage\":\"1\",\"totalpage\":\"2\",\"list\":\"[" + row + "]\"}";
        replies.add(page);
        replies.add("{}"); // page 2's answer: only its request is checked
        ((GLApplication) RuntimeEnvironment.getApplication()).initAfterConsent(); // the rows' pictures
        com.gl365.android.merchant.ui.MainActivity host = Robolectric.buildActivity(com.gl365.android.merchant.ui.MainActivity.class).setup().get();
        OrderFragment3 orders = new OrderFragment3();
        // commitNow attaches the fragment at once, so its first request goes out immediately.
        host.getSupportFragmentManager().beginTransaction().add(R.id.main_tab_content, orders).commitNow();
        PageActionsTest.await(() -> rows(orders.orderfragment_list) == 1 ? true : null);
        ReflectionHelpers.<SuperPullAndLoadRefreshListView.OnLoadMoreListener>getField(orders.orderfragment_list, "loadMoreListener").onLoadMore();
        PageActionsTest.await(() -> requests.size() == 2 ? true : null);
        // The query carries the page number, and curpage=2 shows the next page was requested.
        assertTrue(requests.get(1)[0], requests.get(1)[0].contains("&curpage=2&"));
        // a refresh after the order was cancelled shows it cancelled, without the cancel action
        replies.add(page.replace("saletype:'1'", "saletype:'2'").replace("cancancel:'0'", "cancancel:'1'"));
        // Waits until the first data row has a view before refreshing, so the later check reads a
        // redrawn row.
        PageActionsTest.await(() -> orders.orderfragment_list.getChildAt(orders.orderfragment_list.getHeaderViewsCount()));
        ReflectionHelpers.<SuperPullAndLoadRefreshListView.OnRefreshListener>getField(orders.orderfragment_list, "refreshListener").onRefresh();
        // The refresh is the third request and takes the cancelled-page answer queued above.
        PageActionsTest.await(() -> requests.size() == 3 ? true : null);
        android.view.View shown = PageActionsTest.await(() -> {
            android.view.View v = orders.orderfragment_list.getChildAt(orders.orderfragment_list.getHeaderViewsCount());
            // Waits for a row whose cancel action is hidden; with saletype 2 and cancancel 1 the
            // row must show as cancelled.
            return v != null && v.findViewById(R.id.tv_order_operation).getVisibility() == android.view.View.GONE ? v : null;
        });
        // The state text of the cancelled row must read "已撤销".
        assertEquals("已撤销", ((android.widget.TextView) shown.findViewById(R.id.tv_state_orderitem)).getText().toString());
    }
}
