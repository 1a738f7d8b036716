package com.gl365.android.merchant.ui.marketing;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.gl365.android.merchant.R;

/***
 * 红包计划
 * */
public class BriberyMoneyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bribery_money);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.bribery_money, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

}
