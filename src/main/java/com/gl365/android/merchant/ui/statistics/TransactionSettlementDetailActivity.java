package com.gl365.android.merchant.ui.statistics;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.gl365.android.merchant.R;

/**
 * Only sets its layout. No data is loaded or bound here.
 */
public class TransactionSettlementDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transaction_settlement_detail);
	}

	/**
	 * Returning true shows the inflated transaction_settlement_detail menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.transaction_settlement_detail, menu);
		return true;
	}

}
