/*
 * Gathers the app's shared constants, which other classes read through static references:
 * preference and database keys, tab identifiers, server endpoints, JSON field names of web-service
 * replies, handler message codes, login result codes and broadcast action strings. Every member is
 * static final except screen_type, SERVER_HOST, SERVER_NAME and SERVER_PORT, which are plain
 * static fields, so any class can reassign them at run time and every later reader sees the new
 * value. There are no methods, so nothing depends on call order. What matters is that each string
 * stays the same as the one used when data was written, because a renamed key no longer finds
 * values stored under the old one.
 */
package com.gl365.android.merchant.constant;

import java.nio.charset.Charset;

/**
 * 定义常量类
 * 
 */
public class Constant {

	/** 图片、音频、视频、软件下载根目录 */
	public static final String APP_ROOT_FOLDER = "GL_Merchant";
	
	/** 记录用户第一次启动 */
	public static final String IS_FIRSTSTART = "isFirstStart";
	/**
	 * Key strings used to store and look up user settings; changing one makes values saved under
	 * the old key unreachable.
	 */
	public static final String IS_REMEMBER = "isRemember";
	public static final String IS_AUTOLOGIN = "isAutoLogin";
	// 保存是否点击下拉箭头
	public static final String IS_NOVISIBLE = "isNovisible";
	public static final String IS_FIRST_IN_CHAT_ACTIVITY = "isFirstInChatActivity";
	/**
	 * The username and password are stored under these plain key names, so they must stay the same
	 * between the code that saves them and the code that reads them.
	 */
	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	public static final String TIMEKEY = "_DFY";
	public static final String LOGIN_SET = "Xim_login_set";
	public static final String XMPP_HOST = "xmppHost";
	public static final String XMPP_PORT = "xmppPort";
	public static final String XMPP_SEIVICE_NAME = "xmppServiceName";
	/**
	 * Each key here is a distinct string, so entries saved under one key never overwrite another.
	 */
	public static final String USER_INFO = "userinfo";

	/** 用于IM数据库查询 */
	public static final String CHAT_MESSAGE = "chat_message";
	/**
	 * Identifiers that tell IM queries apart by the screen or source involved; comparisons are on
	 * exact string content, so case and underscores matter.
	 */
	public static final String CHAT_ACTIVITY = "chat_activity";
	public static final String CHAT_ACTIVITY_PULL_TIME = "chat_activity_pull_time";// 记录用户从另一个activity跳到聊天activity去下拉刷新的最新时间判断标识
	public static final String FRIENDLIST_ACTIVITY = "friendlist_activity";
	public static final String SAVE_FRIEND_ID_WHO_INTO_ACTIVITY = "save_friend_id_who_into_activity";
	public static final String SYSTEM_MESSAGE = "system_message";
	/** 同时作为系统消息显示的内容需要 */
	public static final String SYS_MSG_DIS = "系统消息";
	/**
	 * Tags for the order and IM fragments, kept in the same lower-case underscore style as the
	 * activity keys above.
	 */
	public static final String ORDER_FRAGMENT = "order_fragment";
	public static final String IM_FRAGMENT = "im_fragment";
	
	/** 其他的数据库查询关键词 */
	public static final String ALL_FRIEND = "所有好友";
	/**
	 * These display-text keys are Chinese strings and are compared on their exact text, so
	 * translating them would break lookups that rely on them.
	 */
	public static final String ADD_FRIEND_QEQUEST = "好友请求";
	public static final String SYS_MSG = "sysMsg";
	public static final String NO_GROUP_FRIEND = "未分组好友";
	public static final String SIGIN_ACTIVITY = "sigin_activity";
	public static final String BATCH_ACTIVITY = "batch_activity";
	public static final String BATCH_NUSEND_MSG = "batch_unsend_msg";
	public static final String SYSTEM_MSG_ACTIVITY = "system_msg_activity";
	/** 当前用户是否处于登录状态 */
	public static final String IS_ONLINE="is_online";
	/** 通知条数Id **/
	public static final String NOTICE_ID = "glmerchant.notice.id";
	/** 记录用户的登录状态 */
	public static final String PREFENCE_USER_STATE = "prefence_user_state";
	
