/*
 * Shows a merchant's rebate screen: two radio buttons switch between a product-rebate panel, which
 * holds a pull-to-refresh list, and a consumption-rebate panel, while a ViewPager below holds a
 * settings fragment and a change-record fragment under two tabs with a sliding underline. The list
 * is paged from the server: PostFashionRebate builds a signed URL from curpage and pagesize, and
 * parseDataAndSave reads the JSON reply into the shared fields result, totalpage, curpage and fri.
 * It then posts NOTIF_UI so mHandler replaces or appends rows and advances curpage. onCreate runs
 * InitWidth before InitViewPager because the page listener animates ivBottomLine with the offsets
 * InitWidth computes, and onResume resets curpage to 1 and fetches the first page again.
 */
package com.gl365.android.merchant.home.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.FashionRebateItem;
import com.gl365.android.merchant.home.ui.adapter.FashionRebateAdapter;
import com.gl365.android.merchant.home.ui.adapter.MyFragmentPagerAdapter;
import com.gl365.android.merchant.home.ui.fragment.RebateChangeRecordFragment;
import com.gl365.android.merchant.home.ui.fragment.RebateSetFragment;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.widget.SuperPullAndLoadRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 佣金明细
 */
public class RebateCommissionActivity extends BaseActivity implements View.OnClickListener {
	
	private ViewPager mPager;//页卡内容
	private ArrayList<Fragment> fragmentsList;
	private ImageView ivBottomLine;
	
	private TextView tvTabActivity, tvTabGroups;
	
	private RadioButton rb_ashionRebate,rb_consumptionRebate;
	private ImageView iv_addFashionRebate;
	private LinearLayout ll_ashionRebate,ll_consumeRebate,ll_noData;
	private SuperPullAndLoadRefreshListView SR_ListView;
	private FashionRebateAdapter adapter;
	/**
	 * Message code that mHandler treats as "rows in fri are ready"; any other code is ignored.
	 */
	private static final int NOTIF_UI = 50;
	private String result;
	private int totalcount;
	/**
	 * Page count kept as the server's string; it stays null until the first reply with data, and
	 * until then onLoadMore only closes its indicators.
	 */
	private String totalpage;
	/**
	 * Page number the next request asks for. It starts at 1, is overwritten with the server's
	 * curpage in parseDataAndSave and is then advanced by one in mHandler, so once a page is shown
	 * it names the following page.
	 */
	private int  curpage = 1;
	private int pagesize = 10;
	
	String basesalerate;//返利率
	String requstid;//单据号
	
	/**
	 * Holds the rows of the latest page only, not the whole list; parseDataAndSave swaps in a new
	 * list before each NOTIF_UI, and mHandler hands it to the adapter to replace or extend what is
	 * shown.
	 */
	private List<FashionRebateItem> fri =  new ArrayList<FashionRebateItem>();
	
	/**
	 * 在主线程中刷新列表
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NOTIF_UI:
				try {
					// Only an exact "0" updates the list, and only after parseDataAndSave has
					// replaced fri; a null result throws here and falls into the catch, which
					// still closes both indicators.
					if (result.equals("0")) {
						// Worked trace: a reply with curpage 1 and totalpage "3" replaces all rows
						// and leaves curpage at 2. Page 2 is appended and curpage becomes 3. After
						// page 3 curpage is 4, above the total, so onLoadMore stops requesting.
						if (curpage == 1) {
							adapter.refreshDataCollection(fri);
							curpage++;
							SR_ListView.onRefreshComplete();
							SR_ListView.onLoadMoreComplete();
						} else if (curpage > 1) {
							adapter.appendDataCollection(fri);
							adapter.notifyDataSetChanged();
							curpage++;
							SR_ListView.onRefreshComplete();
							SR_ListView.onLoadMoreComplete();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					SR_ListView.onRefreshComplete();
					SR_ListView.onLoadMoreComplete();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	private int currIndex = 0;// 当前页卡编号	
	private int bottomLineWidth;// 底部滚动条宽度  
	private int offset = 0;// 动画图片偏移量  
	private int position_one, position_two,position_three;// 页卡1 -> 页卡2 偏移量
	
	private Resources resources;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_rebate_commission);
		resources = getResources();
		// InitWidth runs first so that ivBottomLine, bottomLineWidth and the tab offsets exist
		// before any page change can animate.
		InitWidth();
		initViews();
		InitViewPager();
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews(){
		/*----------    返利radioButton    ----------*/
		rb_ashionRebate = (RadioButton) findViewById(R.id.rb_fashion_rebate);
		rb_consumptionRebate = (RadioButton) findViewById(R.id.rb_consumption_rebate);
		
		rb_ashionRebate.setOnClickListener(this);
		rb_consumptionRebate.setOnClickListener(this);
		
