/*
 * Shows the current merchant's user id as an invite code, hosts two invite-code fragments in a
 * ViewPager with two tab labels and a sliding underline, and offers share, earnings and back
 * actions. onCreate runs InitWidth, initViews and then InitViewPager, so the underline distances
 * and the tab views already exist when page-change callbacks begin. MyOnClickListener only changes
 * the pager page; MyOnPageChangeListener then animates the underline and recolours the tabs, using
 * currIndex to remember the previous page. The UserId read in initViews is reused by showShare to
 * build the shared registration link.
 */
package com.gl365.android.merchant.home.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.home.ui.adapter.MyFragmentPagerAdapter;
import com.gl365.android.merchant.ui.BaseActivity;

import java.util.ArrayList;

public class InvitationCodeActivity extends BaseActivity implements TextView.OnClickListener{
	private ViewPager mPager;
	private ArrayList<Fragment> fragmentsList;
	private ImageView ivBottomLine;
	private TextView tvTabGroups,tvTabActivity;
	private Resources resources;
	private int bottomLineWidth;
	private int offset = 0;// 动画图片偏移量
	/**
	 * Page whose tab the underline currently sits under, used as the start point of the next
	 * animation.
	 */
	private int currIndex = 0;// 当前页卡编号

	/**
	 * Horizontal distances the underline travels from page 0's position to page 1, 2 and 3, filled
	 * in by InitWidth.
	 */
	private int position_one;// 单个水平动画位移
	private int position_two;
	private int position_three;
	private String UserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.invitation_code_activity);
		resources = getResources();
		InitWidth();//初始化
		initViews();
		InitViewPager();

	}
	private void initViews() {
		TextView InviteCode_tv = (TextView)findViewById(R.id.invite_code_tv);
		// The same id is shown as the invite code and appended to the share link, so a current
		// merchant entry must exist before this screen opens.
		UserId = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
		InviteCode_tv.setText(UserId);
		RelativeLayout InviteCodeShare_rl = (RelativeLayout)findViewById(R.id.invite_code_share_rl);
		InviteCodeShare_rl.setOnClickListener(this);
		tvTabActivity=(TextView)findViewById(R.id.tv_tab_activity);
		tvTabGroups=(TextView)findViewById(R.id.tv_tab_groups);
		tvTabActivity.setOnClickListener(new MyOnClickListener(0));
		tvTabGroups.setOnClickListener(new MyOnClickListener(1));

		ImageView Earnings_iv = (ImageView)findViewById(R.id.earnings_iv);
		Earnings_iv.setOnClickListener(this);

		RelativeLayout return_rl = (RelativeLayout)findViewById(R.id.invitation_return_rl);
		return_rl.setOnClickListener(this);
	}
	/**
	 * 初始化屏幕横向初始位置
	 */
	private void InitWidth() {
		ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
		// Read from layout params, so the layout must give a fixed width; match_parent or
		// wrap_content would come back as a negative constant.
		bottomLineWidth = ivBottomLine.getLayoutParams().width;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		offset = (int) (((screenW / 4.0) - bottomLineWidth) / 2);
		// On a 1080-pixel-wide screen this gives 1080 / 1.8 = 600, so position_two is 1200 and
		// position_three is 1800.
		position_one = (int) (screenW / 1.8);
		position_two = position_one * 2;
		position_three = position_one * 3;
	}
	/**
	 * 绑定对应内容的组件
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		fragmentsList = new ArrayList<Fragment>();
		Fragment activityfragment = new UserInviteCodeTabFragment();
		Fragment groupFragment = new ShopsInviteCodeFragment();
		fragmentsList.add(activityfragment);
		fragmentsList.add(groupFragment);

		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
				fragmentsList));
		mPager.setCurrentItem(0);
		// Each page selection, whether by swipe or tab tap, goes through MyOnPageChangeListener.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Tab tap handler that moves the pager to a fixed index; the animation follows from the
	 * page-change callback.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}
		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int i) {
			// TranslateAnimation takes fromX, toX, fromY, toY, so each case slides the underline
			// from the previous page's x to the new page's x, e.g. page 0 to 1 goes 0 to
			// position_one.
			Animation animation = null;
			switch (i) {
				case 0:
					if (currIndex == 1) {
						animation = new TranslateAnimation(position_one, 0, 0, 0f);
						tvTabGroups.setTextColor(resources.getColor(R.color.deep_black));
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(position_two, 0, 0, 0f);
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
			}
			// Updated before the animation starts so the next selection starts from this page.
			currIndex = i;
			// A TranslateAnimation does not move the view itself, so without fill-after the
			// underline would jump back to its layout position.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			ivBottomLine.startAnimation(animation);
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	@Override
	public void onClick(View v) {
		// Only the three views registered with this in initViews reach here; the tab labels use
		// MyOnClickListener instead.
		switch (v.getId()) {
			case R.id.invitation_return_rl:
				finish();
				break;
			case R.id.earnings_iv:
				Intent intent=new Intent();
				intent.setClass(getApplication(), EarningsActivity.class);
				startActivity(intent);
				break;
			case R.id.invite_code_share_rl:
				showShare();
				break;
		}
	}
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// The merchant user id is passed as the shortid query parameter, and this one link is used
		// as title link, content link and site link.
		String url ="http://www.portal-host.example:9080/portal_java/reg?shortid="+UserId;
		// title标题
		oks.setTitle("示例应用");
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url);
		// text是分享文本
		oks.setText("快来加入示例应用，乐豆等你拿！");
		// imageUrl是图片的网络路径
		oks.setImageUrl("http://www.portal-host.example/public/new/images/ww_ur.png");
		oks.setUrl(url);
		// comment是我对这条分享的评论
		oks.setComment("示例应用");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(url);

		// 启动分享GUI
		oks.show(this);
	}
}
