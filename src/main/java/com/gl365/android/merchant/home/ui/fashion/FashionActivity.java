/*
 * Shows activities in five ViewPager tabs, each backed by its own fragment: waiting orders,
 * signing up, waiting to start, checked out and closed. The launching Intent must carry the string
 * extras recaccount and begaccount, whose numbers appear in the first and third tab titles. The
 * title and fragment lists are filled in the same order, so each index pairs a title with its
 * page. The inner adapter reads both lists, so they must be filled before the adapter is set. A
 * header link opens RebateCommissionActivity, and the return area closes the screen.
 */
package com.gl365.android.merchant.home.ui.fashion;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.home.ui.RebateCommissionActivity;
import com.gl365.android.merchant.home.ui.fashion.fragment.ApplyFragment;
import com.gl365.android.merchant.home.ui.fashion.fragment.WaitOrderFragment;
import com.gl365.android.merchant.home.ui.fashion.fragment.WaitStartFragment;
import com.gl365.android.merchant.home.ui.fashion.fragment.YetCheckoutFragment;
import com.gl365.android.merchant.home.ui.fashion.fragment.YetCloseFragment;
import com.gl365.android.merchant.ui.BaseActivity;

import java.util.ArrayList;

public class FashionActivity extends BaseActivity implements
		View.OnClickListener {

	private PagerTabStrip pagerTabStrip;
	private ViewPager m_vp;
	private ArrayList<Fragment> fragmentList;
	private PagerTitleStrip pagerTitleStrip;
	ArrayList<String> titleList = new ArrayList<String>();

	// fragment

	private WaitOrderFragment waitOrderFragment;
	private ApplyFragment applyFragment;
	private WaitStartFragment waitStartFragment;
	private YetCheckoutFragment yetCheckoutFragment;
	private YetCloseFragment yetCloseFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_fashion_activity);
		// initView must run first, because initData sets the adapter on the pager that initView
		// finds.
		initView();
		initData();
	}

	private void initView() {

		m_vp = (ViewPager) findViewById(R.id.viewpager);
		pagerTabStrip = (PagerTabStrip) findViewById(R.id.pagertab);
		pagerTabStrip
				.setTabIndicatorColor(getResources().getColor(
						android.R.color.holo_blue_light));
		pagerTabStrip.setBackgroundColor(getResources().getColor(
				android.R.color.white));

		TextView tv_setActivityCommission = (TextView) findViewById(R.id.tv_set_activity_commission);
		tv_setActivityCommission.setOnClickListener(this);

		RelativeLayout rl_return = (RelativeLayout) findViewById(R.id.rl_fashion_return);
		rl_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				FashionActivity.this.finish();
			}
		});
	}

	private void initData() {
		// parseInt throws NumberFormatException when an extra is missing or not a whole number,
		// and that fails onCreate.
		int recaccount = Integer
				.parseInt(getIntent().getStringExtra("recaccount"));
		int begaccount = Integer
				.parseInt(getIntent().getStringExtra("begaccount"));
		
		// Counts above 9 are capped in the title: 12 gives "待接单(9+)" and 4 gives "待接单(4)".
		if(recaccount > 9)
			titleList.add("待接单(9+)");
		else
			titleList.add("待接单(" + recaccount + ")");
		
		titleList.add("报名中");
		
		if(begaccount > 9)
			titleList.add("待开始(9+)");
		else
			titleList.add("待开始(" + begaccount + ")");
		
		titleList.add("已验销");
		titleList.add("已关闭");

		waitOrderFragment = new WaitOrderFragment();
		applyFragment = new ApplyFragment();
		waitStartFragment = new WaitStartFragment();
		yetCheckoutFragment = new YetCheckoutFragment();
		yetCloseFragment = new YetCloseFragment();

		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(waitOrderFragment);
		fragmentList.add(applyFragment);
		fragmentList.add(waitStartFragment);
		fragmentList.add(yetCheckoutFragment);
		fragmentList.add(yetCloseFragment);

		// The page count comes from fragmentList, so the pager has five pages, each titled by the
		// entry at the same index of titleList.
		m_vp.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_set_activity_commission:
			Intent intent = new Intent();
			intent.setClass(getApplication(), RebateCommissionActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	/**
	 * Serves pages and titles straight from the activity's two lists by index, so both lists need
	 * the same length and order.
	 */
	public class MyViewPagerAdapter extends FragmentPagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragmentList.get(arg0);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titleList.get(position);
		}
	}
}