		ll_ashionRebate = (LinearLayout) findViewById(R.id.ll_ashion_rebate);
		ll_consumeRebate = (LinearLayout) findViewById(R.id.ll_consume_rebate);
		// The product-rebate panel is the one shown at start.
		ll_consumeRebate.setVisibility(LinearLayout.GONE);
		
		/*----------   下面导航   ----------*/
		tvTabActivity = (TextView) findViewById(R.id.tv_tab_activity);
		tvTabGroups = (TextView) findViewById(R.id.tv_tab_groups);
		
		// Each tab label moves the pager to its index, and the resulting page change then drives
		// the underline animation in MyOnPageChangeListener.
		tvTabActivity.setOnClickListener(new MyOnClickListener(0));
		tvTabGroups.setOnClickListener(new MyOnClickListener(1));
		
		SR_ListView = (SuperPullAndLoadRefreshListView) findViewById(R.id.lv_fashion_rebate);
		SR_ListView.setAutoLoadMore(true);
		SR_ListView.setCanLoadMore(true);
		SR_ListView.setCanRefresh(true, "order_fragment");
		
		// The adapter starts on the initial empty fri. Later pages reach it only through mHandler,
		// because each reply replaces the fri field.
		adapter = new FashionRebateAdapter(this, fri);
		SR_ListView.setAdapter(adapter);
		
		ll_noData = (LinearLayout) findViewById(R.id.ll_no_data);
		
		iv_addFashionRebate = (ImageView) findViewById(R.id.iv_add_fashion_rebate);
		iv_addFashionRebate.setOnClickListener(this);
		
