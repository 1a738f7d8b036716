/*
 * Screen where the user types one message and sends it to the fan ids passed in the intent.
 * Clicking send shows a loading dialog, arms a six-second timeout and posts the signed message.
 * The result arrives in the HTTP callback, as an EventBus event handled in onEventMainThread, or
 * both. Every UI change goes through mHandler messages, whose codes mix this class's constants
 * with Constant's BATCH_TO_ codes. Only the EventBus path sets isIqBack, which is what keeps the
 * timeout from reporting.
 */
package com.gl365.android.merchant.ui.im;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.constant.Constant;
import com.gl365.android.merchant.entity.EventHandle;
import com.gl365.android.merchant.task.BatchMsgSaveTask;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.utils.ProgressDialogUtils;
import com.gl365.android.merchant.utils.SPUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 群发界面;
 */
public class BatchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These codes share mHandler with Constant's BATCH_TO_ codes (15 to 19 and 40), so a new code
     * must not reuse any of them.
     */
    protected static final int HANDLE_TIME_OUT = 202;//超时开始
    /**
     * The timer sends this; the handler toasts only if the loading dialog is still showing.
     */
    protected static final int BATCH_TO_SHOW_NETWORK_TIME_OUT = 203;//网络超时
    /**
     * The handler shows a connection-error toast and hides the dialog for this code.
     */
    protected static final int BATCH_TO_CONNECTION_ERROR = 204;//连接异常
	private EditText et_content;
    private String sendMsg;
    private String userid;
    /**
     * Replaced in getIntentData by the "list" extra, which is null when the extra is absent;
     * onClick and onEventMainThread both check for null and empty.
     */
    private List<String> list = new ArrayList<String>();
    private Dialog dialog;
    /**
     * Any of the three EventBus results sets this to true and nothing here sets it back, so once a
     * result has arrived, later timers from this activity never report a timeout.
     */
    private boolean isIqBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A setup exception is only printed, and the activity stays open with whatever was
        // initialised before it.
        try {
            setContentView(R.layout.activity_batch);
            userid = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
            // Registered here and unregistered in onDestroy; results reach onEventMainThread while
            // registered.
            EventBus.getDefault().register(this);
            getIntentData();
            initView();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 接受粉丝id
     */
    private void getIntentData() {
        list = getIntent().getStringArrayListExtra("list");
        OALog.e(OALog.getTag(), "list=" + list);
    }

    /**
     * 初始化控件及 监听
     */
	@SuppressWarnings("deprecation")
	private void initView() {
		TextView top_bar_title = (TextView) findViewById(R.id.top_bar_title);//顶栏标题
		top_bar_title.setText(context.getResources().getString(R.string.batch_title_batch));
		TextView tv_stock_hint = (TextView) findViewById(R.id.tv_stock_hint);//顶栏右侧
		tv_stock_hint.setText(context.getResources().getString(R.string.batch_send));
		ImageView iv_stock_hint = (ImageView) findViewById(R.id.iv_stock_hint);//顶栏右侧的图标
		iv_stock_hint.setVisibility(View.GONE);
		LinearLayout li_stock_hint = (LinearLayout) findViewById(R.id.li_stock_hint);

        //点击监听
		li_stock_hint.setOnClickListener(this);
		LinearLayout li_stock_back = (LinearLayout) findViewById(R.id.li_stock_back);//返回
		li_stock_back.setOnClickListener(this);
		LinearLayout li_pl_sends = (LinearLayout) findViewById(R.id.li_pl_sends);
		li_pl_sends.setVisibility(View.INVISIBLE);
		et_content = (EditText) findViewById(R.id.et_content);
        // Created once and reused for every send; handler cases still check for null because
        // onCreate can fail before this line.
        dialog = ProgressDialogUtils.createLoadingDialog(context, context.getResources().getString(R.string.batch_sending), false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.li_stock_back:
			finish();
			break;
		case R.id.li_stock_hint:     //群发
            OALog.e(OALog.getTag(),"-----------li_pl_sends.setOnClickListener--------" );
            // Kept in a field because the EventBus success path later saves it together with list.
            String msg = et_content.getText().toString();
            sendMsg = msg;
            // Empty text shows the input hint; non-empty text with no fan ids sends
            // BATCH_TO_SHOW_TOAST instead of posting.
            if(msg!= null && !TextUtils.isEmpty(msg)){
                if(list!= null && !list.isEmpty()){
                    doBatchMsgByHttp();
                }else {
                    mHandler.sendEmptyMessage(Constant.BATCH_TO_SHOW_TOAST);
                }
            }else {
                showToast(context.getResources().getString(R.string.input_null_hint),"error");
            }
			break;
		default:
			break;
		}
	}

    /**
     * 群发消息到服务器
     */
    private void doBatchMsgByHttp() {
        // Both steps are queued on mHandler, so the dialog appears and the timer starts on the
        // main thread after this click handler returns.
        mHandler.sendEmptyMessage(Constant.BATCH_TO_DIALOG_SHOW);
        mHandler.sendEmptyMessage(HANDLE_TIME_OUT);
        // params is null when the session lacks a user id or agent sn, and the post is still made.
        RequestParams params = getBatchMsgRequestParams(sendMsg);
        AsyncHttpClient client = getAsysHttpClientInstance();
        client.post("https://app.example/appserver/agentapp.action?",params,new AsyncHttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
                if(statusCode==200){
                    try{
                        String jsonString = new String(responseBody);
                        JSONObject obj = new JSONObject(jsonString);
                        String result =  obj.getString("result");
                        String descript =  obj.getString("descript");
                        OALog.e(OALog.getTag(),"-----云信群发成功返回---obj="+obj.toString());
                        // Result "0" with descript containing the post_descript text finishes the
                        // screen; "1" or "-1" hide the dialog, clear the input and toast descript.
                        // Any other result leaves the dialog up until the timeout or an EventBus
                        // event.
                        if (result.equals("0") && descript.contains(context.getResources().getString(R.string.post_descript))) {
                            /** 提交成功操作 */
                           mHandler.sendEmptyMessage(Constant.BATCH_TO_FINISH_THIS);
                        } else if (result.equals("1")) {//失败
                            /** 提交失败的操作 */
                            setProgressDialogDismissAndShowToast(descript);
                        } else if (result.equals("-1")) {//失败
                            /** 提交异常的操作 */
                            setProgressDialogDismissAndShowToast(descript);
                        }

                    }catch (Exception e){
                      e.printStackTrace();
                      // A body that fails to parse is reported the same way as a failed send.
                      mHandler.sendEmptyMessage(Constant.BATCH_TO_SHOW_NETWORK_ERROR);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                 // A transport failure shows the send-failed toast and hides the dialog.
                 mHandler.sendEmptyMessage(Constant.BATCH_TO_SHOW_NETWORK_ERROR);
                OALog.e(OALog.getTag(),"-----云信群发失败----onevent-----------------------------byte="+String.valueOf(responseBody)+"header="+String.valueOf(headers));
            }

        });
    }

    /**
     * Clears the input after a rejected send, so the message has to be typed again.
     */
    private void setProgressDialogDismissAndShowToast(String descript) {
        if(dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
        if (et_content != null) {
            et_content.setText("");
        }
        showToast(descript,"error");
    }

    /**
     * 群发消息列表请求参数
     * @param sendMsg
     * @return
     */
    private RequestParams getBatchMsgRequestParams(String sendMsg) {
        // Stays null when the message is empty or the session has no user id or agent sn.
        RequestParams params = null;
        if(!TextUtils.isEmpty(sendMsg)){
           String userid = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
           String agentsn = MerchantSession.getSession().getCurrentMerchantEntry().getAgentSn();
           if(!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(agentsn)){
            IAES iaes = new DfsNewAES();
            params = new RequestParams();
            params.add("cmdid", "050");
            params.add("checkcode", "CHECKCODE_PLACEHOLDER");
            params.add("agentsn", agentsn);
            params.add("userid", userid);
            params.add("msg",sendMsg);
            // The sign is encoded from the params taken before "sign" is added, covering cmdid,
            // checkcode, agentsn, userid and msg in that order.
            params.add("sign", iaes.encode(params.toString()));
            }
        }
        return  params;
    }


    /**
     * EventBus给群发响应
     * @param event 群发结果
     */
    public void onEventMainThread(EventHandle event){
        if("event_bus_batch_success_glmerchant".equals(event.getMsg())){
                // On success, list and sendMsg are saved through BatchMsgSaveTask and the screen
                // finishes; if either is missing, the dialog is only hidden and the screen stays.
                if(sendMsg!= null && list!= null && !list.isEmpty()){
                        //群发消息成功,保存最后一条信息和时间;
                        BatchMsgSaveTask saveTask = new BatchMsgSaveTask(this,list,sendMsg);
                        saveTask.execute();
                        mHandler.sendEmptyMessage(Constant.BATCH_TO_FINISH_THIS);
                        OALog.e(OALog.getTag(),"-----群发成功----onevent-----event.getMsg()="+event.getMsg()+
                               "---list="+list.size()+"--sendMsg="+sendMsg);
                }else{
                        mHandler.sendEmptyMessage(Constant.BATCH_TO_DIALOG_CANCLE);
                        OALog.e(OALog.getTag(),"-----群发成功----onevent---------保存信息失败--------");
                }
            isIqBack = true;
         }else if("event_bus_batch_fail_glmerchant".equals(event.getMsg())){//群发失败
                isIqBack = true;
                mHandler.sendEmptyMessage(Constant.BATCH_TO_SHOW_NETWORK_ERROR);//群发失败
                OALog.e(OALog.getTag(),"-----群发失败----onevent-----event.getMsg()="+event.getMsg());
         }else if("event_bus_batch_all_glmerchant".equals(event.getMsg())){//当天已群发过
            // The server reports that today's single batch send has already been used.
            showToast("当天只能群发一次!", "error");
            isIqBack = true;
            mHandler.sendEmptyMessage(Constant.BATCH_TO_DIALOG_CANCLE);//隐藏提示框
        }
    }

	
	// 消息接收;
	public  Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
            case HANDLE_TIME_OUT:
                // Each send starts its own Timer. After 6000 ms it posts the timeout code unless
                // an EventBus result has already set isIqBack.
                Timer timer = new Timer();
                TimerTask task = new TimerTask() {

                    @Override
                    public void run() {
                        if(!isIqBack && mHandler != null){
                            mHandler.sendEmptyMessage(BATCH_TO_SHOW_NETWORK_TIME_OUT);
                        }
                    }
                };
                timer.schedule(task, 6000L);//6秒超时
                break;
            // A timeout that arrives after some response has already dismissed the dialog stays
            // silent.
            case BATCH_TO_SHOW_NETWORK_TIME_OUT:
                if(dialog!= null && dialog.isShowing()){
                  showToast("发送超时,请重试!","error");
                  dialog.dismiss();
                }
                break;
            case BATCH_TO_CONNECTION_ERROR:
                showToast("连接异常,请稍后再试!","error");
                if(dialog!= null && dialog.isShowing()){
                    dialog.dismiss();
                }
                break;
                case Constant.BATCH_TO_DIALOG_CANCLE:   //隐藏提示框
                    if(dialog!=null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    break;
				case Constant.BATCH_TO_DIALOG_SHOW:   //显示提示
                    if(dialog!= null ){
                       dialog.show();
                    }
				    break;
	            // Shows the success toast and hides the dialog before the activity closes.
	            case Constant.BATCH_TO_FINISH_THIS:// 发送成功
                      showToast(context.getResources().getString(R.string.batch_send_success),"");
                    if(dialog!= null && dialog.isShowing()){
                        dialog.dismiss();
                    }
	                finish();
			        break;
		        case Constant.BATCH_TO_SHOW_NETWORK_ERROR:// 发送失败
                    showToast(context.getResources().getString(R.string.batch_send_fail),"error");
                    if(dialog!= null && dialog.isShowing()){
                        dialog.dismiss();
                    }
			   break;
		        case Constant.BATCH_TO_SHOW_TOAST:   //当前焦点列表没有粉丝--为空
                    showToast("当前粉丝列表为空!","error");
			        break;
                // Clears the input, stores the current time in milliseconds under "batch"+userid
                // in the "batch_activity" prefs file, then hides the keyboard via closeInput.
                case Constant.BATCH_TO_CLEAR_VIEW_AND_SAVE_COUNT:// 发送成功(一条最后一次信息及时间) 时间份保存
                    et_content.setText(""); // 清空数据
                    SPUtils.put(context, "batch"+userid,System.currentTimeMillis(),"batch_activity");
                    closeInput();
                    break;

			}
		}

	};

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops new events from arriving during teardown; a failing dismiss is
        // printed so that super.onDestroy still runs.
        EventBus.getDefault().unregister(this);
        try{
            if(dialog!=null && dialog.isShowing()){
                dialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
