/*
 * Holds an image address for an outside loader instead of loading it. setImageURI only stores the
 * Uri, the loader reads it through getImageUri, and it delivers the result through the listener
 * from getListener, which puts the bitmap on the view.
 */
package com.gl365.android.merchant.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.gl365.android.merchant.task.AsyncImageLoadListener;

/**
 * 交给task.ImageLoaderTask异步加载的ImageView：setImageURI只记下地址(本地路径或http地址)，
 * 加载完成后显示图片，宽高不超过getMaxWidth/getMaxHeight。
 */
public class AsyncImageLoaderView extends ImageView {

	private Uri imageUri;

	/**
	 * One listener per view, so a result always lands on the view that asked for it.
	 */
	private final AsyncImageLoadListener listener = new AsyncImageLoadListener() {
		@Override
		public void loadComplete(Bitmap bitmap) {
			setImageBitmap(bitmap);
		}

		@Override
		public void loadFail(String errMsg) {
		}
	};

	public AsyncImageLoaderView(Context context) {
		super(context);
	}

	public AsyncImageLoaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageURI(Uri uri) {
		// super is not called, so the view keeps its current image until loadComplete runs.
		imageUri = uri;
	}

	/** 地址；未设置时为Uri.EMPTY */
	public Uri getImageUri() {
		return imageUri == null ? Uri.EMPTY : imageUri;
	}

	public AsyncImageLoadListener getListener() {
		return listener;
	}
}
