/*
 * Shows the current merchant's fans in a paged pull-to-refresh list and lets the merchant open a
 * fan's detail screen or start a batch message. Everything depends on the openfire rule read from
 * the session in initView: only when it is non-empty is the adapter built, the first page
 * requested, EventBus registered and the list listeners attached. Each page comes from a signed
 * POST whose response is parsed into friendList; the UI work is then posted to mHandler as message
 * 34, which also advances curpage for the next load. EventBus events and adapter callbacks trigger
 * list clearing, chat registration for a fan, and navigation to other activities.
 */
package com.gl365.android.merchant.ui.im;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.constant.Constant;
import com.gl365.android.merchant.entity.EventHandle;
import com.gl365.android.merchant.entity.FriendInfo;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.ui.im.adapter.FriendListFinalAdapter;
import com.gl365.android.merchant.utils.CharacterParserUtils;
import com.gl365.android.merchant.utils.DfsNIMAES;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.JSONParser;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.utils.PinyinComparatorUtils;
import com.gl365.android.merchant.utils.ProgressDialogUtils;
import com.gl365.android.merchant.widget.SideBar;
import com.gl365.android.merchant.widget.SuperPullAndLoadRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.netease.nim.uikit.contact.ContactsFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, side-bar letter listener and adapter callback, so the adapter
 * and views call back into this activity directly.
 */
