/* Stand-in for the NetEase NIM SDK (outside code, not served by a registry): only the members this project calls.
 *
 * getService(Class) returns one in-memory implementation per service interface (MsgService,
 * MsgServiceObserve, AuthService, AuthServiceObserver); there is no server and no network.
 * A run delivers a custom notification to every registered observer, as the service would, with
 *     NIMClient.deliverCustomNotification(notification);
 * and an online-status change with
 *     NIMClient.deliverOnlineStatus(StatusCode.NET_BROKEN);
 * Observers are called at once, on the calling thread, in registration order.
 * AuthService.login answers onSuccess with the same LoginInfo as soon as the callback is set.
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NIMClient {

    private static final List<Observer<CustomNotification>> CUSTOM_NOTIFICATION_OBSERVERS =
            new CopyOnWriteArrayList<Observer<CustomNotification>>();
    private static final List<Observer<StatusCode>> ONLINE_STATUS_OBSERVERS =
            new CopyOnWriteArrayList<Observer<StatusCode>>();
    private static final Map<Class<?>, Object> SERVICES = new HashMap<Class<?>, Object>();

    static {
        SERVICES.put(MsgService.class, new MsgServiceImpl());
        SERVICES.put(MsgServiceObserve.class, new MsgServiceObserveImpl());
        SERVICES.put(AuthService.class, new AuthServiceImpl());
        SERVICES.put(AuthServiceObserver.class, new AuthServiceObserverImpl());
    }

    private static volatile boolean notificationEnabled = true;
    private static volatile StatusBarNotificationConfig statusBarNotificationConfig;

    private NIMClient() {
    }

    /** The in-memory implementation of a service interface; null for a service not stood in for. */
    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(SERVICES.get(clazz));
    }

    public static void toggleNotification(boolean on) {
        notificationEnabled = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        statusBarNotificationConfig = config;
    }

    /** Delivers a custom notification to every observer registered with observeCustomNotification. */
    public static void deliverCustomNotification(CustomNotification notification) {
        for (Observer<CustomNotification> observer : CUSTOM_NOTIFICATION_OBSERVERS) {
            observer.onEvent(notification);
        }
    }

    /** Delivers an online-status change to every observer registered with observeOnlineStatus. */
    public static void deliverOnlineStatus(StatusCode code) {
        for (Observer<StatusCode> observer : ONLINE_STATUS_OBSERVERS) {
            observer.onEvent(code);
        }
    }

    private static <T> void observe(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    private static final class MsgServiceObserveImpl implements MsgServiceObserve {
        @Override
        public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
            observe(CUSTOM_NOTIFICATION_OBSERVERS, observer, register);
        }
    }

    private static final class AuthServiceObserverImpl implements AuthServiceObserver {
        @Override
        public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
            observe(ONLINE_STATUS_OBSERVERS, observer, register);
        }
    }

    private static final class MsgServiceImpl implements MsgService {
        private volatile String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
        private volatile SessionTypeEnum chattingType = SessionTypeEnum.None;

        @Override
        public void setChattingAccount(String account, SessionTypeEnum sessionType) {
            chattingAccount = account;
            chattingType = sessionType;
        }

        @Override
        public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
            return new ArrayList<IMMessage>();
        }
    }

    private static final class AuthServiceImpl implements AuthService {
        private volatile LoginInfo current;

        @Override
        public AbortableFuture<LoginInfo> login(final LoginInfo info) {
            current = info;
            return new AbortableFuture<LoginInfo>() {
                @Override
                public void setCallback(RequestCallback<LoginInfo> callback) {
                    if (callback != null) {
                        callback.onSuccess(info);
                    }
                }
            };
        }

        @Override
        public void logout() {
            current = null;
        }
    }
}