	/** 手机界面大小 */
	public static int screen_type = 0;
	
	
	// <editor-fold defaultstate="collapsed" desc="常量">
	public final static String AESKEY = "AES_KEY_16_CHARS";
	/**
	 * Tab ids form dotted paths, with a group id followed by its children; for example
	 * "credit.buy_credit" heads "credit.buy.buy_credit", "credit.buy.my_credit" and
	 * "credit.buy.convert_credit".
	 */
	public final static String TABID_ACCOUNT = "account";
	public final static String TABID_ORDER_LIST = "orderList";
	public final static String TABID_INFORM = "inform";
	public final static String TABID_PAY = "pay";
	public final static String TABID_MEMBER = "member";
	public final static String TABID_PRODUCT_LIST = "productList";
	public final static String TABID_CREDIT_BUY_CREDIT = "credit.buy_credit";
	public final static String TABID_CREDIT_BUY_BUY_CREDIT = "credit.buy.buy_credit";
	public final static String TABID_CREDIT_BUY_MY_CREDIT = "credit.buy.my_credit";
	public final static String TABID_CREDIT_BUY_CONVERT_CREDIT = "credit.buy.convert_credit";
	public final static String TABID_CREDIT_GIFT_CREDIT = "credit.gift_credit";
	public final static String TABID_CREDIT_GIFT_GIFT_CREDIT = "credit.gift.gift_credit";
	public final static String TABID_CREDIT_GIFT_REVOKE_CREDIT = "credit.gift.revoke_credit";
	public final static String TABID_CREDIT_QUERY_CREDIT = "credit.query_credit";
	public final static String TABID_CREDIT_QUERY_MEMBER_CREDIT_QUERY = "credit.query.member_credit_query";
	public final static String TABID_CREDIT_QUERY_MERCHANT_CREDIT_QUERY = "credit.query.merchant_credit_query";
	public final static String TABID_CREDIT_QUERY_TRANSACTION = "credit.query_transaction";
	public final static String TABID_CREDIT_TRANSACTION_SUMMARY = "credit.transaction.summary";
	public final static String TABID_CREDIT_TRANSACTION_STATEMENT = "credit.transaction.statement";
	public final static String TABID_CREDIT_TRANSACTION_DETAIL = "credit.transaction.detail";
	public final static String TABID_PEA_PAY_PEA = "pea.pay_pea";
	public final static String TABID_PEA_QUERY_PEA = "pea.query_pea";
	public final static String TABID_PEA_QUERY_MERCHANT_PEA_QUERY = "pea.query.merchant_pea_query";
	public final static String TABID_PEA_QUERY_MEMBER_PEA_QUERY = "pea.query.member_pea_query";
	public final static String TABID_PEA_QUERY_TRANSACTION = "pea.query_transaction";
	public final static String TABID_PEA_TRANSACTION_SUMMARY = "pea.transaction.summary";
	public final static String TABID_PEA_TRANSACTION_STATEMENT = "pea.transaction.statement";
	public final static String TABID_PEA_TRANSACTION_DETAIL = "pea.transaction.detail";
	public final static String TABID_PEA_CONVERT_CREDIT = "pea.convert_credit";
	public final static String TABID_PEA_CONVERT_CONVERT_CREDIT = "pea.convert.convert_credit";
	public final static String TABID_PEA_CONVERT_MY_PEA = "pea.convert.my_pea";

	/* web服务地址 */
	public final static String URL_START = "http://www.app.example:888/";
	// 聊天服务器地址
	public static String SERVER_HOST = "203.0.113.10";
	public static String SERVER_NAME = "dfseba";

	public static int SERVER_PORT = 5222;

