/*
 * Shows the merchant's recent IM conversations and keeps a no-network banner in step with the IM
 * connection. On creation it registers with EventBus, reads the merchant's openfire rule, and adds
 * a recent-contacts child fragment into the messages_fragment container. It also starts observing
 * the IM online status. Status changes are posted as EventBus messages that this same fragment
 * receives on the main thread to show or hide the banner. A status that will not log in again by
 * itself clears the saved token and logs out through the host MainActivity, which must also
 * implement IMFragmentCallBack. onDestroy undoes both the EventBus and the status-observer
 * registrations.
 */
package com.gl365.android.merchant.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.EventHandle;
import com.gl365.android.merchant.nimpag.SessionHelper;
import com.gl365.android.merchant.nimpag.config.preference.Preferences;
import com.gl365.android.merchant.nimpag.extension.GuessAttachment;
import com.gl365.android.merchant.nimpag.extension.RTSAttachment;
import com.gl365.android.merchant.nimpag.extension.SnapChatAttachment;
import com.gl365.android.merchant.nimpag.extension.StickerAttachment;
import com.gl365.android.merchant.nimpag.reminder.ReminderManager;
import com.gl365.android.merchant.ui.MainActivity;
import com.gl365.android.merchant.ui.im.FriendListFinalActivity;
import com.gl365.android.merchant.ui.im.adapter.RecentChartAdapter;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.utils.SPUtils;
import com.gl365.android.merchant.widget.XRoundImageView;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.recent.RecentContactsCallback;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @desc IM
 */

public class NIMFragment extends Fragment implements View.OnClickListener,RecentChartAdapter.DisplayImageListener
{
    private TextView tv_systemTitle,tv_systemContent,tv_systemTime;
    private NIMRecentContactsFragment contactsFragment;
    /**
     * Host activity cast in onAttach, which runs before onCreateView, so it is set before any
     * event handler below can use it.
     */
    private IMFragmentCallBack mCallback;
    /**
     * Flag handed to onArticleSelected after a friend is deleted.
     */
    private int index = 1;
    private String openfirerule,totalPage;
    private boolean isFirstRefresh = true;
    private LinearLayout li_head;

    /**
     * Of these codes only SHOW_DIALOG is handled by mHandler.
     */
    protected static final  int SHOW_DIALOG = 1;
    protected final static int NOTIFY_UI_IMFRAGMENT = 2;
    protected final static int NOTIFY_UI_IS_NOT_SERVICE = 3;
    private static final int REFLESH_IS_NOT_SERVICE_DATA = 4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view  =  inflater.inflate(R.layout.fragment_im, container,false);
        try
        {
            // The check keeps a second onCreateView on the same instance from registering it
            // twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // If the session or current merchant entry is missing, the exception is caught below
            // and initView is skipped, so the view comes back without listeners, status observer
            // or contacts list.
            openfirerule = MerchantSession.getSession().getCurrentMerchantEntry().getOpenfireRule();
            OALog.e(OALog.getTag(), "--NIMFragment-->openfirerule=" + openfirerule);

            initView(view);

        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return view;
    }

    private void initView(View view)
    {
        LinearLayout  li_search_order = (LinearLayout)view.findViewById(R.id.li_search_order);
        li_search_order.setOnClickListener(this);

        LinearLayout  li_filter_order = (LinearLayout)view.findViewById(R.id.li_filter_order);
        // INVISIBLE rather than GONE keeps the filter's space in the top bar.
        li_filter_order.setVisibility(View.INVISIBLE);

        RelativeLayout rl_no_netword_imfragment = (RelativeLayout)view.findViewById(R.id.rl_no_netword_imfragment);
        rl_no_netword_imfragment.setOnClickListener(this);

        TextView   top_bar_title = (TextView)view.findViewById(R.id.top_bar_title);
        top_bar_title.setText(getActivity().getResources().getString(R.string.main_msg));

        ImageView   iv_search_order = (ImageView)view.findViewById(R.id.iv_search_order);
        iv_search_order.setVisibility(View.GONE);

        // messages
        registerObservers(true);
        // Runs after the observer is registered; the child fragment goes into the activity's
        // messages_fragment container.
        addRecentContactsFragment();
    }

