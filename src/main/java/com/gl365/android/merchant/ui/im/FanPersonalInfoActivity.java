/*
 * Shows a member's profile and can open a chat with them. start() passes an account as "neteastid"
 * together with an optional hide flag. onCreate reads the extras, then initView finds the views
 * and posts a signed profile request keyed by the "jid" extra when present, or otherwise by
 * neteastid. A successful reply is copied into fields, and 200 ms later a NOTIF_UI message makes
 * mHandler fill the views. The send-message button is hidden when the merchant's openfire rule is
 * "0" or when a hide flag was given; a click opens a P2P session only when both vipsn and
 * neteastid are non-empty.
 */
package com.gl365.android.merchant.ui.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.constant.Constant;
import com.gl365.android.merchant.datamanager.FriendInfoManager;
import com.gl365.android.merchant.nimpag.SessionHelper;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.ImageUtil;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.utils.UtilsDemo;
import com.gl365.android.merchant.widget.XRoundImageView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 个人基本信息
 */
public class FanPersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These views are filled only by mHandler after a successful profile reply, and stay at their
     * layout defaults otherwise.
     */
    private XRoundImageView iv_userhead_fan;
    private TextView tv_name_fan;
    private TextView tv_age_fan;
    private TextView tv_city_fan;
    private TextView tv_sign_fan;
    private TextView tv_register_time;
    private ImageView iv_sex_fan;

    // 网络数据
    private String mobilephone;// 手机号码
    private String sex;// 性别 男/女/保密
    private String vipname;// 会员姓名
    private String vipalias; // 会员昵称
    private String vipico;// 用户头像编码
    private String age;// 用户年龄
    private String regdate;// 用户注册会员的时间
    private String cityname;// 用户城市
    private String vipsign;// 用户个性签名
    private String vipsn; // 用户jid
    private String neteastid; // 用户云信账号
    /**
     * Only null versus non-null matters: any passed value hides the send-message button.
     */
    private String ishidesengmsgbutton=null;

    

	/**
	 * account becomes the "neteastid" extra. No "jid" extra is set here, so this path requests the
	 * profile by neteastid.
	 */
	public static void start(Context context, String account,String ishidesengmsgbutton) {
        Intent intent = new Intent();
        intent.setClass(context, FanPersonalInfoActivity.class);
        intent.putExtra("neteastid", account);
        intent.putExtra("ishidesengmsgbutton", ishidesengmsgbutton);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentLayout(R.layout.activity_fan_personal_info);

            getIntentData();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void getIntentData() {
    	Intent intent=getIntent();
       // This is null when the intent carries no "jid" extra, which decides both the request key
       // and the send-button check.
       vipsn=intent.getStringExtra("jid");
       neteastid=intent.getStringExtra("neteastid");
       ishidesengmsgbutton=intent.getStringExtra("ishidesengmsgbutton");
    }    

    // 初始化一些控件
    private void initView() {
        setTitle("个人资料");

        getbtn_right().setVisibility(View.GONE);
        // 获取openfireRule
        String openfireRule = MerchantSession.getSession()
                .getCurrentMerchantEntry().getOpenfireRule();
        LinearLayout li_send_msg_fan = (LinearLayout) findViewById(R.id.li_send_msg_fan); // 发消息按钮
        // openfireRule must be non-null here, because equals is called on it directly.
        if (openfireRule.equals("0") || ishidesengmsgbutton!=null  ) {
            li_send_msg_fan.setVisibility(View.GONE);
        }
        // The listener is attached even when the button is hidden, which is harmless since a gone
        // view gets no clicks.
        li_send_msg_fan.setOnClickListener(this);
        // 网络图片圆角处理
        iv_userhead_fan = (XRoundImageView) findViewById(R.id.iv_userhead_fan);
        iv_userhead_fan.setType(1);
        iv_userhead_fan.setBorderRadius(4);

        tv_name_fan = (TextView) findViewById(R.id.tv_name_fan);
        tv_age_fan = (TextView) findViewById(R.id.tv_age_fan);
        tv_city_fan = (TextView) findViewById(R.id.tv_city_fan);
        tv_sign_fan = (TextView) findViewById(R.id.tv_sign_fan);
        tv_register_time = (TextView) findViewById(R.id.tv_register_time);
        iv_sex_fan = (ImageView) findViewById(R.id.iv_sex_fan);

        // 获取并显示网络数据
        RequestParams params = null;
        OALog.e(OALog.getTag(), "------------neteastid=" + neteastid+"----jid="+vipsn);
        // vipsn takes precedence when present; neteastid is the fallback request key.
        if (vipsn != null) {
            params = getPersonalInfoParams(vipsn);
        } else {
            params = getPersonalInfoParams(neteastid);
        }
        // 网络请求
        if (params != null && !params.equals("")) {

            getAsysHttpClientInstance().post("https://api.merchant.example/appserver/agentapp.action?", params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            showToast("获取信息失败!", "error");
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {
                                // Only status 200 is parsed. Any other code that reaches onSuccess
                                // produces neither a toast nor an update.
                                if (statusCode == 200) {
                                    String jsonString = new String(responseBody);
                                    JSONObject obj = new JSONObject(jsonString);
                                    String result = obj.getString("result");
                                    String descript = obj.getString("descript");
                                    // Success needs result "0" and a descript containing the
                                    // post_descript string resource. Results "1" and "-1" get
                                    // their own toasts, and any other value is ignored silently.
                                    if (result.equals("0") && descript.contains(context.getResources().getString(R.string.post_descript))) {
                                        // mobilephone has its own catch, so a missing phone does
                                        // not stop parsing. Any other missing field throws to the
                                        // outer catch, which shows the failure toast.
                                        try {
                                            mobilephone = obj.getString("mobilephone");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        sex = obj.getString("sex");
                                        vipname = obj.getString("vipname");
                                        vipalias = obj.getString("vipalias");
                                        vipico = obj.getString("vipico");
                                        age = obj.getString("age");
                                        regdate = obj.getString("regdate");
                                        cityname = obj.getString("cityname");
                                        vipsign = obj.getString("vipsign");
                                        // The view update runs through mHandler after 200 ms, so
                                        // the fields set above are read later on the handler's
                                        // thread.
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mHandler.sendEmptyMessage(Constant.NOTIF_UI);
                                            }
                                        }, 200);

                                    } else if (result.equals("1")) {
                                        showToast("获取数据失败!", "error");
                                    } else if (result.equals("-1")) {
                                        showToast("查询无数据!", "error");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("获取信息失败!", "error");
                            }
                        }
                    });
        }

    }

    /**
     * Created during activity construction on the main thread, so its messages are handled on the
     * main looper, where views can be changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 显示详情信息
                case Constant.NOTIF_UI:
                    // vipalias不为空时显示vipalias
                    if (vipalias != null && !vipalias.equals("")) {
                        // A non-empty alias wins over the phone number and the friend nickname. It
                        // is shortened by UtilsDemo before display.
                        String ni = UtilsDemo.getCustomLengthUserNameAtEig(vipalias);
                        tv_name_fan.setText(ni);
                        // vipalias为空时，显示打码的mobilephone
                    } else if (mobilephone != null && !mobilephone.equals("") && mobilephone.length() == 11) {
                        String s1 = mobilephone.substring(0, 3);
                        String s2 = mobilephone.substring(7, 11);
                        tv_name_fan.setText(s1 + "****" + s2);
                        // mobilephone为空且vipalias为空,显示好友昵称
                    } else {
                        // The last fallback looks up a friend nickname from vipsn. If none is
                        // found, the name is set to an empty string.
                        String usernameFriend = UtilsDemo.getJidToUsername(vipsn);
                        String nickFriendInfoManager = FriendInfoManager.getInstance(context).getNicknameByUsername(usernameFriend);
                        if (nickFriendInfoManager != null) {
                        	String nickHandle=UtilsDemo.getCustomLengthUserNameAtSix(nickFriendInfoManager);
                            tv_name_fan.setText(nickHandle);
                        } else {
                            tv_name_fan.setText("");
                        }
                    }

                    tv_city_fan.setText(cityname);
                    tv_sign_fan.setText(vipsign);
                    tv_register_time.setText(regdate);
                    // 设置年龄
                    if (age != null && !age.equals("")) {
                        // An age of null or "" is shown as "0岁" instead of being left blank.
                        tv_age_fan.setText(age + "岁");
                    } else {
                        tv_age_fan.setText("0岁");
                    }
                    //设置性别
                    if ( sex != null &&!sex.equals("") && sex.equals("男") ) {
                        iv_sex_fan.setBackgroundResource(R.drawable.fan_man);
                    } else if( sex != null &&!sex.equals("") && sex.equals("女") ){
                        iv_sex_fan.setBackgroundResource(R.drawable.fan_female);
                    }else if( sex != null &&!sex.equals("") && sex.equals("保密") ){
                        iv_sex_fan.setBackgroundResource(R.drawable.fan_secrect);
                    }else if(sex != null &&!sex.equals("")){
                    	iv_sex_fan.setBackgroundResource(R.drawable.fan_secrect);
                    }

                    // 显示用户头像
                    String photoids=ImageUtil.createImagePath(vipico, Constant.screen_type, true);
                    displayImageXRoundRect(photoids, iv_userhead_fan);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.li_send_msg_fan: // 发消息按钮
                // Both ids must be non-empty, but the session is opened with neteastid only. This
                // means a profile opened through start() with no "jid" extra always takes the
                // toast branch.
                if ((!TextUtils.isEmpty(vipsn)) && (!TextUtils.isEmpty(neteastid)) ) {
                    SessionHelper.startP2PSession(context,neteastid);
                } else {
                    showToast("该用户尚未开通聊天功能！", "error");
                }
                break;
            default:
                break;
        }
    }

    // 获取个人基本信息提交参数
    private RequestParams getPersonalInfoParams(String vipsn) {
        RequestParams params = null;
        if (vipsn != null && !vipsn.equals("")) {
            String vipsnnet = "";
            // 去掉cs/CS
            if (vipsn.contains("cs")) {
                vipsnnet = vipsn.replace("cs", "").trim();
            } else if (vipsn.contains("CS")) {
                vipsnnet = vipsn.replace("CS", "").trim();
            } else {
                vipsnnet = vipsn;
            }
            IAES iaes = new DfsNewAES();
            params = new RequestParams();
            params.add("cmdid", "004");
            params.add("vipsn", vipsnnet);
            params.add("checkcode", "CHECKCODE_PLACEHOLDER");
            // The sign covers the string form of the three parameters added before it. Any
            // parameter added after this line would not be covered by the signature.
            params.add("sign", iaes.encode(params.toString()));
            OALog.e(OALog.getTag(), "--getPersonalInfoURL-->url=https://api.merchant.example/appserver/agentapp.action?vipsn=" + vipsnnet);
        }
        return params;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