	/* web服务结果判断 */
	public static final String WEBSERVICE_RESULT = "result";
	/* web服务结果判断 */
	public static final String WEBSERVICE_DESCRIPTION = "descript";
	// 主域名
	public final static String DOMAIN = "http://test.app.example";
	// 登录验证码
	public final static String GENERAL_VERIFY_CODE = "YOUR_VERIFY_CODE";
	// 动态key
	public final static String SHA1_KEY = "YOUR_SHA1_KEY";
	// 通用的checkCode
	public final static String CHECKCODE = "YOUR_CHECKCODE";
	// 密码checkCode
	public final static String PASSWORD_CHECKCODE = "YOUR_PASSWORD_CHECKCODE";
	// 内网webservice地址
	public final static String WS_SOAPACTION1 = "http://192.168.0.9:8080/agentappserver/agentapp.action";
	// 聊天服务器地址
	public final static String LOGPCIP = "192.168.0.9";
	//IM注册网址
	public final static String GLMERCHANT_NIM_RIGISTER_URL  = "http://eba.app.example/neteaseim/createagent.action?";
	//获取fansid网址
	public final static String GLMERCHANT_NIM_GETFANS_URL = "http://eba.app.example/neteaseim/getfansid.action?";
	
	// webservice地址
	public final static String WS_SOAPACTION = "https://eba.app.example/appserver/agentapp.action?";
	
	/** 通用日期格式 */
	public final static String MS_FORMART = "yyyy-MM-dd HH:mm:ss SSS";
	/** WebService回调方法 */
	public final static String WS_METHOD = "agentComm";
	// <editor-fold defaultstate="collapsed" desc="接口返回Json的解析标识">

	public final static String RET_BODY = "body";
	/**
	 * JSON field names for a web-service reply: a head part and a body part, with a result code
	 * under "ret" and a message under "msg".
	 */
	public final static String RET_HEAD = "head";
	public static final String RET_RESULT = "ret";
	/**
	 * Compared as a string, so "0000" must match exactly; a check against RESULT_SUCCESS ("0")
	 * would not match this value.
	 */
	public static final String RET_SUCCESS = "0000";
	public static final String RET_DESCRIPTION = "msg";
	

	// </editor-fold>

	/** 线程信息发送标识 */
	public final static int LOAD_SUCCESS = 11;
	/**
	 * Together with the other handler message codes in this block, the values run 11 to 20, 30 to
	 * 37 and 40, with none repeated, so one handler can switch on all of them without ambiguity.
	 */
	public final static int LOAD_FAILED = 12;
	// 开始加载好友信息
	public final static int TO_LOAD_FRIENDS=13;
	// 开始加载IMFragment界面信息
	public final static int TO_UPDATE_IMFRAGMENT_UI=14;
	// 显示失败消息框
	public final static int BATCH_TO_DIALOG_SHOW=15;
	// 关闭失败消息框
	public final static int BATCH_TO_DIALOG_CANCLE=16;
	// 结束此失败界面
	public final static int BATCH_TO_FINISH_THIS=17;
	// 发出batch失败进入重新发送push出错或者网络错误或者需要刷新列表的Toast
	public final static int BATCH_TO_SHOW_TOAST=18;
	// 重新发送重连状态下，网络错误
	public final static int BATCH_TO_SHOW_NETWORK_ERROR=19;
	// 重连成功后，通知员工指引界面更新
	public final static int NOTIFY_EMPLOYEE_ACTIVITY_UI=20;
	// 清空listview和保存信息到sp的所有消息
	public final static int BATCH_TO_CLEAR_VIEW_AND_SAVE_COUNT=40;
	/**
	 * A gap follows this block: 30 to 37 come after 11 to 20, and 40 is used once above, so new
	 * codes should avoid all of these values.
	 */
	public final static int NOTIF_UI = 30;
	// 当重连状态为失败时，通知UImoudel_imfragement界面
	public final static int DIALOG_SHOW = 31;
	// 当重连状态为失败时，通知UImoudel_imfragement界面

	public final static int DIALOG_CANCLE = 32;
	// 当加好友时，更新UImoudel_imfragement界面
	public final static int ADD_FRIEND = 33;
	//设置泡泡是否可见以及在20秒时间到了没有完成回执，就重发通知
	public final static int TO_SET_PAOPAO_VISIBLE = 34;
	//设置泡泡是否可见以及在20秒时间到了没有完成回执，就重发通知
	public final static int DIALOGS_CANCLE = 35;
	//当取消关注时，泡泡应该居中进行实时显示和隐藏
	public final static int WHEN_CANCLE_FOLLOWING_NOTIFY_UI = 36;
	// 发送最大时间到，重新登录让管理员再次发送图文信息
	public final static int RE_LOGIN = 37;