    /**
     * 注册在线状态观察者
     */
    private void registerObservers(boolean register) {
        // The same observer instance is passed with true here and false in onDestroy, so the call
        // that removes it matches the one that added it.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, register);
    }

    /**
     * Maps each status code to one action: a code that won't auto-login ends the session,
     * NET_BROKEN and UNLOGIN post the no-network event, and any other code posts the network-ok
     * event, which hides the banner.
     */
    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            if (code.wontAutoLogin()) {
                kickOut(code);
            } else {
                if (code == StatusCode.NET_BROKEN) {
                    EventBus.getDefault().post(new EventHandle("glmerchant.bus_no_network"));

                } else if (code == StatusCode.UNLOGIN) {
                    EventBus.getDefault().post(new EventHandle("glmerchant.bus_no_network"));
                } else {
                    EventBus.getDefault().post(new EventHandle("glmerchant.bus_ok_network"));
                }
            }
        }
    };

    private void kickOut(StatusCode code) {

        // The stored token is cleared before logging out, for both the password-error and the
        // kicked case.
        Preferences.saveUserToken("");
        if (code == StatusCode.PWD_ERROR) {
            LogUtil.e("Auth", "user password error");
            ((MainActivity)getActivity()).showToast("账号或密码错误","");
        } else {
            LogUtil.i("Auth", "Kicked!");
        }
        onLogout();
    }
    private void onLogout() {
        // 注销
        MainActivity activity =(MainActivity)getActivity();
        // Static logout runs first, then the host activity switches to its sign-in flow.
        MainActivity.logout();
        // 启动登录
        ((MainActivity)getActivity()).isExitToSiginActivity();
    }

    private void addRecentContactsFragment() {
        contactsFragment = new NIMRecentContactsFragment();
        contactsFragment.setContainerId(R.id.messages_fragment);

        // Uses the activity's fragment manager, not a child one; commit only schedules the add, so
        // the contacts fragment appears after this method returns.
        FragmentManager fm = ((MainActivity)getActivity()).getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        transaction.add(R.id.messages_fragment, contactsFragment);
        transaction.commit();

        // callback
        contactsFragment.setCallback(new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {

            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
                // Forwards the unread total to the app-wide reminder manager.
                ReminderManager.getInstance().updateSessionUnreadNum(unreadCount);
            }

            @Override
            public void onItemClick(RecentContact recent) {
                // 会话窗口
                switch (recent.getSessionType()) {
                case P2P:
                    SessionHelper.startP2PSession(NIMFragment.this.getActivity(), recent.getContactId());
                    break;

                default:
                    break;
                }
            }

            @Override
            public String getDigestOfAttachment(MsgAttachment attachment) {
                 // Gives list text for custom attachments: a guess attachment uses its value's
                 // description, three others get fixed labels, and any other type returns null.
                 String desc;

                if (attachment instanceof GuessAttachment) {
                    GuessAttachment guess = (GuessAttachment) attachment;
                    desc = guess.getValue().getDesc();
                } else if (attachment instanceof RTSAttachment) {
                    desc = "[白板]";
                } else if (attachment instanceof StickerAttachment) {
                    desc = "[自定义表情]";
                } else if (attachment instanceof SnapChatAttachment) {
                    desc = "[阅后即焚]";
                }else
                {
                    desc = null;
                }

                return desc;
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                // Looks up the recent message by its id with the blocking query, then returns the
                // "content" entry of its remote extension; no message or an empty extension gives
                // null.
                String msgId = recent.getRecentMessageId();
                List<String> uuids = new ArrayList<String>(1);
                uuids.add(msgId);
                List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                if (msgs != null && !msgs.isEmpty()) {
                    IMMessage msg = msgs.get(0);
                    Map<String, Object> content = msg.getRemoteExtension();
                    if (content != null && !content.isEmpty()) {
                        return (String) content.get("content");
                    }
                }
                return null;
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The search item opens the friend list; the no-network banner opens settings.
        switch (v.getId())
        {
        case R.id.li_search_order:
            ((MainActivity)getActivity()).startActivity(FriendListFinalActivity.class);
            break;
        case R.id.rl_no_netword_imfragment:
            ((MainActivity)getActivity()).startToSetting();
            break;
        }
    }

    @Override
    public  void onDestroy()
    {
        // Undoes both registrations made in onCreateView.
        EventBus.getDefault().unregister(this);
        registerObservers(false);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        try {
            // Reads "openfireservice" from the "order_fragment" preferences with a "" default;
            // only the value "fail" posts the no-network event, so the banner shows again on
            // resume.
            String openfservice =  (String) SPUtils.get(getActivity(), "openfireservice","", "order_fragment");
            if(openfservice.equals("fail"))
            {
                EventBus.getDefault().post(new EventHandle("glmerchant.bus_no_network"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
        // Baidu page statistics, paired with the onPause call.
        StatService.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(getActivity());
    }

    /**
     * EventBus delivers this method on the main thread, so views can be changed here. The banner
     * is found through the activity's view tree.
     */
    public void onEventMainThread(EventHandle entity) {
        if ("glmerchant.bus_no_network".equals(entity.getMsg()))
        {//没有网络

            getActivity().findViewById(R.id.rl_no_netword_imfragment).setVisibility(View.VISIBLE);

        } else if ("glmerchant.bus_ok_network".equals(entity.getMsg()))
        {//有网络

            getActivity().findViewById(R.id.rl_no_netword_imfragment).setVisibility(View.GONE);

        } else if ("glmerchant.action_del_one_friend".equals(entity.getMsg()))
        {
                openfirerule = MerchantSession.getSession().getCurrentMerchantEntry().getOpenfireRule();
                // The whole test reduces to openfirerule equalling "1".
                if(openfirerule != null && !openfirerule.equals("") && openfirerule.equals("1"))
                {
                    // Shows the success toast through the handler, then tells the host to refresh
                    // with index.
                    mHandler.sendEmptyMessage(SHOW_DIALOG);
                    mCallback.onArticleSelected(index);
                    OALog.e(OALog.getTag(), "nImfragment--->whenDeletedMessageReceiver---refreshList()---");
                }
        }else if("event_bus_savemsgok_glmerchant".equals(entity.getMsg()))
        {
        }
    }

    /**
     * EventBus delivers this on the posting thread. After login with rule "1" it clears the
     * "chat_activity" preferences, then asks the host to refresh flags 1 and 2 in that order.
     */
    public void onEvent(EventHandle entity) {
       if("glmerchant.login_success_to_imfragment".equals(entity.getMsg()))
       {
           openfirerule = MerchantSession.getSession().getCurrentMerchantEntry().getOpenfireRule();
           if(openfirerule != null && !openfirerule.equals("") && openfirerule.equals("1"))
           {

               SPUtils.clear(getActivity(),"chat_activity"); //清除会话,对消息进行归零

               mCallback.onArticleSelected(1);
               mCallback.onArticleSelected(2);

               OALog.e(OALog.getTag(), "---AgentInform---->refleshViewMessageReceiver---onEvent-----entity.getMsg()=" + entity.getMsg());
           }
       }
    }
    /**
     * The no-argument Handler binds to the looper of the thread that creates this fragment.
     */
    public Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case SHOW_DIALOG:
                    ((MainActivity)getActivity()).showToast("已删除成功!","");
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onDisplayImage(String url, XRoundImageView circleImageView)
    {
        // Null or empty urls and a null view are skipped; other loads go to the activity's image
        // loader.
        if(url != null && !url.equals("") && circleImageView != null){
            ((MainActivity)getActivity()).displayImageXRoundRect(url, circleImageView);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try
        {
            // The host must implement IMFragmentCallBack; otherwise attaching fails with a
            // ClassCastException naming the activity.
            mCallback = (IMFragmentCallBack)activity;

        }catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString()+ " must implement OnHeadlineSelectedListener");
        }

    }

    /* 容器Activity必须实现此接口 */
    public interface IMFragmentCallBack
    {
        /**
         * Called here with flag 1 after a deletion, and with 1 then 2 after login.
         */
        public void onArticleSelected(int flag);
    }

}
