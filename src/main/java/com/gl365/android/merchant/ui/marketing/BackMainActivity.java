package com.gl365.android.merchant.ui.marketing;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.gl365.android.merchant.R;

/**
 * Shows only the activity_back_main layout and adds the back_main menu; it keeps no state.
 */
public class BackMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back_main);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.back_main, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

}