	/** XMPP常量 */
	public final static String RESOURCE = "wsc";

	/**
	 * Mode strings that tell a first login apart from a reconnect login.
	 */
	public final static String RELOGIN = "relogin";
	public final static String LOGIN = "login";
	/** 重连登录时的返回常量 */
	public final static int LOGIN_SECCESS = 0;
	/**
	 * The login result codes are 0, 3, 5, 401, 404, 409 and 502, all distinct, so a caller can
	 * tell every outcome apart with a single switch.
	 */
	public final static int LOGIN_ERROR_ACCOUNT_PASS = 3;
	public final static int LOGIN_ERROR = 5;
	public final static int LOGIN_ERROR_PWD = 401;
	public final static int LOGIN_ERROR_NET = 502;
	public final static int LOGIN_ERROR_REPEAT = 409;
	/**
	 * A string success marker, distinct from the int LOGIN_SECCESS; it compares equal to
	 * COMMON_FALSE because both are "0".
	 */
	public final static String RESULT_SUCCESS = "0";
	public static final int LOGIN_ERROR_IM = 404;
	
	/** XMPP接收 */
	public final static String XMPP_CONNECTION_CLOSED = "xmpp_connection_closed";
	/**
	 * Broadcast action names share the "glmerchant." prefix; a sender and its receivers must use
	 * the same constant, or the broadcast goes unheard.
	 */
	public final static String ROSTER_ADDED = "glmerchant.roster.added";
	public final static String NEW_MESSAGE_ACTION = "glmerchant.roster.newmessage";
	public final static String ROSTER_DELETED = "glmerchant.roster.deleted";
	public final static String ROSTER_UPDATED = "glmerchant.roster.updated";
	public final static String ROSTER_PRESENCE_CHANGED = "glmerchant.roster.presence.changed";
	public final static String ROSTER_SUBSCRIPTION = "glmerchant.roster.subscribe";
	public final static String ROSTER_SUB_FROM = "glmerchant.roster.subscribe.from";
	public final static String LOGIN_SUCCESS_TO_IMFRAGMENT = "glmerchant.login_success_to_imfragment";
	public final static String LOGIN_SUCCESS_TO_MAINACTIVITY = "glmerchant.login_success_to_mainactivity";
	public final static String RECONNECT_STATE = "glmerchant.reconnect_state";
	public final static String BUS_NO_NETWORK = "glmerchant.bus_no_network";
	public final static String BUS_OK_NETWORK = "glmerchant.bus_ok_network";
	public final static String ACTION_RECONNECT_STATE = "glmerchant.action_reconnect_state";
	/** XMPP接收好友标签 */
	public final static String ROSTER_ADDED_KEY = "glmerchant.roster.added.key";
	/**
	 * Each key is its action name plus ".key"; for example "glmerchant.roster.deleted" becomes
	 * "glmerchant.roster.deleted.key", so a key never equals an action.
	 */
	public final static String ROSTER_DELETED_KEY = "glmerchant.roster.deleted.key";
	public final static String ROSTER_UPDATED_KEY = "glmerchant.roster.updated.key";
	public final static String ROSTER_PRESENCE_CHANGED_KEY = "glmerchant.roster.presence.changed.key";
	public final static String ACTION_ADD_NEW_FRIEND = "glmerchant.action_add_new_friend";

	/** 应用程序常量 */
	public final static String APPLICATION_TAG = "GivePleasure"; // log输出tag
	
	/** 编码常量 */
	public final static Charset DefultCharset = Charset.forName("utf-8");
	/**
	 * Names the same charset as DefultCharset, for calls that take a name instead of a Charset.
	 * Charset.forName runs when the class is first initialized, and UTF-8 is a charset every Java
	 * platform must support, so that lookup succeeds.
	 */
	public final static String DefultCharsetName = "utf-8";

	// 操作结果
	public static final String COMMON_TRUE = "1";
	public static final String COMMON_FALSE = "0";

