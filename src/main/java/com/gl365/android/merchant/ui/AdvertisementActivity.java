/*
 * Shows the advertisement screen. It inflates the layout, takes the title from a string resource,
 * and finishes the activity when the back area is tapped. An exception during setup is only
 * printed, so the screen can stay open with part of its views unset.
 */
package com.gl365.android.merchant.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gl365.android.merchant.R;

/**
 *	广告页面
 **/
public class AdvertisementActivity extends BaseActivity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			setContentView(R.layout.activity_advertisement);
			
			initView();
		
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**	初始化  **/
	private void initView() {
		TextView tv_title = (TextView) findViewById(R.id.top_bar_title);
		tv_title.setText(context.getResources().getString(R.string.ad_title));
				
		LinearLayout li_stock_back = (LinearLayout) findViewById(R.id.li_stock_back);
		// A single listener handles clicks by view id, and only the back area is wired to it.
		li_stock_back.setOnClickListener(new CommonClickListener());
		
	}
	
	/**	公用点击事件  **/
	private class CommonClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.li_stock_back:
				finish();
				break;
			}
		}
		
	}
	

}
