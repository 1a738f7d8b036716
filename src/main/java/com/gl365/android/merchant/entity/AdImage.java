/*
 * Holds the name, file and description strings of one advertisement together with an ImageView.
 * Because the view is kept by reference, a reachable instance also keeps that view, and what it
 * references, from being garbage-collected.
 */
package com.gl365.android.merchant.entity;

import android.widget.ImageView;

public class AdImage {
	private String adname;
	private String adfile;
	private String addesc;
	private ImageView imageView;
	
	public String getAdname() {
		return adname;
	}
	public void setAdname(String adname) {
		this.adname = adname;
	}
	public String getAdfile() {
		return adfile;
	}
	public void setAdfile(String adfile) {
		this.adfile = adfile;
	}
	public String getAddesc() {
		return addesc;
	}
	public void setAddesc(String addesc) {
		this.addesc = addesc;
	}
	public ImageView getImageView() {
		return imageView;
	}
	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}
	
	

}
