/*
 * Declares the services an activity base offers to screens and helpers: connectivity and storage
 * checks, toasts and dialogs, exit and sign-in navigation, access to the application object and
 * context, starting and stopping a service, notifications, and loading images into plain, circular
 * and rounded views. Implementors supply every body, so callers depend only on these signatures.
 */
package com.gl365.android.merchant;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.ImageView;

import com.gl365.android.merchant.widget.CircleImageView;
import com.gl365.android.merchant.widget.XRoundImageView;

public interface BaseActivityInterface {

	public void checkMemoryCard();

	public boolean hasInternetConnected();

	public boolean hasLocationNetWork();

	public boolean hasLocationGPS();

	public boolean validateInternet();

	public void showToast(String title, String message);

	public void showDialog(String title, String message, String okbtntext, String exitbtntext,boolean isall,Class<?> clz);

	public void isExitApp();

	public void isExitToSiginActivity();

	public GLApplication getDApplication();

	public Context getContext();

	public void startService();
	
	public void stopService();
	
	/**
	 * Takes a target class and an intent extra key, whereas setNotiTypeOfOrderList below takes a
	 * numeric id instead.
	 */
	public void setNotiType(int p_act_type, String p_title, String p_msg_content, Class<?> clzz,String intent_extra_key);
	
	public void setNotiTypeOfOrderList(int p_act_type, String p_title, String p_msg_content, long id);

	public void displayImage(String url, ImageView imageView);
	
	public void displayImagePayAD(String url, ImageView imageView);

	public void displayImageCircle(String url, CircleImageView imageView);

	public void displayImageRectOfGoods(String url, ImageView imageView);
	
	/**
	 * Unlike displayImageCircle, this one takes an XRoundImageView, as does
	 * displayImageXRoundRect.
	 */
	public void displayImageCircleOfGoods(String url, XRoundImageView imageView);
	
	public void displayImageOfMerchant(String url, ImageView imageView);
	
	public void displayOrderImage(String url, ImageView imageView);
	
	public void displayImageXRoundRect(String url, XRoundImageView imageView);
	
	public void displayVipImg(String url, ImageView imageView);
	
	public void displayFashionActivityImg(String url, ImageView imageView);
	
	public void displayFashionMainImg(String url,ImageView image);
	
	public ProgressDialog getProgressDialog();
}
