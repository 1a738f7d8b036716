/*
 * Loads bitmaps for several image views in one background pass and reports each view's outcome to
 * its listener on the main thread. doInBackground fills two maps keyed by view, one holding loaded
 * bitmaps and one holding error text. onPostExecute walks both maps, calling loadComplete or
 * loadFail. URIs starting with http or https are downloaded and anything else is read as a file
 * path, both limited to the view's maximum size.
 */
package com.gl365.android.merchant.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.gl365.android.merchant.utils.ImageUtility;
import com.gl365.android.merchant.widget.AsyncImageLoaderView;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片加载任务，可同时加载多张图片，并通知每张图片完成与否的状态
 * 
 */
public class ImageLoaderTask extends AsyncTask<AsyncImageLoaderView, Integer, Boolean> {

	/**
	 * Both maps are created in doInBackground and read in onPostExecute, so they hold data only
	 * after the background pass has run.
	 */
	private Map<AsyncImageLoaderView, Bitmap> resultMap;
	private Map<AsyncImageLoaderView, String> resultErrorMessage;

	@Override
	protected Boolean doInBackground(AsyncImageLoaderView ... params) {
		resultMap = new HashMap<AsyncImageLoaderView, Bitmap>(params.length);
		resultErrorMessage = new HashMap<AsyncImageLoaderView, String>();

		for (AsyncImageLoaderView imageLoaderView : params) {
			Bitmap bitmap;
			try {
				String filePath = imageLoaderView.getImageUri().toString();
				// Empty paths are skipped without an entry in either map, so their listeners are
				// never called.
				if(filePath == null || filePath.equals("")) {
					continue;
				}
				if(filePath.startsWith("http://") || filePath.startsWith("https://")) {
					bitmap = ImageUtility.getBitmapFromHttp(filePath, imageLoaderView.getMaxWidth(), imageLoaderView.getMaxHeight(), true);
				}else {
					bitmap = ImageUtility.getBitmapFromFile(filePath, imageLoaderView.getMaxWidth(), imageLoaderView.getMaxHeight());
				} 
			} catch (Exception e) {
				// The exception message is recorded as the error text and may be null; the view is
				// then skipped.
				resultErrorMessage.put(imageLoaderView, e.getMessage());
				continue;
			}
			
			if(bitmap != null) {
				resultMap.put(imageLoaderView, bitmap);
			}else {
				// A null bitmap with no exception is reported as no resource.
				resultErrorMessage.put(imageLoaderView, "no resource");
			}
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// HashMap iteration gives no set order across views, but all successes are reported before
		// any failure.
		for(Map.Entry<AsyncImageLoaderView, Bitmap> entry : resultMap.entrySet()) {
			entry.getKey().getListener().loadComplete(entry.getValue());
		}
		
		for(Map.Entry<AsyncImageLoaderView, String> entry : resultErrorMessage.entrySet()) {
			entry.getKey().getListener().loadFail(entry.getValue());
		}
	}
}
