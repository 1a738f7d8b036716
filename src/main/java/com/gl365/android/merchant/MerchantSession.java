/*
 * Keeps process-wide sign-in state in one static instance: an online flag, the signed-in
 * merchant's entry, a second entry for another merchant, and a thumbnail cache rooted at
 * GL_Merchant/Temp. Callers reach it through getSession. signout clears both entries, while
 * clearMerchantSession drops the instance itself, so the next getSession builds a fresh one with
 * online false and no entries.
 */
package com.gl365.android.merchant;

import android.content.Context;

import com.gl365.android.merchant.cache.DefaultThumbnailCache;
import com.gl365.android.merchant.entity.MerchantEntry;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.utils.DialogUtility;

public class MerchantSession extends BaseActivity{
	@SuppressWarnings("unused")
	private static final String TAG = MerchantSession.class.getSimpleName();
	private static MerchantSession session = new MerchantSession();
	private boolean  online  = false;
	private MerchantEntry  currentMerchantEntry;  //Current User(Boss)
	private MerchantEntry  temporaryMerchantEntry; //Other merchant Info
	private DefaultThumbnailCache thumbnailCache = new DefaultThumbnailCache("GL_Merchant");
	
	private MerchantSession(){}
	
	public static MerchantSession getSession() {
		if(session == null) {
			session = new MerchantSession();
		}
		return session;
	}
	
	public void showProgressDialog(String title) {
	}
	
	public void cancelProgressDialog() {
	}

	public void signin(){
		online = true;
		
	}

	public void signout() {
		online = false;
		
		currentMerchantEntry = null;
		temporaryMerchantEntry = null;

	}

	/**
	 * Requires a current entry to be set, since its role is read directly. Only role "0" passes;
	 * any other role, e.g. "1", shows an alert built from string resources in the given context
	 * and returns false.
	 */
	public boolean validateRole(Context context) {
		boolean bValid = true;
		/// 校验角色是否是主商户
		if (!currentMerchantEntry.getRole().equals("0")) {
			bValid = false;
			DialogUtility.alert(context, 
					context.getResources().getString(R.string.label_common_alert), 
					context.getResources().getString(R.string.validation_message_role_deny), 
					context.getResources().getString(R.string.label_common_ok));
		}
		return bValid;
	}

	public MerchantEntry getCurrentMerchantEntry() {
		return currentMerchantEntry;
	}

	public void setCurrentMerchantEntry(MerchantEntry currentMerchantEntry) {
		this.currentMerchantEntry = currentMerchantEntry;
	}

	public MerchantEntry getTemporaryMerchantEntry() {
		return temporaryMerchantEntry;
	}

	public void setTemporaryMerchantEntry(MerchantEntry temporaryMerchantEntry) {
		this.temporaryMerchantEntry = temporaryMerchantEntry;
	}
	
	public void clearMerchantSession() {
		if (session != null) {
			session = null;
		}
	}
	
	public DefaultThumbnailCache getThumbnailCache() {
		return thumbnailCache;
	}
	
}