		RelativeLayout rl_return = (RelativeLayout)this.findViewById(R.id.rl_rebate_return);       //返回图标
		rl_return.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				RebateCommissionActivity.this.finish();
			}});
		
		// This only registers the refresh and load-more listeners; the first fetch comes from
		// onResume.
		try{
			ListViewUpdateData();
		}catch (Exception e) {
			e.printStackTrace();
			SR_ListView.onRefreshComplete();
			SR_ListView.onLoadMoreComplete();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_fashion_rebate:	//商品返利
			// Switching panels shows the add button only with the product list, and the no-data
			// notice, which belongs to that list, is hidden on the consumption panel.
			ll_ashionRebate.setVisibility(LinearLayout.VISIBLE);
			ll_consumeRebate.setVisibility(LinearLayout.GONE);
			iv_addFashionRebate.setVisibility(ImageView.VISIBLE);
			break;
		case R.id.rb_consumption_rebate:	//消费返利
			ll_ashionRebate.setVisibility(LinearLayout.GONE);
			ll_consumeRebate.setVisibility(LinearLayout.VISIBLE);
			ll_noData.setVisibility(LinearLayout.GONE);
			iv_addFashionRebate.setVisibility(ImageView.GONE);
			break;
		case R.id.iv_add_fashion_rebate:
			Intent intent = new Intent();
			intent.setClass(getApplication(), AddFashionRebateActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 刷新
	 */
	private void ListViewUpdateData() {
		SR_ListView.setOnRefreshListener(new SuperPullAndLoadRefreshListView.OnRefreshListener() {				
			@Override
			public void onRefresh() {
				reloadList();
			}
		});
		SR_ListView.setOnLoadListener(new SuperPullAndLoadRefreshListView.OnLoadMoreListener() {				
			@Override
			public void onLoadMore() {
				// Before any data reply totalpage is null or empty, so scrolling to the end only
				// closes the indicators instead of requesting.
				if ((totalpage != null) && !totalpage.equals("")) {
					int total = Integer.parseInt(totalpage);
					// curpage already points one past the last shown page, so a value above total
					// means every page has been loaded.
					if (curpage <= total) {
						PostFashionRebate();
					} else 
					{	
						SR_ListView.onRefreshComplete();
						SR_ListView.onLoadMoreComplete();
					}
				} else {	
					SR_ListView.onRefreshComplete();
					SR_ListView.onLoadMoreComplete();
				}
			}
		});
	}

	/**
	 * Pull-to-refresh restarts paging: with curpage at 1, the reply replaces the rows instead of
	 * appending them.
	 */
	protected void reloadList() {
		if(adapter != null) {			
			curpage = 1;
			pagesize = 10;
			PostFashionRebate();
		} else {			
			curpage = 1;
			pagesize = 10;
			PostFashionRebate();
		}		
	}

	/**
	 *  商品返利URL
	 */
	private String UrlFashionRebate()
	{  
		// The signed string repeats the query parameters in the same order as the URL, and the
		// IAES result is appended as sign. curpage and pagesize are read at call time, so callers
		// set curpage before calling. Values go into the URL without percent-encoding.
		IAES iaes=new DfsNewAES();
		String agentsn = MerchantSession.getSession().getCurrentMerchantEntry().getAgentSn();
		
		String signStr = "cmdid=121&checkcode=CHECKCODE_PLACEHOLDER&agentsn=" + agentsn +
				"&curpage=" + curpage +
				"&pagesize=" + pagesize ;
		String sign = iaes.encode(signStr);
		
		String url = "https://api.merchant.example/appserver/agentapp.action?cmdid=121&checkcode=CHECKCODE_PLACEHOLDER&agentsn="+agentsn
				+"&curpage="+curpage+"&pagesize="+pagesize +"&sign=" + sign;
		
		OALog.e(OALog.getTag(), "达人返利========="+url);
		return url;
	}
	
	/**
	 * 返利
	 */
	private void PostFashionRebate(){
		String url= UrlFashionRebate();
		// The request runs asynchronously, and the failure path closes both list indicators so the
		// pull or load-more spinner ends.
		getAsysHttpClientInstance().post(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				if (statusCode == 200) {
					try {
						parseDataAndSave(responseBody);
					} catch (Exception e) {
						e.printStackTrace();
						SR_ListView.onRefreshComplete();
						SR_ListView.onLoadMoreComplete();
					}
				}

			}
			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				showToast("加载数据失败，请重试", "error");
				SR_ListView.onRefreshComplete();
				SR_ListView.onLoadMoreComplete();
			}
		});
	}
	/**
	 * Although the method is declared to throw, every exception is caught inside and only closes
	 * the indicators.
	 */
	protected void parseDataAndSave(byte[] bytes)throws Exception {

		try {
			
			String jsonString = new String(bytes);
			JSONObject obj = new JSONObject(jsonString);

			result = obj.getString("result");//-1 无数据    0 查询正常   1具体错误
			
			// Any result containing the character 0 takes the data branch, while mHandler later
			// requires exactly "0"; the results "1" and "-1" show the no-data notice instead.
			if (result.contains("0")) {
				totalcount = obj.getInt("totalcount");
				totalpage = obj.getString("totalpage");
				// The server's page number replaces curpage here, so the handler's increment
				// starts from the page that was actually returned.
				curpage = obj.getInt("curpage");//当前页数
				basesalerate = obj.getString("basesalerate");
				requstid = obj.getString("requstid");
				OALog.e(OALog.getTag(), "单号=========222222222="+requstid);
				
				ll_noData.setVisibility(LinearLayout.GONE);
				
				String list = obj.getString("list");
				JSONArray ary=new JSONArray(list);
				// An empty first page clears the rows; an empty later page just closes the indicators.
				if (ary.length() > 0) { 
					// Pauses 500 ms before the rows are handed on.
					Thread.sleep(500);
					
					try {
						if (curpage == 1) {
							fri = parse(getApplication(), ary);
							mHandler.sendEmptyMessage(NOTIF_UI);
						}else if (curpage > 1){
							fri = parse(getApplication(), ary);
							// A later page is passed on only when parsing produced rows and the
							// adapter exists.
							if (!fri.isEmpty()&&adapter!=null) {
								mHandler.sendEmptyMessage(NOTIF_UI);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						SR_ListView.onRefreshComplete();
						SR_ListView.onLoadMoreComplete();
					}
					
				} else {
					fri = new ArrayList<FashionRebateItem>();
					if (curpage == 1) {
						mHandler.sendEmptyMessage(NOTIF_UI);
					} else {
						SR_ListView.onRefreshComplete();
						SR_ListView.onLoadMoreComplete();
					}
				}
			} 
			else if (result.equals("1")){
				showToast("加载数据失败，请重试", "error");
				SR_ListView.onRefreshComplete();
				SR_ListView.onLoadMoreComplete();
				OALog.e(OALog.getTag(), "5555555555555");
				ll_noData.setVisibility(LinearLayout.VISIBLE);
			}
			else if (result.equals("-1")){
				showToast("无数据...", "");
				SR_ListView.onRefreshComplete();
				SR_ListView.onLoadMoreComplete();
				OALog.e(OALog.getTag(), "666666666");
				ll_noData.setVisibility(LinearLayout.VISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
			SR_ListView.onRefreshComplete();
			SR_ListView.onLoadMoreComplete();
		}
		
	}

    /**
     * Maps each JSON element to a FashionRebateItem using three string fields. A missing field
     * throws JSONException, so one bad element drops the whole page, and an empty array yields an
     * empty list.
     */
    public List<FashionRebateItem> parse(Context context, JSONArray ary) throws Exception {
    	
    	List<FashionRebateItem> item = new ArrayList<FashionRebateItem>(); 
    	
        if (ary.length() > 0) {
        	for (int i = 0; i < ary.length(); i++) {

        		JSONObject res = ary.getJSONObject(i);
        		
        		FashionRebateItem fr_item = new FashionRebateItem();
        		String begsalemoney = res.getString("begsalemoney");//本金
        		String salerate = res.getString("salerate");//商品利率%
        		String flowid = res.getString("flowid");//起始流水
        		
                fr_item.setBegsalemoney(begsalemoney);
                fr_item.setSalerate(salerate);
                fr_item.setFlowid(flowid);
                
                item.add(fr_item);
                
                OALog.e(OALog.getTag(), "达人返利===="+begsalemoney);
        	}
        }

        return item;
    }
    
	/**
	 * 初始化头标滚动条宽度
	 */
	private void InitWidth() {
		ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
		bottomLineWidth = ivBottomLine.getLayoutParams().width;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// offset centres the line inside a quarter of the screen: with a 1080 px screen and a 100
		// px line, (270 - 100) / 2 = 85. Each tab step is the screen width divided by 1.8, which
		// gives 600, 1200 and 1800 px for one, two and three steps.
		offset = (int) ((screenW / 4.0 - bottomLineWidth) / 2);
		position_one = (int) ( screenW / 1.8);
		position_two = position_one * 2;
		position_three = position_one * 3;
	}

	private void InitViewPager(){
		mPager = (ViewPager) findViewById(R.id.vp_rebate);
		fragmentsList = new ArrayList<>();
		
		RebateSetFragment rebateSetFragment = new RebateSetFragment();
		RebateChangeRecordFragment rebateChangeRecordFragment = new RebateChangeRecordFragment();
		
		rebateSetFragment.setChangePagerListener(new RebateSetFragment.ChangePagerListener() {
			
			@Override
			public void change(int page) {
				
				mPager.setCurrentItem(page);
				
			}
		});
		
		fragmentsList.add(rebateSetFragment);
		fragmentsList.add(rebateChangeRecordFragment);
		
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	  
	@Override
	protected void onResume() {
		super.onResume();
		OALog.e(OALog.getTag(), "22222222222");
		
		// Every return to the screen, including the first one after onCreate, fetches page 1 again
		// and so replaces the rows.
		curpage = 1;
		PostFashionRebate();
	}
	/**
	 * ViewPager切换监听  
	 */	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {	
	
		@Override	
		public void onPageSelected(int position) {
			// The underline moves from the previously selected tab's position to the new one, and
			// currIndex is updated only afterwards, so the next selection starts from here.
			// Example: going from tab 0 to tab 1 with position_one at 600 slides it from 0 to 600
			// px.
			Animation animation = null;
			switch (position) {	
			case 0:	
				if(currIndex == 1){
					animation = new TranslateAnimation(position_one, 0, 0, 0);	
					tvTabGroups.setTextColor(resources.getColor(R.color.deep_black));
				}else if (currIndex == 2) {	
					animation = new TranslateAnimation(position_two, 0, 0, 0);	
				}
				tvTabActivity.setTextColor(resources.getColor(R.color.deep_black));
				break;				
			case 1:	
				if (currIndex == 0) {	
					animation = new TranslateAnimation(0, position_one, 0, 0);
					tvTabActivity.setTextColor(resources.getColor(R.color.deep_black));
				} else if (currIndex == 2) {	
					animation = new TranslateAnimation(position_two, position_one, 0, 0);
				}
				
				tvTabGroups.setTextColor(resources.getColor(R.color.deep_black));
				break;	
			case 2:	
				if (currIndex == 0) {	
					animation = new TranslateAnimation(0, position_two, 0, 0);
					tvTabActivity.setTextColor(resources.getColor(R.color.deep_black));
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(position_one, position_two, 0, 0);
					tvTabGroups.setTextColor(resources.getColor(R.color.deep_black));
				}
				
				break;	
			default:
				break;
			}	
			currIndex = position;
			// setFillAfter keeps the underline at the end position; without it the line would jump
			// back once the 300 ms animation ends.
			animation.setFillAfter(true);// true:图片停在动画结束位置	
			animation.setDuration(300);	
			ivBottomLine.startAnimation(animation);
			
		}
		@Override	
		public void onPageScrolled(int position, float positionOffset,	
				int positionOffsetPixels) {	
		}	
		@Override	
		public void onPageScrollStateChanged(int state) {	
		}	
	}	
	
	/**
	 * 头标点击监听 
	 */	
	public class MyOnClickListener implements View.OnClickListener {	
		/**
		 * Pager index that this tab label selects.
		 */
		private int index = 0;	
		public MyOnClickListener(int i) {	
			index = i;	
		}	
		@Override	
		public void onClick(View v) {	
			mPager.setCurrentItem(index);
		}
	}
}
