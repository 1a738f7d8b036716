/*
 * Shows an ad page: it loads the "addesc" extra as a URL into a WebView, puts the "adname" extra
 * into the title text, and closes when the return bar is tapped.
 */
package com.gl365.android.merchant.home.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.ui.BaseActivity;

public class MainAdActivity extends BaseActivity{
	String text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_ad_activity);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		String AdData = getIntent().getStringExtra("addesc");
		String AdName = getIntent().getStringExtra("adname");
		WebView  AdData_we = (WebView)findViewById(R.id.ad_data_tv);
		// The extra is passed straight to loadUrl, so the sender must put a full URL in it rather
		// than plain text.
		AdData_we.loadUrl(AdData);
		TextView AdName_tv = (TextView)findViewById(R.id.ad_name_tv);
		AdName_tv.setText(AdName);
		RelativeLayout return_rl = (RelativeLayout)findViewById(R.id.basic_return_btn);
		return_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
