/*
 * Shows the details of one event booking, identified by the intent extra "acsn", and lets the
 * merchant accept it, cancel it with a reason, or open a chat with the member who booked it.
 * onCreate binds the views and posts a signed details request. The response is parsed on the main
 * thread into labels, a state-dependent button row, an image carousel and a per-second
 * closing-time countdown. The carousel advances through a scheduled executor that posts to a
 * Handler, and the countdown runs on a Timer that hops to the UI thread. onDestroy cancels both.
 * Accept and cancel each open a dialog held in the shared dialog field and post their own signed
 * requests.
 */
package com.gl365.android.merchant.home.ui.fashion;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.FashionActivityDetailsEntity;
import com.gl365.android.merchant.nimpag.SessionHelper;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.utils.DateUtilthow;
import com.gl365.android.merchant.utils.DfsNIMAES;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FashionDetailsActivity extends BaseActivity implements OnClickListener{
	
	/**
	 * Listener instances are created once and reused by every dialog built in OkOrderDialog and
	 * UndoOrderDialog.
	 */
	private OkOrderDialogClickListener okListener = new OkOrderDialogClickListener();
	private UndoOrderDialogClickListener undoListener = new UndoOrderDialogClickListener();
	
	private EditText et_inputData;
	
	private TextView tv_okOrder,tv_undoOrder;
	private TextView tv_title,tv_vipalias,tv_viplable,tv_activityFree;
	private TextView tv_sexNv,tv_sexMain;
	private TextView tv_acdate,tv_remain,tv_acclosedate,tv_paytype,tv_aaMoney,tv_acpersoncount,tv_malecount;
	private TextView tv_agentname,tv_onefee,tv_address,tv_acdesc,tv_state,tv_yetApplyNum,tv_nvNum,tv_yetUndo;
	private RelativeLayout rl_sexMan,rl_sexWoman;
	private ImageView iv_vipico;
	private ImageView tv_acpic ;
	private LinearLayout ll_wait_btn;
	private LinearLayout ll_applyNum,ll_applyTime;
	
	
	/**
	 * Remaining time until the closing date, split into days (dd), hours 0-23, minutes and
	 * seconds; set in parse and decremented once per second by changeTime.
	 */
	private int hour,minute,second,dd;  
	private Timer timer;
	private Dialog dialog;
	String reason;

	/**
	 * One entry per carousel image; each entry also holds the ImageView built for it in
	 * addDynamicView, which MyAdapter hands to the ViewPager.
	 */
	private List<FashionActivityDetailsEntity> adImageList = new ArrayList<FashionActivityDetailsEntity>();
	private ViewPager adViewPager;// 广告栏

	private String state;
	private String neteaseid,vipsn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fahion_details);
		
    	initView();
    	PostActivityDetails();
	}
	
	/**
	 * Replaces the field with a fresh list and also returns it. Any missing key makes getString
	 * throw, so the catch keeps only the entries parsed before the bad one.
	 */
	private List<FashionActivityDetailsEntity> parseUrl(JSONArray jsonArray) {
		this.adImageList = new ArrayList<FashionActivityDetailsEntity>();
		try {			

			// parse calls this only when the array is non-empty, so the else branch is not reached
			// from there.
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject res = jsonArray.getJSONObject(i);
					FashionActivityDetailsEntity fashionActivity = new FashionActivityDetailsEntity();				
					fashionActivity.setImg(res.getString("img"));
					fashionActivity.setImgsn(res.getString("imgsn"));
					fashionActivity.setIsmainimg(res.getString("ismainimg"));
					adImageList.add(fashionActivity);
				}
			} else {


				OALog.e(OALog.getTag(), "-->1100000000000000=");
				adImageList.add(null);
			}
		} catch (Exception e) {
			OALog.e(OALog.getTag(), "-->urlList.get(i)111=" + e.getMessage());
			e.printStackTrace();
		}

		return adImageList;
	}
	/** 所有参与位图广告 */
	public void ActivityImage(){
		try {
			// Wires the pager only when images were parsed; the adapter and page listener are set
			// before the dots and auto-scroll that depend on them.
			if (!adImageList.isEmpty()) {
				adViewPager = (ViewPager) findViewById(R.id.vp);
				adViewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
				adViewPager.setOnPageChangeListener(new MyPageChangeListener());

				// 添加动态点
				addDynamicView();
				// 启动广告循环播放
				startAd();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}	
		@Override
		public void onAttachFragment(Fragment fragment) {
			super.onAttachFragment(fragment);
			if (adImageList != null && !adImageList.equals("")) {
				startAd();
			}
		}

		private List<View> dots ;
		private List<View> dotList;
		private View dot0, dot1, dot2, dot3, dot4;

		/** 循环显示的大图广告 */
		
		private void addDynamicView() {
			// Builds one ImageView per image and reveals the matching dot out of the five fixed
			// dot views. dotList ends up holding one dot per image, and its size drives both the
			// adapter count and the scroll modulus.
			try {
				dots = new ArrayList<View>();
				dotList = new ArrayList<View>();
				dot0 = this.findViewById(R.id.v_dot0);
				dot1 = this.findViewById(R.id.v_dot1);
				dot2 = this.findViewById(R.id.v_dot2);
				dot3 = this.findViewById(R.id.v_dot3);
				dot4 = this.findViewById(R.id.v_dot4);

				dots.add(dot0);
				dots.add(dot1);
				dots.add(dot2);
				dots.add(dot3);
				dots.add(dot4);

				for (int i = 0; i < adImageList.size(); i++) {
					ImageView imageView = new ImageView(this);
	                String url = adImageList.get(i).getImg();
					displayFashionActivityImg(url,imageView);

					OALog.e(OALog.getTag(), "URL============="+url);
					OALog.e(OALog.getTag(), "-->urlList.get(i)=" + adImageList.get(i).getImg());
					OALog.e(OALog.getTag(), "-->图片imageView======" + imageView);
					imageView.setScaleType(ScaleType.CENTER_CROP);
					// The view is stored on the entity so that MyAdapter.instantiateItem can add
					// the same instance instead of building a new one.
					adImageList.get(i).setImageView(imageView);

					this.dots.get(i).setVisibility(View.VISIBLE);
					this.dotList.add(this.dots.get(i));
				}
			} catch (Exception e) {
				OALog.e(OALog.getTag(), "-->urlList.get(i)=" + e.getMessage());
				e.printStackTrace();
			}
		}

		// 启动广告循环播放
		private ScheduledExecutorService scheduledExecutorService;
		private int currentItem = 0;
		/**
		 * Created as a field, so it is bound to the main thread's looper; ScrollTask runs on the
		 * executor thread and can only move the pager by sending a message here.
		 */
		@SuppressLint("HandlerLeak")
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				adViewPager.setCurrentItem(currentItem);
			};
		};
		/**
		 * Shuts down any previous executor before creating a new one, so repeated calls (another
		 * parse, onAttachFragment) leave one scroll loop running.
		 */
		private void startAd() {


			if (scheduledExecutorService != null) {
				scheduledExecutorService.shutdownNow();
			}
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			// First tick at once, then every 3 seconds. Each call to startAd replaces the previous
			// executor.
			scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 0, 3, TimeUnit.SECONDS);

		}
		private class ScrollTask implements Runnable {

			@Override
			public void run() {
				synchronized (adViewPager) {
					// Wraps around the image count: with 3 images currentItem goes 0, 1, 2, 0. The
					// first tick runs at once, so the pager moves to item 1 right after starting.
					currentItem = (currentItem + 1) % dotList.size();
					handler.obtainMessage().sendToTarget();
				}
			}

		}

	
	/**
	 * Serves the ImageViews prepared in addDynamicView instead of inflating pages.
	 */
	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Counts dots rather than images; before addDynamicView runs, dotList is null and the
			// pager shows nothing.
			return dotList == null ? 0 : dotList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so an identity check is enough.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// The same ImageView instance is reused every time a page is instantiated; destroyItem
			// removes it from the pager first.
			ImageView iv = adImageList.get(position).getImageView();
			((ViewPager) container).addView(iv);
			iv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				    
				}
			});

			// 返回一个和该View相关的对象
			return iv;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}

	private class MyPageChangeListener implements OnPageChangeListener {

		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageSelected(int position) {
			// Writing the shared index here lets auto-scroll continue from a page the user swiped
			// to. The dot highlight moves from the previously selected index to the new one.
			currentItem = position;
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Stops the countdown and carousel threads so that neither posts updates to this activity
		// after it is destroyed.
		if (timer != null) {
			timer.cancel();
		}
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdownNow();
		}
		super.onDestroy();
	}
	
	/**
	 * Only the chat, accept, cancel and back views get click handlers; all other views are filled
	 * later by parse.
	 */
	private void initView(){
		tv_undoOrder = (TextView)findViewById(R.id.tv_undo_order);
		tv_okOrder = (TextView)findViewById(R.id.tv_ok_order);
		tv_okOrder.setOnClickListener(this);
		tv_undoOrder.setOnClickListener(this);
		
		tv_state = (TextView)findViewById(R.id.tv_state);
		tv_title = (TextView)findViewById(R.id.tv_activity_introduce);
		iv_vipico = (ImageView) findViewById(R.id.iv_fashion_head_image);
		tv_vipalias = (TextView)findViewById(R.id.tv_fashion_name);
		tv_viplable = (TextView)findViewById(R.id.tv_viplable);
		
		tv_sexMain= (TextView)findViewById(R.id.tv_sex_man);
		tv_sexNv= (TextView)findViewById(R.id.tv_sex_woman);
		
		rl_sexMan= (RelativeLayout)findViewById(R.id.rl_sex_man);
		rl_sexWoman= (RelativeLayout)findViewById(R.id.rl_sex_woman);
		
		tv_acdate = (TextView)findViewById(R.id.tv_activity_time);
		tv_remain= (TextView)findViewById(R.id.tv_remain);
		tv_acclosedate = (TextView)findViewById(R.id.tv_remain_time);
		tv_paytype = (TextView)findViewById(R.id.tv_activity_way_statr);
		tv_onefee = (TextView)findViewById(R.id.tv_activity_money);
		tv_acpersoncount = (TextView)findViewById(R.id.tv_activity_limit_num);
		tv_malecount = (TextView)findViewById(R.id.tv_malecount);
		tv_yetApplyNum = (TextView)findViewById(R.id.tv_yet_apply_num);
		tv_nvNum = (TextView)findViewById(R.id.tv_nv_num);
		ll_applyNum = (LinearLayout)findViewById(R.id.ll_apply_num);		
		tv_acpic = (ImageView) findViewById(R.id.iv_activity_place_image);
		tv_agentname = (TextView)findViewById(R.id.tv_activity_name);
		tv_address = (TextView)findViewById(R.id.tv_address);				
		tv_acdesc = (TextView)findViewById(R.id.tv_acdesc);
		ll_wait_btn= (LinearLayout)findViewById(R.id.ll_item_10);
		tv_aaMoney= (TextView)findViewById(R.id.tv_aa_money);
		tv_activityFree= (TextView)findViewById(R.id.tv_activity_free);
		ll_applyTime= (LinearLayout)findViewById(R.id.ll_apply_time);
		tv_yetUndo= (TextView)findViewById(R.id.tv_yet_undo);
		
		ImageView iv_vipsn_chat = (ImageView)findViewById(R.id.iv_vipsn_chat);
		iv_vipsn_chat.setOnClickListener(this);
		// 返回
        RelativeLayout rl_return = (RelativeLayout) findViewById(R.id.rl_fashion_details_return);
        rl_return.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_vipsn_chat:
			// In state "8" the chat icon does nothing. Otherwise it needs vipsn, which parse sets
			// from the details response, so a tap before that response arrives only shows an error
			// toast.
			if (!"8".equals(state)) {
				if(vipsn==null||vipsn.equals("")){
					showToast("获取信息失败,请稍后再试...","error");
					break;
				}
				getFanNIMid(vipsn);
			}
			
			break;
		case R.id.tv_undo_order:
			UndoOrderDialog();
			break;
			
		case R.id.tv_ok_order:
			OkOrderDialog();
			break;

		default:
			break;
		}
		
	}

	/**
	 * Looks up the member's chat id by vipsn and, once the response arrives, opens a peer session
	 * with it. The request is asynchronous, so the returned value is the field as it was before
	 * this call's response.
	 */
	private String getFanNIMid(String vipsn){
		RequestParams params = getFanNIMRequestParams(vipsn);
		if(params==null){
			return null;
		}
		AsyncHttpClient client = getAsysHttpClientInstance();
		client.setResponseTimeout(20 * 1000);
		OALog.e(OALog.getTag(), "--doRegisterNIM--url=------------------https://api.merchant.example/neteaseim/getfansid.action?" + params);
		// Posts the signed vipsn with a 20 second response timeout; the success callback runs on
		// the main thread, so it can show toasts and start the session directly.
		client.post("https://api.merchant.example/neteaseim/getfansid.action?", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					if (statusCode == 200) {
						// Sets neteaseid from the body first; the emptiness check right after
						// decides between opening the chat and telling the user chat is
						// unavailable.
						onRegisterNimSuccess(responseBody);
						if(!TextUtils.isEmpty(neteaseid)){
							SessionHelper.startP2PSession(context,  neteaseid);
						}else{
							showToast("该用户尚未开通聊天服务!","error");
						}
						
						OALog.e(OALog.getTag(), "---doRegisterNIM=------------------");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("获取信息失败,请稍后再试...", "error");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				showToast("注册云信失败--code=" + statusCode,"");
				neteaseid = null;
			}

		});
		
		
		return neteaseid;
	}
	/**
	 * Result 0 stores the id from the "neteastid" key; 1 and -1 clear it. Other codes leave the
	 * previous value, and a missing key throws JSONException to the caller.
	 */
	private void onRegisterNimSuccess(byte[] responseBody) throws JSONException 
	{
		String jsonString = new String(responseBody);
		JSONObject obj = new JSONObject(jsonString);
		String descript = obj.getString("descript");
		int result = obj.getInt("result");
		OALog.e(OALog.getTag(), "----------注册云信的------------result=" + result + "--descript" + descript);
		if (result == 0)
		{// 成功
			neteaseid=obj.getString("neteastid");
		}else if(result == 1)
		{
			neteaseid = null;
		}
		else if(result == -1)
		{// 失败
			neteaseid = null;
		}
		
	}
	/**
	 * Returns null for an empty vipsn, which makes getFanNIMid stop before any request is sent.
	 */
	private RequestParams getFanNIMRequestParams(String vipsn){
		RequestParams params = null;
		if (!TextUtils.isEmpty(vipsn)) {
			IAES iaes = new DfsNIMAES();	
			params = new RequestParams();

			params.add("vipsn", vipsn);

			// The signature is computed over params while they still hold only vipsn; "sign" is
			// added afterwards, so it is not part of the signed text.
			String sign = iaes.encode(params.toString());
			OALog.e(OALog.getTag(), "--params.toString()=" + params.toString());
			params.add("sign", sign);
		}
		return params;
		
	}
	
	/** 拼接参与活动详情URL */
	
	private String UrlActivityDetails(){

		IAES iaes = new DfsNewAES();
		
		String agentsn = MerchantSession.getSession().getCurrentMerchantEntry().getAgentSn();
		String acsn =getIntent().getStringExtra("acsn");
		OALog.e(OALog.getTag(),"状态码====="+ acsn);
		
		// The signed text is the same query as the URL below minus the trailing sign parameter.
		// agentsn comes from the current merchant session and acsn from the intent, and neither is
		// URL-encoded.
		String signStr = "cmdid=136&checkcode=CHECKCODE_PLACEHOLDER&agentsn=" + agentsn + "&acsn=" + acsn;		
		String sign = iaes.encode(signStr);
		
		String url = "https://api.merchant.example/appserver/agentapp.action?"+"cmdid=136&checkcode=CHECKCODE_PLACEHOLDER&agentsn=" + agentsn + "&acsn=" + acsn + "&sign=" +sign;
		OALog.e(OALog.getTag(), "活动详情Url=======" + url);
		return url;
	}
	/* 获取参与活动详情 */
	
	private void PostActivityDetails(){
		
		// Called from onCreate and again after a successful cancel; each call re-runs parse, which
		// rebuilds the carousel and restarts the countdown.
		String url = UrlActivityDetails();

		AsyncHttpClient client = getAsysHttpClientInstance();
		client.post(url,new AsyncHttpResponseHandler() {			
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Non-200 responses and failures leave the screen as initialised.
				if (statusCode == 200) {
					parse(responseBody);
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				
				
			}
		});
	}

	/** 解析 */
	private void parse(byte[] responseBody){
		// Any missing key makes getString throw, and the catch skips every view update after that
		// key. vipsn and state are assigned on the way, so they can be set even when a later key
		// is missing.
		try {

			String jsonString = new String(responseBody);
			
			JSONObject obj = new JSONObject(jsonString);
			obj.getString("result");
			obj.getString("descript");
			obj.getString("acsn");
			vipsn = obj.getString("vipsn");
			String vipico= obj.getString("vipico");
			String vipalias= obj.getString("vipalias");
			String viplable= obj.getString("vipsign");
			String acpic= obj.getString("agentpic");
			String sex= obj.getString("sex");
			String age= obj.getString("age");
			String title= obj.getString("title");
			state= obj.getString("state");
			String statename = obj.getString("statename");
			String paytype = obj.getString("paytype");
			 String onefee = obj.getString("onefee");
			 String acpersoncount = obj.getString("acivenum");
			 String malecount = obj.getString("boynum");
			 String girlcount = obj.getString("appgirlnum");
			 String boycount = obj.getString("appboynum");
			 obj.getString("paynum");
			 String agentname = obj.getString("agentname");
			 String acdesc = obj.getString("acdesc");
			 String address = obj.getString("address");
			 String acdate = obj.getString("acdate");
			 String acclosedate = obj.getString("acclosedate");
			 obj.getString("salerate");
			 obj.getString("reason");
			 String appnum = obj.getString("appnum");
			 obj.getString("list");
			 
			 
			 // The carousel is rebuilt only when the response has images; an empty list leaves any
			 // earlier carousel in place.
			 JSONArray arrlist = obj.getJSONArray("list");
			 if (arrlist.length() > 0) {
					adImageList = parseUrl(arrlist);
                    addDynamicView();
                    ActivityImage();
			  }

			 //******************设置状态*********************
			 
			 if(state.equals("0")){
				 	// State "0" shows both the accept and cancel buttons. States 3 and 4 and
				 	// states 5 and 7 each show a single status label with their own text, and
				 	// state 3 also shows the time row. Any other state leaves the button row
				 	// hidden.
				 	ll_wait_btn.setVisibility(View.VISIBLE);
				 	tv_undoOrder.setVisibility(View.VISIBLE);
					tv_okOrder.setVisibility(View.VISIBLE);
			 }
			 if(state.equals("3")){
				 	ll_applyTime.setVisibility(View.VISIBLE);
				 	ll_wait_btn.setVisibility(View.VISIBLE);
				 	tv_yetUndo.setVisibility(View.VISIBLE);
				 	tv_yetUndo.setText("已接单");
			 }
			 if(state.equals("4")){
				 	ll_wait_btn.setVisibility(View.VISIBLE);
				 	tv_yetUndo.setVisibility(View.VISIBLE);
				 	tv_yetUndo.setText("已接单");
			 }
			 if(state.equals("5")){
				 	ll_wait_btn.setVisibility(View.VISIBLE);
				 	tv_yetUndo.setVisibility(View.VISIBLE);
				 	tv_yetUndo.setText("已验销");
			 }
			 if(state.equals("7")){
				 	ll_wait_btn.setVisibility(View.VISIBLE);
				 	tv_yetUndo.setVisibility(View.VISIBLE);
				 	tv_yetUndo.setText("已验销");
			 }
			 
			
			
			tv_state.setText(statename);
			//标题
			tv_title.setText(title);
			//头像
			displayImage(vipico, iv_vipico);
			//名字
			tv_vipalias.setText(vipalias);
			//签名
			tv_viplable.setText(viplable);
			
			// Only "0" takes the first branch; any other value, empty included, shows the age in
			// the male row and hides the female row.
			if(sex.equals("0")){
				// 女
				tv_sexNv.setText(age);
				rl_sexMan.setVisibility(View.GONE);
			}else {
				//男
				tv_sexMain.setText(age);
				rl_sexWoman.setVisibility(View.GONE);
			}
			
			//活动时间
			String actime = DateUtilthow.formatXmppTime(acdate, "yyyy-MM-dd HH:mm");
			// tv_remain is shown here and hidden again below if the closing time has already
			// passed.
			tv_acdate.setText(actime);
			tv_remain.setVisibility(View.VISIBLE);
			
			// 倒计时
			
			Calendar.getInstance();  
			String time  =acclosedate;
			SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm");
			
			// The close date goes through the same formatter as the event date and is parsed back
			// to epoch milliseconds, so its precision is whole minutes.
			long t=df.parse(DateUtilthow.formatXmppTime(time, "yyyy-MM-dd HH:mm")).getTime();
			
			long current = System.currentTimeMillis();
			if(t>current)
			{
				// Example: 90061 seconds left gives hour 25, then dd 1 and hour 1, minute 61/60 =
				// 1 and second 1, so the label shows 1 day 01:01:01.
				int seconds = (int) ((t-current)/ 1000);  
	              
	            hour = seconds / 3600;  
	            dd = hour/24;
	            hour = hour%24;
	            minute = (seconds % 3600) / 60;  
	            second = (seconds % 3600) % 60;  
	            
	            // Cancelling the old timer first keeps a reload from leaving two timers
	            // decrementing the same fields.
	            if (timer != null) { 
	                timer.cancel(); 
	                timer = null; 
	            } 
	            // Ticks run on the Timer thread; runOnUiThread moves both the label update and the
	            // decrement to the main thread, so the time fields change on one thread only.
	            timer = new Timer(); 
	            timer.schedule(new TimerTask(){ 
	  
	                @Override 
	                public void run() { 
	                      
	                    runOnUiThread(new Runnable() { 
	                        @Override 
	                        public void run() { 
	                          String content; 
	                           // The label is written before changeTime runs, so the first tick at
	                           // delay 0 shows the full remaining time.
	                           if (dd == 0) { 
	                                 content = String.format("%02d:%02d:%02d", hour,minute,second); 
	                            } else { 
	                                 content = String.format("%d天%02d:%02d:%02d", dd,hour,minute,second); 
	                            } 
	                           tv_acclosedate.setText(content);
	                           changeTime();
	                        } 
	                    });   
	                } 
	                 
	            }, 0,1000); 
	            
			}
            else {
                // A closing time that is not in the future starts no timer and shows the closed
                // message instead.
                tv_remain.setVisibility(View.GONE);
                tv_acclosedate.setText("报名时间已截止");
			}
                   
			 
			

			//费用
			tv_onefee.setText(onefee);
			
			// AA
			if(paytype.equals("1")){
				// paytype 1 and 3 show the total applicant count; 2 shows male and female counts
				// and the male limit. Type 3 hides the fee and shows the free label. Any other
				// value leaves these views as laid out.
				tv_paytype.setText("AA制");
				tv_aaMoney.setText("元/人");
				tv_acpersoncount.setText("限报"+ acpersoncount+ "人");
				ll_applyNum.setVisibility(View.VISIBLE);
				tv_yetApplyNum.setText("已报"+ appnum+ "人");
				tv_malecount.setVisibility(View.VISIBLE);
			 // AB
			}	else if(paytype.equals("2")){
			 	tv_paytype.setText("男A女免");
			 	tv_aaMoney.setText("元/男");
				tv_acpersoncount.setText("限报"+ acpersoncount + "人");
				tv_malecount.setVisibility(View.VISIBLE);
				ll_applyNum.setVisibility(View.VISIBLE);
				tv_malecount.setText("(限定男生"+malecount+"人)");
				tv_yetApplyNum.setText("已报" + boycount + "男");
				tv_nvNum.setText("/"+ girlcount+ "女");
			 //免费 
			}else if (paytype.equals("3")){
				tv_paytype.setText("达人请客");
				tv_aaMoney.setVisibility(View.GONE);
				tv_onefee.setVisibility(View.GONE);
				tv_activityFree.setVisibility(View.VISIBLE);
				ll_applyNum.setVisibility(View.GONE);
				tv_acpersoncount.setText("限报" + acpersoncount + "人");
				tv_yetApplyNum.setText("已报" + appnum + "人");
				ll_applyNum.setVisibility(View.VISIBLE);
				
			}
			
			
			// 活动照片
			displayFashionMainImg(acpic, tv_acpic);
			// 达人昵称
			tv_agentname.setText(agentname);
			//活动地址
			tv_address.setText(address);
			//活动描述
			tv_acdesc.setText(acdesc);
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/** 活动接单dialog按钮 */
	private class OkOrderDialogClickListener implements View.OnClickListener {
		/**
		 * Only the confirm button sends the accept request; both buttons close the dialog held in
		 * the shared dialog field.
		 */
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.undo_btn:

					dialog.dismiss();
					break;

				case R.id.ok_btn:
					PostWaitOrderBtn();
					dialog.dismiss();
					break;
				default:
					break;
			}

		}
	}

	/** 活动取消Dilog按钮监听 */
	private class UndoOrderDialogClickListener implements View.OnClickListener {
		public void onClick(View v) {
			// The reason is read on every click, including Cancel, and stays in the field for
			// UrlUndoOrder to use.
			reason = et_inputData.getText().toString().trim();
			switch (v.getId()) {
				case R.id.undo_btn:

					dialog.dismiss();
					break;

				case R.id.ok_btn:
					// The dialog closes whether or not a reason was entered; with an empty reason
					// nothing is sent and only a toast appears.
					if (reason != null && !"".equals(reason)) {
						PostUndoOrder();
					} else {
						ToastUtils.showShortToast(FashionDetailsActivity.this.getApplication(), "未输入原因", "1", "error");
					}
					dialog.dismiss();

					break;
				default:
					break;
			}

		}
	}
	
	/** 弹出接单Dialog */
	private void OkOrderDialog() {
		
		// Each call replaces the shared dialog field, so the listeners always dismiss the most
		// recently shown dialog.
		dialog = new Dialog(this,R.style.MyDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		View view = LayoutInflater.from(getApplication()).inflate(R.layout.dialog_fashion_ok_order, null);
		dialog.setContentView(view);

		View ok_Btn = (TextView)dialog.findViewById(R.id.ok_btn);
		View undo_Btn = (TextView)dialog.findViewById(R.id.undo_btn);
		ok_Btn.setOnClickListener(okListener);
		undo_Btn.setOnClickListener(okListener);
		
		dialog.show();
	}
	
	/** 弹出取消Dialog */
	private void UndoOrderDialog() {
		
		dialog = new Dialog(this,R.style.MyDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_fashion_undo_order);
		
		Button ok_Btn = (Button)dialog.findViewById(R.id.ok_btn);
		Button undo_Btn = (Button)dialog.findViewById(R.id.undo_btn);
		
		// et_inputData belongs to this dialog instance and is replaced each time the dialog is
		// opened.
		et_inputData = (EditText)dialog.findViewById(R.id.data_et);
		ok_Btn.setOnClickListener(undoListener);
		undo_Btn.setOnClickListener(undoListener);
		
		dialog.show();
	}
	
	/** 拼接等待接单按钮的Url */	
	private String UrlWaitOrderBtn(){
		IAES iaes = new DfsNewAES();
		String acsn =getIntent().getStringExtra("acsn");
		String agentsn = MerchantSession.getSession().getCurrentMerchantEntry().getAgentSn();
		String userid = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
		String state = "1";
		
		// State "1" asks to accept the booking. The signed text is the same query as the URL minus
		// the trailing sign parameter.
		String signStr = "cmdid=128&checkcode=CHECKCODE_PLACEHOLDER&acsn=" + acsn + "&agentsn=" + agentsn + "&userid=" + userid + "&state=" + state;
		OALog.e(OALog.getTag(), "活动编号===" +acsn);
		String sign = iaes.encode(signStr);
		
		String url = "https://api.merchant.example/appserver/agentapp.action?"+"cmdid=128&checkcode=CHECKCODE_PLACEHOLDER&acsn="+acsn+
				"&agentsn=" + agentsn + "&userid=" + userid + "&state=" + state + "&sign=" +sign;
		
		OALog.e(OALog.getTag(), "接单url===" + url);	
				
	  return url;			
	}
	/** 等待接单按钮 */
	private void PostWaitOrderBtn(){
		String url = UrlWaitOrderBtn();
		// Uses a fresh client rather than getAsysHttpClientInstance. Result "0" shows a success
		// toast, 1 and -1 show the server's descript, and other results or non-200 responses show
		// nothing.
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					try {
						String jsonString = new String(responseBody);
						JSONObject obj = new JSONObject(jsonString);
						String result = obj.getString("result");
						String descript = obj.getString("descript");
						if(result.equals("0")){
							
							Toast.makeText(FashionDetailsActivity.this.getApplication(), "接单成功", Toast.LENGTH_SHORT).show();
						}else if(result.equals("1")||result.equals("-1")){
							Toast.makeText(FashionDetailsActivity.this.getApplication(), descript, Toast.LENGTH_SHORT).show();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				
			}
		});
		
		
	}
	/** 等待取消按钮 */
	private String UrlUndoOrder() {
		IAES iaes = new DfsNewAES();
		String acsn = getIntent().getStringExtra("acsn");
		String agentsn = MerchantSession.getSession().getCurrentMerchantEntry().getAgentSn();
		String userid = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
		String state = "2";

		String signStr = null;
		// State "2" asks to cancel. The reason goes into the signed text as typed, while the URL
		// below carries it through Uri.encode.
		if (reason != null && !"".equals(reason)) {
			signStr = "cmdid=128&checkcode=CHECKCODE_PLACEHOLDER&acsn=" + acsn + "&agentsn=" + agentsn + "&userid=" + userid + "&state=" + state + "&reason=" + reason;
		}else {
			ToastUtils.showShortToast(getApplication(),"未输入原因","1","error");
		}
		OALog.e(OALog.getTag(), "活动编号===" + acsn);
		String sign = iaes.encode(signStr);

		String url = "https://api.merchant.example/appserver/agentapp.action?" + "cmdid=128&checkcode=CHECKCODE_PLACEHOLDER&acsn="+ acsn + "&agentsn=" + agentsn + "&userid=" + userid + "&state=" + state + "&reason=" + Uri.encode(reason) + "&sign=" + sign;

		OALog.e(OALog.getTag(), "接单url===" + url);

		return url;
	}
	
	private void PostUndoOrder(){
		String url = UrlUndoOrder();
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					try {
						String jsonString = new String(responseBody);
						JSONObject obj = new JSONObject(jsonString);
						String result = obj.getString("result");
						String descript = obj.getString("descript");
						
						// On success the status text and button row are reset at once, and the
						// details are fetched again so the screen reflects the server's new state.
						if(result.equals("0")){
							Toast.makeText(FashionDetailsActivity.this.getApplication(), "取消成功", Toast.LENGTH_SHORT).show();
							tv_state.setText("未接单");
							ll_wait_btn.setVisibility(View.GONE);
							
							PostActivityDetails();
							
						}else if(result.equals("1")||result.equals("-1")){
							Toast.makeText(FashionDetailsActivity.this.getApplication(), descript, Toast.LENGTH_SHORT).show();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				
			}
		});
	}
	/** 倒计时 */
	
		private void changeTime(){
		    // Borrows down through the units: for example, 1 day 00:00:00 becomes 0 days 23:59:59
		    // and 01:00:00 becomes 00:59:59. When everything reaches zero the timer is cancelled,
		    // and the label keeps showing 00:00:00.
		    if (second == 0) { 
	                     
	                   if (minute == 0) { 
	                       if (hour == 0) { 
	                                        
	                           if (dd == 0) { 
	                               timer.cancel(); 
	                           } else { 
	                                        hour = 23; 
	                                        dd--; 
	                                       minute = 59; 
	                                       second = 59; 
	                            } 
	                        } else { 
	                                   minute = 59; 
	                                  hour--; 
	                                   second = 59; 
	                       } 
	                     } else { 
	                                second = 59; 
	                                minute--; 
	                   } 
	               } else { 
	                         second--; 
	              } 
	} 

}
