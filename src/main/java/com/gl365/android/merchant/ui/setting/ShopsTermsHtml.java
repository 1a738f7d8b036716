/*
 * Shows a page bundled with the app in a WebView and closes the screen when the return row is
 * tapped.
 */
package com.gl365.android.merchant.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.ui.BaseActivity;

public class ShopsTermsHtml extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shops_terms_html);
		initView();
	}
	
	private void initView() {
		WebView Web = (WebView)findViewById(R.id.web);
		Web.loadUrl("file:///android_asset/law-shangjia.html");   
		RelativeLayout Terms_rl = (RelativeLayout)findViewById(R.id.terms_return_rl);
		Terms_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
