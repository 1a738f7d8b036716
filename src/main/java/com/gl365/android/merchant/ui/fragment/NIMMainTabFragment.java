package com.gl365.android.merchant.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gl365.android.merchant.R;

/**
 * Page of one IM tab (entity.MainTab: sessions, contacts); shows the tab layout.
 */
public class NIMMainTabFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_nim, container, false);
	}
}
