package com.gl365.android.merchant.ui.marketing;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.gl365.android.merchant.R;

/***
 * 主套餐
 * */
public class MasterComboActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_master_combo);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.master_combo, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

}