@SuppressLint("DefaultLocale")
public class FriendListFinalActivity extends BaseActivity implements View.OnClickListener,
                SideBar.OnTouchingLetterChangedListener, FriendListFinalAdapter.doRegisterAndGetNeteastidListener {
    /**
     * Custom list that drives both pull-down refresh and bottom load-more; both paths end in the
     * same request method and the same response handler.
     */
    private SuperPullAndLoadRefreshListView listView;
    private FriendListFinalAdapter adapter;
    // 显示字母
    private TextView tv_dialog;
    // 汉字转换成拼音的类
    private CharacterParserUtils characterParser;
    // 拼音排序比较器
    private PinyinComparatorUtils pinyinComparator;
    // 右侧边栏导航区域
    private SideBar sideBar;
    /**
     * Created only by Constant.DIALOG_SHOW and cleared on DIALOG_CANCLE; the list's loading dialog
     * is progressDialog, not this one.
     */
    private ProgressDialog dialog;
    private TextView tv_fans_num;
    private LinearLayout li_back;
    LinearLayout li_msg_hint;
    FriendInfo friendInfo;
    /**
     * Loading dialog shown in initView and again at the start of every request, then dismissed by
     * every success, error and failure path.
     */
    private Dialog progressDialog;
    private ContactsFragment fragment;
    /**
     * Single backing list shared with the adapter: page 1 replaces its contents, and later pages
     * append to it.
     */
    private List<FriendInfo> friendList = new ArrayList<FriendInfo>();
    private ProgressBar pb;
    
    /**
     * One-based number of the next page to request; reset to 1 on pull-down and increased only
     * after message 34 has redrawn the list.
     */
    private int curpage = 1;
    private int paperSize = 15;
    /**
     * Page count from the last response, compared with curpage to decide when the load-more footer
     * is removed.
     */
    private int totalpages = 0;
    private String totalPage;
    /**
     * Set from the merchant session in initView; null or empty disables loading, EventBus and the
     * list listeners, while "1" and "0" choose the side-bar scroll offset and "1" alone allows
     * batch sending.
     */
    private String openfirerule = null;
    private String registerNeteastId = null;
    
    /**
     * Footer view taken from the list so it can be removed once the last page is shown.
     */
    private View listViewBottomView = null;
    /**
     * Created with the activity on the main thread, so messages posted from the response parsing
     * run their list and view updates on that thread.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constant.NOTIF_UI:// 通知adapter数据发生改变
                    adapter.notifyDataSetChanged();
                    break;

                case Constant.DIALOG_SHOW:
                    dialog = new ProgressDialog(FriendListFinalActivity.this);
                    dialog.setMessage("loading");
                    dialog.show();
                    break;

                case Constant.DIALOG_CANCLE:
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    break;
                case Constant.ADD_FRIEND:
                    OALog.e(OALog.getTag(), "add friend username = " + friendInfo.getUsername());
                    adapter.notifyDataSetChanged();
                    break;
                // Sent after a non-empty page has been added to friendList. Worked example with
                // totalpage "3": the first load runs with curpage 1, keeps the footer since 1 < 3,
                // and moves curpage to 2; the third load sees 3 >= 3, drops the footer and leaves
                // curpage at 4.
                case 34:
                    ShowUi();

                    setProgressDialogDismiss();
                    setListviewHandleCompleted();

                    if (curpage >= totalpages) {
                        // 已到最后一页时就隐藏查看更多的View
                        hideListViewBottomHint();
                    }

                    curpage = curpage + 1;// 加载完后当前页+1
                    break;
                // Posted by the delete-friend and add-friend events in onEventMainThread.
                case 36:
                    refreshFriendList();
                    break;

                default:
                    break;
            }
        };
    };
    
    private void hideListViewBottomHint(){
    	// ListView only removes a footer it currently holds, so calling this again on a later page
    	// finds nothing to remove.
    	if(listViewBottomView != null){
    		listView.removeFooterView(listViewBottomView);//隐藏尾部
    	}
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception while building the screen dismisses the loading dialog and closes the
        // activity instead of leaving a half-built screen.
        try {
            setContentView(R.layout.activity_friend_list_final);
            initView();
            // openfirerule is only set inside initView, so this check has to run after it; it uses
            // the same condition as onDestroy so that register and unregister stay paired.
            if (openfirerule != null && !openfirerule.equals("")) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setProgressDialogDismiss();
            finish();
        }
    }
    
    private void addContactFragment() {

        // Sets up the contacts fragment in the contact_fragment container; the transaction is
        // committed right away.
        fragment = new ContactsFragment();
        fragment.setContainerId(R.id.contact_fragment);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // 为Activity添加一个Fragment
        transaction.add(R.id.contact_fragment, fragment).commit();
    }
    
    /**
     * Gives the adapter the whole shared friendList again (not just the new page) and hides the
     * footer if the last page is reached. The side bar is hidden and the loading dialog is closed
     * whether or not the list has entries.
     */
    protected void ShowUi() {
        if (!friendList.isEmpty()) {
            OALog.e(OALog.getTag(), "setUp(View view)-->friendList=" + friendList);
            if (adapter != null && (!friendList.isEmpty())) {
                adapter.setFriendInfoList(friendList);
                if (curpage >= totalpages) {
                    // 已到最后一页时就隐藏查看更多的View
                    hideListViewBottomHint();
                    OALog.e(OALog.getTag(), "------1111-----------curpage=" + curpage + "---->totalpages=" + totalpages);
                }

                OALog.e(OALog.getTag(), "---------222--------curpage=" + curpage + "---->totalpages=" + totalpages);
                adapter.notifyDataSetChanged();
            }

            setProgressDialogDismiss();
            sideBar.setVisibility(View.GONE);
        } else if (friendList.isEmpty()) {
            if (curpage >= totalpages) {
                // 已到最后一页时就隐藏查看更多的View
                hideListViewBottomHint();
            }
            setProgressDialogDismiss();
            sideBar.setVisibility(View.GONE);
        }
    }
    
    /**
     * 加载粉丝列表数据
     */
    private void initView() {
        // Read before any views are set up because every branch below depends on it.
        openfirerule = MerchantSession.getSession().getCurrentMerchantEntry().getOpenfireRule();
        OALog.e(OALog.getTag(), "--FriendListFinalActivity-->openfirerule=" + openfirerule);
        // 汉字转换成拼音的类
        characterParser = CharacterParserUtils.getInstance();
        pinyinComparator = new PinyinComparatorUtils();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        listView = (SuperPullAndLoadRefreshListView) findViewById(R.id.list_friend_final);
        // Auto load-more makes reaching the bottom call onLoadMore, which requests page curpage
        // without resetting it.
        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);
        listView.setCanRefresh(true, "friendlist_activity");

        listViewBottomView = listView.getBottomView();
        tv_fans_num = (TextView) findViewById(R.id.tv_fans_location_num);

        li_back = (LinearLayout) findViewById(R.id.li_back);
        li_back.setOnClickListener(this);
        li_msg_hint = (LinearLayout) findViewById(R.id.li_msg_hint);
        li_msg_hint.setVisibility(View.VISIBLE);
        li_msg_hint.setOnClickListener(this);
        // Shown immediately so the user sees a loading state before the first response arrives.
        progressDialog = ProgressDialogUtils.createLoadingDialog(context, context.getResources().getString(R.string.p2refresh_doing_end_refresh), true);
        progressDialog.show();

        pb = (ProgressBar) findViewById(R.id.pb_friendlist_progress);
        // With an empty or null rule nothing is requested and no adapter is set, so the list stays
        // empty and the dialog stays open until a later dismiss.
        if (openfirerule != null && !openfirerule.equals("")) {
            // The request is asynchronous, so the adapter is in place on the list before any
            // response can reach it.
            getFriendListByAsynHttp();
            adapter = new FriendListFinalAdapter(friendList, this, openfirerule, this);
            listView.setAdapter(adapter);
            listView.setOnRefreshListener(new SuperPullAndLoadRefreshListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Clearing the adapter and resetting curpage to 1 makes onHandleJsonDatas
                    // replace friendList instead of appending to it.
                    if (adapter != null) {
                        adapter.emptyDataCollection();
                        curpage = 1;
                        adapter.notifyDataSetChanged();
                        getFriendListByAsynHttp();
                    } else {
                        // 刷新下拉列表
                        curpage = 1;
                        getFriendListByAsynHttp();
                    }
                }
            });

            listView.setOnLoadListener(new SuperPullAndLoadRefreshListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // 加载上拉更多(请求粉丝数据)
                    getFriendListByAsynHttp();
                }
            });
        }
    }
    
    private void displayFriendList() {
    }
    
    private void getFriendListByAsynHttp() {
        // Returns null when the session has no user id, in which case no request is sent and the
        // loading state set so far is left as it is.
        RequestParams params = getFriendListNotServiceRequestParams();
        String url = "https://eba.merchant.example/appserver/agentapp.action?";
        OALog.e(OALog.getTag(), "--getFriendListNotServiceRequestParams()-->url=" + url + params);

        if (params != null) {
            AsyncHttpClient client = getAsysHttpClientInstance();
            // All list loads share asyncHttpResponseHandler, whose onStart shows the loading
            // dialog again.
            client.post(url, params, asyncHttpResponseHandler);
        }

    }

    /**
     * Responses other than HTTP 200 are not handled here. A missing "descript", "result" or
     * "totalpage" key, or a non-numeric page count, throws and ends in the outer catch, which
     * closes the dialog and stops both list spinners.
     */
    private void onAsyncHttpPostSuccess(int statusCode, byte[] bytes) {
        if (statusCode == HttpStatus.SC_OK) {
            try {
                String jsonString = new String(bytes);
                JSONObject obj = new JSONObject(jsonString);
                String descript = obj.getString("descript");
                String result = obj.getString("result");

                String totalpage = obj.getString("totalpage");// 总共多少页

                // -----------------判断是否为空--------------//
                totalpages = (totalpage == null ? 0 : Integer.parseInt(totalpage));

                // A result of "0" is accepted as a page only if its descript contains the
                // post_descript string resource; "1" and "-1" just end the loading state.
                if (result.equals("0") && descript.contains(context.getResources().getString(R.string.post_descript))) {
                    try {
                        onHandleJsonDatas(obj);
                    } catch (Exception e) {
                        setProgressDialogDismiss();
                        setListviewHandleCompleted();
                    }

                } else if (result.equals("1")) {
                    setProgressDialogDismiss();
                    setListviewHandleCompleted();
                } else if (result.equals("-1")) {
                    if (curpage == 1) {// 当第一页获取到的数据为空时就要隐藏索引栏sideBar
                        sideBar.setVisibility(View.GONE);
                    }
                    setProgressDialogDismiss();
                    setListviewHandleCompleted();
                }
            } catch (Exception e) {
                e.printStackTrace();
                setProgressDialogDismiss();
                setListviewHandleCompleted();
            }
        }
    }
    
    /**
     * 解析粉丝列表的Json数据并通知界面刷新
     * 
     * @param obj
     * @throws Exception
     */
    private void onHandleJsonDatas(JSONObject obj) throws Exception {
        String totalcount = obj.getString("totalcount");
        tv_fans_num.setText(totalcount + "个粉丝");
        String list = obj.getString("list");
        totalPage = obj.getString("totalpage");
        OALog.e(OALog.getTag(), "----------friendList-totalPage->" + totalPage + "---------?>totalcount" + totalcount);
        Thread.sleep(300);
        JSONArray ary = new JSONArray(list);
        // An empty "list" array sends no message 34, so curpage is not advanced and the footer is
        // not hidden; only the progress dialog and the list spinners are ended.
        if (ary.length() > 0) {

            // A page-1 response always replaces the list, so a pull-down refresh never shows old
            // fans next to new ones.
            if (curpage == 1) {
                if (friendList != null && (!friendList.isEmpty())) {
                    friendList.clear();
                }

                List<FriendInfo> f = JSONParser.parseIsNotServiceFriendList(context, ary);
                friendList.addAll(f);

                OALog.e(OALog.getTag(), "--friendList-->" + friendList);
                mHandler.sendEmptyMessage(34);// 表示可以显示界面
            } else if (curpage > 1) {
                List<FriendInfo> f = JSONParser.parseIsNotServiceFriendList(context, ary);
                friendList.addAll(f);
                OALog.e(OALog.getTag(), "--friendList-->" + friendList);
                mHandler.sendEmptyMessage(34);// 表示可以显示界面
            }
        } else {
            setProgressDialogDismiss();
            setListviewHandleCompleted();
        }

    }
    
    /**
     * 请求失败时在UI上提示连接异常
     * 
     * @param statusCode
     */
    private void onAsyncHttpPostFailure(int statusCode) {
        setListviewHandleCompleted();
        if (statusCode == HttpStatus.SC_REQUEST_TIMEOUT) {
            setProgressDialogDismiss();
            showDialog("", "", "提示:", "连接异常！", false, null);

        } else {
            setProgressDialogDismiss();
            showDialog("", "", context.getResources().getString(R.string.dialog_hint), "连接异常！", false, null);
        }
    }

    /**
     * Both helpers check isShowing first, so repeated calls from several callbacks neither stack
     * dialogs nor dismiss one that is not shown.
     */
    private void setProgressDialogShowing() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }

    }

    private void setProgressDialogDismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Ends both the refresh and the load-more indicators, because the same response path serves
     * both gestures and the code cannot tell which one started it.
     */
    private void setListviewHandleCompleted() {
        if (listView != null) {
            listView.onRefreshComplete();
            listView.onLoadMoreComplete();
        }

    }

    /**
     * AsyncHttpResponseHandler 请求回调
     */
    private AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {

        @Override
        public void onStart() {
            super.onStart();
            setProgressDialogShowing();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
            onAsyncHttpPostSuccess(statusCode, bytes);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
            onAsyncHttpPostFailure(statusCode);
        }
    };

    /**
     * Builds the page request only when the session has a non-empty user id and curpage is at
     * least 1; otherwise it returns null. The sign is computed from the text of the five fields
     * added so far and is then appended as the sixth field, so adding a field before the encode
     * call changes the signed text.
     */
    private RequestParams getFriendListNotServiceRequestParams() {
        RequestParams params = null;
        String userid = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();

        if (!(userid == null || "".equals(userid)) && curpage >= 1) {
            IAES iaes = new DfsNewAES();// 创建AES加密对象
            params = new RequestParams();

            String pages = String.valueOf(curpage);
            String pSize = String.valueOf(paperSize);

            params.add("cmdid", "015");
            params.add("checkcode", "YOUR_CHECKCODE");
            params.add("userid", userid);// 当前商户的userid
            params.add("curpage", pages);
            params.add("pagesize", pSize);
            String sign = iaes.encode(params.toString());
            params.add("sign", sign);
        }
        return params;
    }

    @SuppressLint("DefaultLocale")
    private List<FriendInfo> SortData(FriendInfo[] arr) {
        List<FriendInfo> mSortList = new ArrayList<FriendInfo>();
        for (int i = 0; i < arr.length; i++) {
            FriendInfo sortModel = new FriendInfo();
            sortModel.setNickname(arr[i].getNickname());
            sortModel.setPhotoid(arr[i].getPhotoid());
            sortModel.setUsername(arr[i].getUsername());
            sortModel.setNeteastid(arr[i].getNeteastid());

            // Takes the first letter of the nickname's pinyin, upper-cased; a letter A to Z
            // becomes the section letter, and anything else goes under "#". For example, a
            // nickname whose pinyin starts with "z" is filed under "Z".
            String pinyin = characterParser.getSelling(arr[i].getNickname());
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Back control closes the screen.
            case R.id.li_back:
                finish();
                break;

            // Opens the menu popup anchored under this hint area.
            case R.id.li_msg_hint:
                showFilterPopuwindow();
                break;

            default:
                break;
        }
    }

    /**
     * Runs for message 36. It empties the adapter's data and redraws the list without sending a
     * new request, then closes the loading dialog.
     */
    public void refreshFriendList() {
        if (openfirerule != null && !openfirerule.equals("")) {
            if (adapter != null) {
                adapter.emptyDataCollection();
                adapter.notifyDataSetChanged();
                displayFriendList();
            }

            setProgressDialogDismiss();
        } else if (openfirerule != null && !openfirerule.equals("") && openfirerule.equals("0")) {
        }

    }

    @Override
    protected void onDestroy() {
        // Same condition as the register call in onCreate, so unregistering happens only when
        // registration did.
        if (openfirerule != null && !openfirerule.equals("")) {
            EventBus.getDefault().unregister(this);
        }
        setProgressDialogDismiss();
        super.onDestroy();
    }

    /**
     * EventBus delivers these on the main thread, so views and the adapter are touched directly.
     * The delete and add events go through mHandler as message 36 instead of clearing the list
     * here.
     */
    public void onEventMainThread(EventHandle event) {
        if ("action_refresh_friend_list".equals(event.getMsg())) {
            if (adapter != null) {
                pb.setVisibility(View.VISIBLE);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    adapter.emptyDataCollection();
                }
                displayFriendList();
                pb.setVisibility(View.INVISIBLE);

            }
            OALog.e(OALog.getTag(), "-------mainactivity加载好友成功后再刷新列表的----onevent-----event.getMsg()=" + event.getMsg());

        } else if ("glmerchant.action_del_one_friend".equals(event.getMsg())) {
            mHandler.sendEmptyMessage(36);
            OALog.e(OALog.getTag(), "delOneFriendsReceiver-->----refreshFriendList()------");
        } else if ("glmerchant.action_add_new_friend".equals(event.getMsg())) {
            mHandler.sendEmptyMessage(36);
            OALog.e(OALog.getTag(), "addNewFriendsReceiver-->----refreshFriendList()------");
        }
    }

    /**
     * Scrolls the list to the first entry of the touched letter when the adapter finds one (-1
     * means none). Rule "0" moves one row further down than rule "1", and other rule values do not
     * scroll. It reads the first character of s, so s must not be empty.
     */
    @Override
    public void onTouchingLetterChanged(String s) {
        if (adapter != null) {
            if (openfirerule != null && !openfirerule.equals("") && openfirerule.equals("1")) {
                int position = adapter.getPositionForSection(s.charAt(0));

                if (position != -1) {
                    listView.setSelection(position);
                }
            } else if (openfirerule != null && !openfirerule.equals("") && openfirerule.equals("0")) {
                int position = adapter.getPositionForSection(s.charAt(0));

                if (position != -1) {
                    listView.setSelection(position + 1);
                }
            }
        }

    }

    @Override
    public void onRegisterAndGetNeteastid(final Context context, final Intent intent, final String userid, String vipalias, String icon) {
        if (!TextUtils.isEmpty(userid)) {
            try {
                RequestParams params = getRegisterRequestParams(userid, vipalias, icon);
                if (params != null) {
                    AsyncHttpClient client = getAsysHttpClientInstance();
                    client.setTimeout(5000);
                    client.setConnectTimeout(5000);
                    client.post("https://eba.merchant.example/neteaseim/createagent.action?", params, new AsyncHttpResponseHandler() {

                        @Override
                        public void onStart() {
                            super.onStart();
                            setProgressDialogShowing();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                            if (statusCode == HttpStatus.SC_OK) {
                                try {
                                    onAsyncHttpPostToRegisterSuccess(bytes, intent, userid, context);
                                } catch (Exception e) {
                                    setProgressDialogDismissAndShowToast();
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                            setProgressDialogDismissAndShowToast();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                setProgressDialogDismissAndShowToast();
            }
        }
    }

    /**
     * 注册云信成功后跳转到粉丝详细信息界面
     */
    private void onAsyncHttpPostToRegisterSuccess(byte[] bytes, Intent intent, String userid, Context context) throws JSONException {
        String jsonString = new String(bytes);
        OALog.e(OALog.getTag(), "----------注册云信的------------");
        JSONObject obj = new JSONObject(jsonString);
        obj.getString("descript");
        String result = obj.getString("result");
        if (result.equals("0")) {
            String neteaseid = obj.getString("neteastid");
            obj.getString("neteastpwd");
            // Kept in a field, so each successful registration replaces the previous id.
            registerNeteastId = neteaseid;
            setProgressDialogDismiss();
            if (registerNeteastId != null) {
                intent.putExtra("jid", userid);
                intent.putExtra("neteastid", registerNeteastId);
                intent.setClass(context, FanPersonalInfoActivity.class);
                context.startActivity(intent);
            } else {
                setProgressDialogDismissAndShowToast();
            }
        } else if (result.equals("1")) {
            setProgressDialogDismissAndShowToast();
        } else if (result.equals("-1")) {
            setProgressDialogDismissAndShowToast();
        }
    }

    private void setProgressDialogDismissAndShowToast() {
        setProgressDialogDismiss();
        showToast("该粉丝尚未开通聊天服务!", "");
    }

    /**
     * Returns null for an empty user id. Otherwise it signs the text of userid, vipalias and icon
     * with DfsNIMAES and appends the sign last, so the signed text does not include the sign
     * itself.
     */
    private RequestParams getRegisterRequestParams(String userid, String vipalias, String icon) throws Exception {
        RequestParams params = null;
        if (!TextUtils.isEmpty(userid)) {
            IAES iaes = new DfsNIMAES();// 创建AES加密对象
            params = new RequestParams();
            params.add("userid", userid);
            if (!TextUtils.isEmpty(vipalias)) {
                // The alias is turned into bytes with the platform default charset and then read
                // back as UTF-8 before being sent.
                params.add("vipalias", new String(vipalias.getBytes(), "utf-8"));
            } else {
                params.add("vipalias", vipalias);
            }
            params.add("icon", icon);
            String sign = iaes.encode(params.toString());
            OALog.e(OALog.getTag(), "--params.toString()=" + params.toString());
            params.add("sign", sign);

        }
        return params;
    }
    
    /**
     * Shows a focusable drop-down under li_msg_hint, shifted 225 px to the left. The transparent
     * background drawable is set so the popup can be dismissed by touches outside it.
     */
    private void showFilterPopuwindow() {

        View view = getLayoutInflater().inflate(R.layout.pupu_group_send, null);
        PopupWindow pop = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        ColorDrawable dw = new ColorDrawable(0x00000);
        pop.setBackgroundDrawable(dw);
        pop.showAsDropDown(li_msg_hint, -225, 0);

        ImageView iv = (ImageView) view.findViewById(R.id.bg);
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only rule "1" may batch-send. The adapter's list is passed to BatchActivity as a
                // string-array extra, which requires the adapter to return an ArrayList for the
                // cast to succeed.
                if (openfirerule != null && !openfirerule.equals("") && openfirerule.equals("1")) {
                    List<String> list = adapter.getFriendList(friendList);
                    Intent intent = new Intent();
                    intent.setClass(context, BatchActivity.class);
                    intent.putStringArrayListExtra("list", (ArrayList<String>) list);
                    startActivity(intent);
                } else {
                    showToast("非客服无法群发!", "error");
                }

            }
        });
    }

}
