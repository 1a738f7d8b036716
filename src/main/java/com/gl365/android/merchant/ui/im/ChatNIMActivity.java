/*
 * Runs a one-to-one chat screen with a single contact. start() puts the contact account and a
 * session customization into the intent, and onCreate reads them back, wires the back and info
 * buttons, sets the title and adds the message fragment. The title name comes from UserInfoHelper
 * for sessionId, and it is re-read whenever user info, the friend list or the blacklist changes.
 * refleshUserInfo asks the remote user-info cache to reload this account, the contact and a stored
 * account, both at create and on every resume. registerObservers(true) in onCreate is undone by
 * registerObservers(false) in onDestroy, and activity results are forwarded to the fragment and to
 * the customization.
 */
package com.gl365.android.merchant.ui.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.nimpag.MyCache;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.ui.fragment.NIMMessageFragment;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.utils.SPUtils;
import com.netease.nim.uikit.cache.FriendDataCache;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nim.uikit.uinfo.UserInfoObservable;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatNIMActivity extends BaseActivity implements
		View.OnClickListener {
	
	private TextView tv_chat_nick;
	private String photoId = null;
	private String nick;
	private String phone;
	private String nickName = null;
	/**
	 * 联系人账号
	 */
	private String sessionId; 
	/**
	 * Built once on first registration and then kept, so unregisterUserInfoObserver removes the
	 * same instance that was registered.
	 */
	private UserInfoObservable.UserInfoObserver uinfoObserver;

	private String userName;// 会话窗口账号
	private String openfirerule;// 推广员是否授权,0:不授权;1:授权
	private NIMMessageFragment messageFragment;
	private SessionCustomization customization;
	
	/**
	 * Every callback re-reads the title for sessionId without looking at which accounts changed,
	 * so any friend or blacklist change refreshes the header.
	 */
	FriendDataCache.FriendDataChangedObserver friendDataChangedObserver = new FriendDataCache.FriendDataChangedObserver() {
		@Override
		public void onAddedOrUpdatedFriends(List<String> accounts) {
			requestBuddyInfo();
		}

		@Override
		public void onDeletedFriends(List<String> accounts) {
			requestBuddyInfo();
		}

		@Override
		public void onAddUserToBlackList(List<String> account) {
			requestBuddyInfo();
		}

		@Override
		public void onRemoveUserFromBlackList(List<String> account) {
			requestBuddyInfo();
		}
	};

	/**
	 * Registered and unregistered with the other observers; it compares each notification with
	 * sessionId and the P2P session type.
	 */
	Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
		@Override
		public void onEvent(CustomNotification message) {
			if (!sessionId.equals(message.getSessionId())
					|| message.getSessionType() == SessionTypeEnum.P2P) {
				return;
			}
		}
	};

	/**
	 * contactId is stored under "account", which parseIntent reads into sessionId. With
	 * SINGLE_TOP, an instance already on top of the task receives the intent instead of a new one
	 * being created.
	 */
	public static void start(Context context, String contactId,
			SessionCustomization customization) {
		Intent intent = new Intent();
		intent.putExtra("account", contactId);// 聊天账户（联系人账号）
		intent.putExtra("customization", customization);
		intent.setClass(context, ChatNIMActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_chat);

			parseIntent();
			// Read after parseIntent and before addChatMessageFragment, which copies it into the
			// fragment arguments.
			openfirerule = MerchantSession.getSession()
					.getCurrentMerchantEntry().getOpenfireRule();
			LinearLayout li_chat_back = (LinearLayout) findViewById(R.id.li_chat_back); // 返回按钮
			LinearLayout li_chat_hint = (LinearLayout) findViewById(R.id.li_chat_hint);// 提示按钮
			li_chat_back.setOnClickListener(this);
			li_chat_hint.setOnClickListener(this);
			tv_chat_nick = (TextView) findViewById(R.id.tv_chat_nick);// 标题昵称
			// Runs after tv_chat_nick is looked up, so the first title is set on a real view.
			requestBuddyInfo();
			registerObservers(true);
			// The fragment is added only on a fresh start. On restore the fragment manager
			// re-attaches the fragment added earlier, so adding it here too would stack a second one;
			// the re-attached one is looked up instead, so results still reach it.
			if (savedInstanceState == null) {
				addChatMessageFragment();
			} else {
				messageFragment = (NIMMessageFragment) getSupportFragmentManager().findFragmentById(R.id.chat_messages_fragment);
			}
		} catch (Exception e) {
			// Any exception stops the remaining setup steps; only the progress bar is hidden, and
			// the stack trace is printed.
			e.printStackTrace();
			findViewById(R.id.progressbar_chatactivity).setVisibility(View.GONE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, in addition to the call made from parseIntent during
		// onCreate.
		refleshUserInfo();// 刷新用户云信信息缓存
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		registerObservers(false);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.li_chat_back: // 返回按钮
			finish();
			break;
		case R.id.li_chat_hint: // 提示按钮，暂时提示好友基本情况
			// 传sessionId到个人基本信息界面
			if (sessionId != null && !TextUtils.isEmpty(sessionId)) {
				// sessionId is passed as the profile screen's "neteastid" extra. A non-null third
				// argument is all that screen checks to hide its send-message button.
				FanPersonalInfoActivity.start(context, sessionId, "ishidesengmsgbutton");
			} else {
				showToast("获取用户信息失败!", "error");
				return;
			}
			break;
		default:
			break;
		}
	}

	private void parseIntent() {
		Intent intent = getIntent();
		nick = intent.getStringExtra("nick");
		phone = intent.getStringExtra("phone");
		sessionId= intent.getStringExtra("account");
		// This can be null when the intent has no such extra; onActivityResult checks for null
		// before forwarding.
		customization = (SessionCustomization) getIntent().getSerializableExtra("customization");
		refleshUserInfo();
	}

	private void refleshUserInfo() {
		// 提交请求刷新自己和对方
		List<String> accounts = new ArrayList<>();
		// Reads "neteastid" from the "sigin_activity" preference file with "" as the default, so
		// an absent value is simply not added below.
		String neteastid=(String)SPUtils.get(context, "neteastid", "","sigin_activity");
		// 将自己重新刷一遍
		accounts.add(MyCache.getAccount());
		// 对方账号
		accounts.add(sessionId);
		if(!TextUtils.isEmpty(neteastid)){
			accounts.add(neteastid);
		}
		// The callback body is empty, so the result code and the returned list are not used here.
		NimUserInfoCache.getInstance().getUserInfoFromRemote(accounts,
				new RequestCallbackWrapper<List<NimUserInfo>>() {
					@Override
					public void onResult(int code, List<NimUserInfo> nimUserInfos, Throwable throwable) {
					}
				});
		OALog.e(OALog.getTag(),"------------用户云信sessionId="+sessionId+"--->商家本身云信MyCache.getAccount()="+MyCache.getAccount()+"--->商家本身云信sp文件所保存="+neteastid);
	}

	/**
	 * One flag drives all three registrations, so the same call with false undoes exactly what the
	 * call with true set up.
	 */
	private void registerObservers(boolean register) {
		if (register) {
			registerUserInfoObserver();
		} else {
			unregisterUserInfoObserver();
		}
		NIMClient.getService(MsgServiceObserve.class)
				.observeCustomNotification(commandObserver, register);
		FriendDataCache.getInstance().registerFriendDataChangedObserver(
				friendDataChangedObserver, register);
	}

	private void registerUserInfoObserver() {
		if (uinfoObserver == null) {
			uinfoObserver = new UserInfoObservable.UserInfoObserver() {
				@Override
				public void onUserInfoChanged(List<String> accounts) {
					// Only changes that include the current contact trigger a title refresh.
					if (accounts.contains(sessionId)) {
						requestBuddyInfo();
					}
				}
			};
		}
		UserInfoHelper.registerObserver(uinfoObserver);
	}

	private void unregisterUserInfoObserver() {
		// Guarded because onDestroy calls this even if onCreate failed before the observer was
		// created.
		if (uinfoObserver != null) {
			UserInfoHelper.unregisterObserver(uinfoObserver);
		}
	}

	private void requestBuddyInfo() {
		// The title is the display name UserInfoHelper resolves for sessionId as a P2P session.
		setTitleNickName(UserInfoHelper.getUserTitleName(sessionId,
				SessionTypeEnum.P2P));
	}

	private void setTitleNickName(String userTitleName) {
		// tv_chat_nick is looked up in onCreate; if setup failed before that, a null view is
		// skipped instead of set.
		if (tv_chat_nick != null) {
			tv_chat_nick.setText(userTitleName);
		}
	}

	/*
	 * ****************************** 聊天 ****************************
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This is null if setup threw before the fragment was added, or if a restore found no
		// fragment in the container.
		if (messageFragment != null) {
			messageFragment.onActivityResult(requestCode, resultCode, data);
		}
		if (customization != null) {
			customization.onActivityResult(this, requestCode, resultCode, data);
		}
	}

	private void addChatMessageFragment() {
		// The intent's extras bundle is reused as the fragment arguments, so "account" and every
		// other extra reach the fragment together with type, customization and openfirerule.
		Bundle arguments = getIntent().getExtras();
		arguments.putSerializable("type", com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P);
		arguments.putSerializable("customization", customization);
		arguments.putString("openfirerule", openfirerule);
		messageFragment = new NIMMessageFragment();
		messageFragment.setArguments(arguments);
		// The same container id is given to the fragment and to the add call, and onCreate uses it
		// on restore to find the fragment again.
		messageFragment.setContainerId(R.id.chat_messages_fragment);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(R.id.chat_messages_fragment, messageFragment).commit();
	}

}
