/*
 * Holds the img, imgsn and ismainimg strings of one image together with an ImageView. ismainimg is
 * text rather than a boolean, so deciding the main image means comparing strings.
 */
package com.gl365.android.merchant.entity;

import android.widget.ImageView;

public class FashionActivityDetailsEntity {
	private String img;			  // img pic	
	private String imgsn;		  // img sn
	private String ismainimg;	  // ismainimg
	private ImageView imageView;
	
	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public String getImgsn() {
		return imgsn;
	}

	public String getImg() {
		return img;
	}

	public String getIsmainimg() {
		return ismainimg;
	}

	public void setImgsn(String imgsn) {
		this.imgsn = imgsn;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setIsmainimg(String ismainimg) {
		this.ismainimg = ismainimg;
	}

	
	
	
}
