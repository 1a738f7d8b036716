/*
 * Drives the merchant home screen: a role-based grid menu, the merchant's name, logo and follower
 * count, an auto-scrolling ad carousel, and shortcuts that open other activities. onCreateView
 * reads the fragment arguments, parses the ad JSON into adImageList and builds the views.
 * onActivityCreated then wires the ViewPager and its dot indicators and starts a scheduler. On a
 * worker thread, ScrollTask advances currentItem and posts to handler, which moves the pager on
 * the main thread. PostWaitOrder fills recaccount and begaccount asynchronously for the activity
 * launch. A chat custom-notification observer and EventBus network events update the follower
 * count and the offline overlay until onDestroy unregisters both.
 */
package com.gl365.android.merchant.home.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.adapter.MainPageAdapter;
import com.gl365.android.merchant.entity.Abbreviation;
import com.gl365.android.merchant.entity.AdImage;
import com.gl365.android.merchant.entity.EventHandle;
import com.gl365.android.merchant.entity.MainPageItem;
import com.gl365.android.merchant.entity.ShopsModifyImage;
import com.gl365.android.merchant.home.ui.fashion.FashionActivity;
import com.gl365.android.merchant.nimpag.cache.CustomNotificationCache;
import com.fenletro.app.zxing.MipcaActivityCapture;
import com.gl365.android.merchant.qrcode.QRcodeCreateActivity;
import com.gl365.android.merchant.ui.EmployeeActivity;
import com.gl365.android.merchant.ui.MainActivity;
import com.gl365.android.merchant.ui.SiginActivity;
import com.gl365.android.merchant.ui.im.FriendListFinalActivity;
import com.gl365.android.merchant.ui.setting.BasicInfoActivity;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.OALog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class PayFragment extends Fragment implements View.OnClickListener{


	private ViewPager adViewPager;
	private List<View> dotList;
	private ImageView qrCodeView;
	private String agentName=null;
	private ArrayList<MainPageItem> list;
	private MainPageAdapter adapter;
	/**
	 * Starts as an empty list and is replaced by parseUrl; an empty ad array yields a single null
	 * entry, which onActivityCreated treats as having no ads.
	 */
	private List<AdImage> adImageList= new ArrayList<AdImage>();
	private TextView user_name_main;
	private ImageView iv_userhead_main;
	private TextView fansNumTv;
	String Logo;
	String fansnum;
	SiginActivity siginAy;
	String username;
	String agentsn;
	public String adname;
	public String addesc;
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Shared by ScrollTask on the scheduler thread and by MyPageChangeListener on the main thread,
	 * so auto-scrolling continues from whatever page the user swiped to.
	 */
	private int currentItem = 0;
	/**
	 * Holds the five fixed indicator dot views from the layout; dotList receives only those lit
	 * for existing ads.
	 */
	private List<View> dots;
	private View dot0;
	private View dot1;
	private View dot2;
	private View dot3;
	private View dot4;
	private String logimage;
	/**
	 * The raw ad JSON string from the arguments; besides being parsed, a non-empty value is what
	 * allows ad clicks to open MainAdActivity.
	 */
	private String adimagelist;
	private JSONArray ary;
	private String result;
	/**
	 * Set only by the PostWaitOrder response and passed to FashionActivity; until a successful
	 * response arrives it is null.
	 */
	private String recaccount;
	private String begaccount;
	private String Identity;
	private String salerate;
	RemoteReceipt receipt;
	/**
	 * Created once and reused, so the same instance is passed when registering and when
	 * unregistering.
	 */
	private Observer<CustomNotification> fanNumObserver;
	
	/**
	 * Request code passed with the scanner activity to startActivityForResult.
	 */
	private static final int TO_SCAN= 99;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view ;
		view = inflater.inflate(R.layout.fragment_first, container, false);
		try {
			// The guard prevents a second registration when the view is recreated for the same
			// fragment instance.
			if (!EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().register(this);
			}
			// The request is fired first but completes later on a callback, so the fields it fills
			// are not ready when the arguments below are read.
			PostWaitOrder();
			
			// If no arguments were set, the null dereference is caught below and the inflated view
			// is returned without being populated.
			Bundle data= getArguments();
			 agentName = data.getString("agentName");
			 logimage = data.getString("logimage");
			 adimagelist = data.getString("adimagelist");
			 salerate = data.getString("salerate");
			// Only a non-empty string is parsed; otherwise adImageList keeps its current contents
			// and no carousel is shown.
			if(adimagelist!=null&&!adimagelist.equals("")){
				ary = new JSONArray(adimagelist);
				adImageList = parseUrl(ary);
			}
			 agentsn = data.getString("agentsn");
			 username = data.getString("username");
			 fansnum = data.getString("fansnum");
			 // Runs after agentName, logimage and fansnum are read because initView displays them.
			 initView(view);
			 //关注数监听
			 rigisterFanNumObserver(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;

	}





	/**
	 * @param adArray
	 */
	private List<AdImage> parseUrl(JSONArray adArray) {
		adImageList = new ArrayList<AdImage>();
		
		try {
			if (adArray.length() > 0) {
				for(int i=0;i<adArray.length() ; i++){
					JSONObject res = adArray.getJSONObject(i);
					AdImage adImage = new AdImage();
					adImage.setAdfile(res.getString("adfile"));
					adImage.setAddesc(res.getString("addesc"));
					adImage.setAdname(res.getString("adname"));
					adImageList.add(adImage);
				}				
			} else {
				adImageList.add(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adImageList;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		try {
			super.onActivityCreated(savedInstanceState);
			dots = new ArrayList<View>();
			dotList = new ArrayList<View>();
			dot0 = getView().findViewById(R.id.v_dot0);
			dot1 = getView().findViewById(R.id.v_dot1);
			dot2 = getView().findViewById(R.id.v_dot2);
			dot3 = getView().findViewById(R.id.v_dot3);
			dot4 = getView().findViewById(R.id.v_dot4);
			dots.add(dot0);
			dots.add(dot1);
			dots.add(dot2);
			dots.add(dot3);
			dots.add(dot4);
			// The carousel is set up only when the first entry is a real ad, which excludes both
			// the empty list and the [null] produced for an empty array.
			if(!adImageList.isEmpty() && adImageList.get(0) != null){
				adViewPager = (ViewPager) getView().findViewById(R.id.vp);
				adViewPager.setAdapter(new MyAdapter());
				adViewPager.setOnPageChangeListener(new MyPageChangeListener());
				// instantiateItem reads the ImageView that addDynamicView stores on each AdImage,
				// so pages come from these views.
				addDynamicView();
				startAd();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView(View view) {
		// 主页gridView
		GridView gridview = (GridView) view.findViewById(R.id.firstfragment_gridview);
		// 支付二维码
		qrCodeView = (ImageView) view.findViewById(R.id.receipt_iv);
		// Must run before adapter.setList, since it is what builds the list.
		loadMenuList();

		adapter = new MainPageAdapter(getActivity());
		adapter.setList(list);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new ItemOnClickListener());

		// 主界面商家名字
		user_name_main = (TextView) view.findViewById(R.id.user_name_main);
		
		// 主界面商家图标
		iv_userhead_main = (ImageView) view.findViewById(R.id.iv_userhead_main);
		// 主页关注数
		fansNumTv = (TextView) view.findViewById(R.id.tv_fans_main_num);
		fansNumTv.setOnClickListener(this);
		iv_userhead_main.setOnClickListener(this);
		//二维码
		qrCodeView.setOnClickListener(this);
		// 设置名字、图标、关注数
		user_name_main.setText(agentName);
		
		fansNumTv.setText(fansnum);
		if(TextUtils.isEmpty(logimage)){
			iv_userhead_main.setImageResource(R.drawable.default_avatar_icon);
		}
		((MainActivity) getActivity()).displayImage(logimage,iv_userhead_main);
		/*
		 * 扫描二维码支付
		 */
		ImageView remote_iv = (ImageView) view.findViewById(R.id.remote_receipt_iv);
		remote_iv.setOnClickListener(this);
		TextView textview_tv = (TextView) view.findViewById(R.id.textview);
		textview_tv.setOnClickListener(this);

		// payfragment压暗的网络state
		RelativeLayout li_payfragment_nonetwork = (RelativeLayout) view
				.findViewById(R.id.rl_netword_payfragment);
		li_payfragment_nonetwork.setOnClickListener(this);

	}

	/**
	 * Role "0" yields eight entries plus four blank filler cells (12 total); role "1" yields three
	 * entries plus nine fillers (12). Any other role, including null, leaves the list empty. The
	 * positions here must match the switch cases in ItemOnClickListener.
	 */
	private void loadMenuList() {
		
		Identity = MerchantSession.getSession().getCurrentMerchantEntry().getRole();
		list = new ArrayList<MainPageItem>();
		if (Identity != null && Identity.equals("0")) {
			list.add(new MainPageItem("员工", R.drawable.hom_emploe_icon));
			list.add(new MainPageItem("统计", R.drawable.home_statistics_icon));
			list.add(new MainPageItem("商品", R.drawable.home_commodity_icon));
			list.add(new MainPageItem("订单", R.drawable.home_icon_order));
			list.add(new MainPageItem("达人活动", R.drawable.home_icon_fashion));
			list.add(new MainPageItem("我的邀请", R.drawable.my_invite_home_icon));
			list.add(new MainPageItem("返利", R.drawable.home_rebate_icon));
			list.add(new MainPageItem("敬请期待", R.drawable.home_dot_icon));
			list.add(new MainPageItem(null, R.drawable.main_bg_icon2));
			list.add(new MainPageItem(null, R.drawable.main_bg_icon2));
			list.add(new MainPageItem(null, R.drawable.main_bg_icon2));
			list.add(new MainPageItem(null, R.drawable.main_bg_icon2));
		} else if (Identity != null && Identity.equals("1")) {
			list.add(new MainPageItem("商品", R.drawable.home_commodity_icon));
			list.add(new MainPageItem("我的邀请", R.drawable.my_invite_home_icon));
			list.add(new MainPageItem("敬请期待", R.drawable.home_dot_icon));
			list.add(new MainPageItem(null, R.drawable.main_bg_icon2));
			list.add(new MainPageItem(null, R.drawable.main_bg_icon2));
			list.add(new MainPageItem(null, R.drawable.main_bg_icon2));
			list.add(new MainPageItem(null, R.drawable.main_bg_icon2));
			list.add(new MainPageItem(null, R.drawable.main_bg_icon2));
			list.add(new MainPageItem(null, R.drawable.main_bg_icon2));
			list.add(new MainPageItem(null, R.drawable.main_bg_icon2));
			list.add(new MainPageItem(null, R.drawable.main_bg_icon2));
			list.add(new MainPageItem(null, R.drawable.main_bg_icon2));
		}
	}
    
	
	
	

	/**
	 * 
	 * 首个fragment的Item点击事件
	 * 
	 * 
	 * */
	private class ItemOnClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			Intent intent = new Intent();
			if (Identity != null && Identity.equals("0")) {
				switch (position) {
				case 0:// 员工
					intent.setClass(getActivity(), EmployeeActivity.class);
					startActivity(intent);
					break;
				case 1:// 统计
					intent.setClass(getActivity(), StatisticsActivity.class);
					startActivity(intent);
					break;
				case 2:// 商品
					intent.setClass(getActivity(), ShopsCommodityActivity.class);
					startActivity(intent);
					break;
				case 3:// 订单
					intent.setClass(getActivity(), HomeOrderActivity.class);
					// salerate comes unchanged from the fragment arguments.
					intent.putExtra("salerate", salerate);
					startActivity(intent);
					break;
				case 4:// 达人活动
					intent.setClass(getActivity(), FashionActivity.class);
					// Both values come from the PostWaitOrder response and are null if it has not
					// yet succeeded.
					intent.putExtra("recaccount", recaccount);
					intent.putExtra("begaccount", begaccount);
					startActivity(intent);
					break;
				case 5:// 我的邀请
					intent.setClass(getActivity(), InvitationCodeActivity.class);
					startActivity(intent);
					break;
				case 6:// 返利
					intent.setClass(getActivity(),
							RebateCommissionActivity.class);
					startActivity(intent);
					break;
				case 7:// 待定
					break;
				default:
					break;
				}
			} else if (Identity != null && Identity.equals("1")) {
				switch (position) {
				case 0:// 商品
					intent.setClass(getActivity(), ShopsCommodityActivity.class);
					startActivity(intent);
					break;
				case 1:// 我的邀请
					intent.setClass(getActivity(), InvitationCodeActivity.class);
					startActivity(intent);
					break;
				case 2:// 待定
					break;
				default:
					break;
				}
			}
		}
		
	}
	/*
	 * 广告栏改变。
	 */
	@Override
	public void onAttach(Activity activity) {
		// Starts the scroll scheduler on attach; any later startAd call shuts this scheduler down
		// and replaces it.
		super.onAttach(activity);
		if (adImageList!=null&&!adImageList.equals("")) {
			startAd();
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; the follower count and its label both open the friend list.
		switch (v.getId()) {


		//收银台提示文字，以及logo上方那个bar，点击事件，打开网络设置
		case R.id.rl_netword_payfragment:
			((MainActivity) getActivity()).startToSetting();
			break;
		case R.id.receipt_iv:
			Intent intent = new Intent();
			intent.setClass(getActivity(), QRcodeCreateActivity.class);
			startActivity(intent);
			break;
		case R.id.remote_receipt_iv:
			/*
			 * 扫描二维码，需要跳转
			 */
			Intent intent3 = new Intent(getActivity(), MipcaActivityCapture.class);
			// TO_SCAN lets the scan result be told apart from other activity results.
			startActivityForResult(intent3, TO_SCAN);
			break;
		case R.id.iv_userhead_main:
			Intent image_intent = new Intent();
			image_intent.setClass(getActivity(), BasicInfoActivity.class);
			startActivity(image_intent);
			break;
		case R.id.tv_fans_main_num:
			Intent fans_intent = new Intent();
			fans_intent.setClass(getActivity(), FriendListFinalActivity.class);
			startActivity(fans_intent);
			break;
		case R.id.textview:
			Intent fans_tv_intent = new Intent();
			fans_tv_intent.setClass(getActivity(), FriendListFinalActivity.class);
			startActivity(fans_tv_intent);
			break;
		default:
			break;
		}

	}

	/**
	 * 广告栏添加bottom图标
	 * 
	 */
	private void addDynamicView() {
		// For each ad, creates an ImageView, asks MainActivity to load the remote image into it,
		// and stores it on the AdImage so the pager adapter can reuse it.
		try {
			for (int i = 0; i < adImageList.size(); i++) {
				ImageView imageView = new ImageView(getActivity());
				// 远程图片url
				String url = adImageList.get(i).getAdfile();
				((MainActivity) getActivity()).displayImagePayAD(url,
						imageView);
				OALog.e(OALog.getTag(), "-->urlList.get(i)=" + adImageList.get(i).getAdfile());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				adImageList.get(i).setImageView(imageView);
				// Ad i lights dot i, and only five dot views exist, so at most five ads get a dot;
				// later ads keep their image view but show no dot.
				if (i < dots.size()) {
					dots.get(i).setVisibility(View.VISIBLE);
					dotList.add(dots.get(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * 数据更新
	 */
	@Override
	public void onResume() {
		// Refreshes on every resume: re-requests the order data and shows the logo and name read
		// from new ShopsModifyImage and Abbreviation objects; only non-null values replace what is
		// on screen.
		try {

			PostWaitOrder();
			ShopsModifyImage image = new ShopsModifyImage();
			Logo = image.getLogoImage();
			if (Logo != null) {
				((MainActivity) getActivity()).displayImage(Logo,iv_userhead_main);
			}
			// fansnum may have been changed by the notification observer while the fragment was
			// not resumed.
			if(fansnum!=null){
				fansNumTv.setText(fansnum);
			}

			Abbreviation sample = new Abbreviation();
			String name = sample.getName();
			if (name != null) {
				user_name_main.setText(name);
			}
			// Restarts scrolling after onStop shut the scheduler down; if no scheduler was ever
			// created, the exception is caught and the remaining refresh is skipped.
			if ((adImageList!=null&&!adImageList.equals(""))&& scheduledExecutorService.isShutdown()) {
				startAd();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the try block, so the superclass and statistics calls still happen when the
		// refresh above fails.
		super.onResume();
		StatService.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with StatService.onResume so page time is counted only while the fragment is
		// resumed.
		StatService.onPause(getActivity());
	}

	/**
	 * 广告开始滚动
	 * 
	 */
	private void startAd() {
			// Each call shuts down any earlier scheduler and creates a fresh single-thread one;
			// the first tick fires at once, then every 3 seconds.
			if (scheduledExecutorService != null) {
				scheduledExecutorService.shutdown();
			}
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			
			// ScrollTask runs on the executor thread, so it only changes currentItem and hands the
			// page change to handler.
			scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 0, 3, TimeUnit.SECONDS);
	}

	/**
	 * 广告停止滚动
	 * 
	 */
	@Override
	public void onStop() {
		// Stops the carousel while the fragment is not visible; onResume sees isShutdown() and
		// starts a new scheduler.
		super.onStop();
		if (adImageList!=null&&!adImageList.equals("")) {
			scheduledExecutorService.shutdown();
		}
	}

	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			synchronized (adViewPager) {
				// Wraps around at the end: with three ads and currentItem 2, (2 + 1) % 3 gives 0.
				currentItem = (currentItem + 1) % adImageList.size();
				handler.obtainMessage().sendToTarget();
			}
		}
	}



	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Changing the page triggers MyPageChangeListener.onPageSelected, which moves the
			// focused dot.
			adViewPager.setCurrentItem(currentItem);
		}
	};
	/**
	 * 轮播适配器定义
	 * 
	 * 轮播图片的点击事件
	 * 
	 */
	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return adImageList == null ? 0 : adImageList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are identified by the views themselves because instantiateItem returns the
			// ImageView as its key.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// The same ImageView object is reused each time a page is created, which works because
			// destroyItem removes it from the pager first.
			ImageView iv = adImageList.get(position).getImageView();
			((ViewPager) container).addView(iv);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(adimagelist!=null && !adimagelist.equals("")){
						System.out.println("----------------------------------");
						Intent intent = new Intent();
						// The extras come from the ad at this page's position, captured when the
						// page was created.
						intent.putExtra("addesc", adImageList.get(position).getAddesc());
						intent.putExtra("adname", adImageList.get(position).getAdname());
						intent.setClass(PayFragment.this.getActivity(), MainAdActivity.class);		
						PayFragment.this.startActivity(intent);
					}
				}
			});
			return iv;
		}


		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View)object);
		}

		@Override
		public void finishUpdate(View arg0) {
		}


		// restoreState
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		// saveState
		@Override
		public Parcelable saveState() {
			// Returning null keeps no page state, so after recreation the pager rebuilds pages
			// from adImageList.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	/**
	 * 当ViewPager中页面的状态发生改变时调用
	 * 轮播图片点改变事件
	 * 
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Remembers the previously focused dot so it can be reset when another page is selected.
		 */
		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position) {
			// Syncing with manual swipes makes the next automatic tick continue from the page the
			// user chose.
			currentItem = position;
			// Only five dots exist; selecting the sixth ad (position 5) focuses no dot, and
			// leaving it resets none.
			if (oldPosition < dots.size())
				dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			if (position < dots.size())
				dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}
	}


	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreateView; the false flag below removes the same
		// observer instance from the chat service.
		EventBus.getDefault().unregister(this);
		rigisterFanNumObserver(false);
		super.onDestroy();
	    
	}
	/**
	 * 网络状态监听
	 * */
	public void onEventMainThread(EventHandle entity) {
		// EventBus delivers to onEventMainThread on the main thread; the overlay is looked up
		// through the activity, and any other message is ignored.
		if ("glmerchant.bus_no_network".equals(entity.getMsg())) {
			getActivity().findViewById(R.id.rl_netword_payfragment).setVisibility(View.VISIBLE);
		} else if ("glmerchant.bus_ok_network".equals(entity.getMsg())) {
			getActivity().findViewById(R.id.rl_netword_payfragment).setVisibility(View.GONE);
		}
	}
	/**
	 * 监听关注数变化
	 * @param rigister
	 */
	private void rigisterFanNumObserver(boolean rigister) {
		 if (fanNumObserver == null) fanNumObserver = new Observer<CustomNotification>() {
		            @Override
		            public void onEvent(CustomNotification message) {
		                // 处理自定义通知消息
		            	if (null != message) {
		        			try{		        				
		        				// The notification content is parsed with fastjson, and its body
		        				// field is itself a JSON string that is parsed again below with
		        				// org.json.
		        				com.alibaba.fastjson.JSONObject obj = com.alibaba.fastjson.JSONObject.parseObject(message.getContent());
		        				OALog.e(OALog.getTag(), "---------obj"+obj + "----obj.getIntValue--"+obj.getIntValue("id"));
		        				if (null != obj) {
		        					// Every notification whose content parses is cached, whatever
		        					// its type.
		        					CustomNotificationCache.getInstance().addCustomNotification(message);
		        					
		        					String content = obj.getString("body");
		        					String type = obj.getString("type");

			        				if(content!=null && type!=null){
		        						
		        						String json = new String(content);
		            					JSONObject jsonBody;
										jsonBody = new JSONObject(json);
										String fansnums = jsonBody.getString("fansnum");
		            					// A body such as {"fansnum":"12"} sets fansnum to "12"; a
		            					// JSON null comes back from getString as the text "null"
		            					// and is stored as "0".
		            					if(fansnums.equals("null")){
		            						fansnum = "0";
		            					}else{
		            						// fansnum is updated for every notification type but
		            						// shown at once only for type "002"; otherwise it
		            						// appears on the next onResume.
		            						fansnum = fansnums;
		            					}
		            					
		            					OALog.e(OALog.getTag(), "---------jsonBody"+jsonBody );
		            					
		            					//关注数监听到有变化
		            					if(type.equals("002")){//关注
										// fansNumTv is null until initView runs, so the text is
										// set only once the view exists.
										if(!TextUtils.isEmpty(fansnum) && fansNumTv!=null)
		            						fansNumTv.setText(fansnum);
		            					}
		        					}
			
		        				}
		        				
		        			}catch(Exception e){
		        				e.printStackTrace();
		        			}
		        			
		            	}
		            }
		        };
		 // The same observer object must be passed with false to remove it that was passed with
		 // true to add it.
		 NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(fanNumObserver, rigister);
	}
	
	/**
	 * 生成带签名的查询地址
	 * */
	private String UrlWaitOrder() {
		// Signs the query string with DfsNewAES and appends the signature to the same parameters.
		// agentsn here is a local taken from the session, not the field read from the arguments.
		IAES iaes = new DfsNewAES();
		String agentsn = MerchantSession.getSession()
				.getCurrentMerchantEntry().getAgentSn();

		String signStr = "cmdid=134&checkcode=YOUR_CHECKCODE&agentsn="
				+ agentsn;
		String sign = iaes.encode(signStr);
		String url = "https://api.merchant-portal.example/appserver/agentapp.action?cmdid=134&checkcode=YOUR_CHECKCODE&agentsn="+ agentsn+"&sign="+sign;

		OALog.e(OALog.getTag(), "查询数量====" + agentsn);
		return url;

	}

	private void PostWaitOrder() {
		// Fire-and-forget: the fields are set later in onSuccess, and onFailure is empty, so on
		// failure they keep their earlier values.
		String url = UrlWaitOrder();
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				// Only a 200 response is parsed; a missing key throws partway through, leaving the
				// later fields unchanged. For example, if recaccount is absent, result is set but
				// recaccount and begaccount are not.
				if (statusCode == 200) {
					try {
						String jsonString = new String(bytes);
						JSONObject obj = new JSONObject(jsonString);
						result = obj.getString("result");
						recaccount = obj.getString("recaccount");
						begaccount = obj.getString("begaccount");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {

			}
		});
	}
	
}
