package com.gl365.android.merchant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.home.ui.PayFragment;
import com.gl365.android.merchant.ui.fragment.NIMFragment;
import com.gl365.android.merchant.ui.fragment.OrderFragment;
import com.gl365.android.merchant.ui.fragment.SettingFragment;

/**
 * Tab host of the native UI, started by SiginActivity after sign-in: home (PayFragment), orders,
 * messages and settings; one tab is shown at a time, each added on its first showing.
 */
public class MainActivity extends BaseActivity implements NIMFragment.IMFragmentCallBack,
		RadioGroup.OnCheckedChangeListener {

	private Fragment[] fragments;
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		// PayFragment reads its arguments under its own names; SiginActivity sends two of them
		// under others (agentshortname, agentSN).
		Intent intent = getIntent();
		Bundle args = new Bundle();
		args.putString("agentName", intent.getStringExtra("agentshortname"));
		args.putString("agentsn", intent.getStringExtra("agentSN"));
		for (String key : new String[] { "logimage", "adimagelist", "salerate", "username", "fansnum" }) {
			args.putString(key, intent.getStringExtra(key));
		}
		PayFragment payFragment = new PayFragment();
		payFragment.setArguments(args);
		fragments = new Fragment[] { payFragment, new OrderFragment(), new NIMFragment(), new SettingFragment() };
		if (savedInstanceState != null) {
			FragmentTransaction restore = getSupportFragmentManager().beginTransaction();
			for (int i = 0; i < fragments.length; i++) {
				Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
				if (restored != null) {
					fragments[i] = restored;
					restore.hide(restored);
				}
			}
			restore.commit();
		}
		((RadioGroup) findViewById(R.id.main_tab_group)).setOnCheckedChangeListener(this);
		showTab(0);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		showTab(group.indexOfChild(group.findViewById(checkedId)));
	}

	private void showTab(int index) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (current >= 0) {
			transaction.hide(fragments[current]);
		}
		if (fragments[index].isAdded()) {
			transaction.show(fragments[index]);
		} else {
			transaction.add(R.id.main_tab_content, fragments[index], "tab" + index);
		}
		transaction.commit();
		current = index;
	}

	/**
	 * NIMFragment reports an IM change here: 1 after a friend is deleted, 1 then 2 after the IM
	 * login. Each tab reloads its own data, so the host has nothing to redo.
	 */
	@Override
	public void onArticleSelected(int flag) {
	}
}