	/** 当前是否是有网络成功的状态 */
	public final static boolean RECONNECT_STATE_SUCCESS = true;

	/**
	 * Boolean pair used as the payload of the reconnect-state broadcast: true for success, false
	 * for failure.
	 */
	public final static boolean RECONNECT_STATE_FAIL = false;
	/** 获取系统line.separator */
	public final static String LineSeparator = System
			.getProperty("line.separator");
	// <editor-fold defaultstate="collapsed" desc="编译号常量">
	public final static int SUCCESS = 0;
	/**
	 * These result codes are not unique: FAIL and HAS_NEW_VERSION are both 1, and UNKNOWERROR and
	 * IS_NEW_VERSION are both 2, so a caller must know which group a code comes from before it
	 * interprets it.
	 */
	public final static int FAIL = 1;
	public final static int NETWORKERROR = 3;
	public final static int UNKNOWERROR = 2;
	public final static int HAS_NEW_VERSION = 1;
	public final static int IS_NEW_VERSION = 2;
	public final static int SERVER_UNAVAILABLE = 4;
	public final static String APP_TAG = "GivePleasureMerchant";
	/**
	 * Shares the value 1 with FAIL and HAS_NEW_VERSION, so it only has meaning in its own context.
	 */
	public final static int CODE_RESULT_SIGNIN = 1;

	/**
	 * Status codes in the 200/408 form, compared as ints, unlike the string codes used for
	 * web-service results.
	 */
	public static final int STATE_CODE_SUCCESS = 200;
	public static final int STATE_CODE_TIMEOUT = 408;
	public static final String MSG_TYPE = "broadcast";
	public static final int containsZz = 0;

	/**
	 * Two-digit operation codes kept as strings, so "00" does not equal "0", and callers must
	 * compare them with equals rather than parse them.
	 */
	public static final String add = "00";
	public static final String rename = "01";
	public static final String remove = "02";
	// 分页参数
	public static final String currentpage = "1";
	/**
	 * The paging values stay strings ("1" and "1000") and must be parsed before any arithmetic.
	 */
	public static final String pagesize = "1000";
	//系统消息
	public static final String ACTION_SYS_MSG = "action_sys_msg";
	/**
	 * Unlike the "glmerchant."-prefixed actions above, several of these action strings have no
	 * prefix, so each must stay distinct from every other action the app sends or listens for.
	 */
	public static final String ACTION_TO_MAIN_RELOGIN = "action_to_main_relogin";
	public static final String ACTION_DEL_ONE_FRIEND = "glmerchant.action_del_one_friend";
	public static final String ACTION_REFRESH_FRIEND_LIST = "action_refresh_friend_list";
	public static final String ACTION_NETWORK_CHANGE_TO_NORMAL = "action_network_change_to_normal";
	public static final String ACTION_NETWORK_CHANGE_TO_DISCONNECTED = "action_network_change_to_disconnected";
	public static final String ACTION_CANCLED_ORDER_SUCCESS = "action_cancled_order_success";
	public static final String ACTION_ADD_EMPLOYEE = "action_add_employee";
	/**
	 * Event names for the batch send flow (all, success, fail and saved). Each is a separate
	 * string, so a subscriber matching one of them is not sent the others.
	 */
	public static final String EVENT_BUS_BATCH_ALL_GLMERCHANT = "event_bus_batch_all_glmerchant";
	public static final String EVENT_BUS_BATCH_SUCCESS_GLMERCHANT = "event_bus_batch_success_glmerchant";
	public static final String EVENT_BUS_BATCH_FAIL_GLMERCHANT = "event_bus_batch_fail_glmerchant";
	public static final String EVENT_BUS_SAVEMSGOK_GLMERCHANT = "event_bus_savemsgok_glmerchant";
	public static final String BATCH_TO_SET_UNSELECT_ACTION = "batch_to_set_unselect_action";

	
	// <editor-fold defaultstate="collapsed" desc="用户角色">
	
	/**商家管理员*/
	public final static String USER_ROLE_ADMIN="0";
	/**商家操作员*/
	public final static String USER_ROLE_OPERATOR="1";

	// </editor-fold>

}
