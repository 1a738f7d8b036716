/*
 * Shows the help screen by inflating its layout; an exception during inflation is printed and the
 * activity stays open.
 */
package com.gl365.android.merchant.ui;

import android.os.Bundle;

import com.gl365.android.merchant.R;

/**
 *	帮助页面
 **/
public class HelpActivity extends BaseActivity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			setContentView(R.layout.activity_help);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
