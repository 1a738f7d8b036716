package com.gl365.android.merchant.ui.statistics;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.gl365.android.merchant.R;

/**
 * Only sets its layout. No data is loaded or bound here.
 */
public class OrderTransactionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_transaction);
	}

	/**
	 * Returning true shows the inflated order_transaction menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.order_transaction, menu);
		return true;
	}

}
