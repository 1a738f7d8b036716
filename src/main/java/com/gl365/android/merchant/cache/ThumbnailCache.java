/*
 * Stores and finds bitmap thumbnails as files under a folder on the SD card. The constructor fixes
 * the folder as SD card path plus the given root plus a slash, and each key is appended to it with
 * a ".dat" suffix, so DefaultThumbnailCache's root GL_Merchant/Temp and key "gladv/7" map to SD
 * card path/GL_Merchant/Temp/gladv/7.dat. findThumbnail and cacheThumbnail share that mapping, and
 * clearCache removes the whole folder or one subpath.
 */
package com.gl365.android.merchant.cache;

import android.graphics.Bitmap;

import com.gl365.android.merchant.utils.SystemUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 缩略图缓存模块核心类。
 */
public class ThumbnailCache implements ImageCacheHandler{

	private static final String IMAGE_EXTENSION = ".dat"; //缓存的缩略图文件扩展名

	private String   cacheFolder;

	/**
	 * 构造函数
	 * @param cacheRootFolder SD卡上的根路径
	 */
	public ThumbnailCache(String cacheRootFolder) {
		cacheFolder = SystemUtility.getSDCardPath() + "/" + cacheRootFolder+"/";

	}

	@Override
	public String  findThumbnail(String key) {
		String itemPath = cacheFolder+key;
		File file = new File(itemPath + IMAGE_EXTENSION);
		if (file.exists()) {
			return itemPath + IMAGE_EXTENSION;
		}
		return null;
	}

	@Override
	public boolean cacheThumbnail(String key, Bitmap value) {
		boolean bResult = false;
		String itemPath = cacheFolder+key;
		try {
			bResult = _cacheFile(itemPath, value);
		} catch (IOException e) {
			e.printStackTrace();			
		}

		return bResult;
	}

	/**
	 * 缓存缩略图文件
	 * @param fileKey 各种操作类中定义的文件路径
	 * @param bitmap 缩略图
	 * @return 写入失败时返回false，否则返回true
	 * @throws IOException
	 */
	private boolean _cacheFile(String fileKey, Bitmap bitmap) throws IOException {
		// An existing file is kept as is and reported as success, so a changed bitmap under the
		// same key is not rewritten.
		File cacheFile = new File(fileKey + IMAGE_EXTENSION);

		if (!cacheFile.exists()) {

			FileOutputStream fsOutput = null;
			boolean bResult = false;
			try {

				File pathFolder = new File(fileKey);
				if (!pathFolder.exists()) {
					// mkdirs on the key path itself also creates every missing parent, which is
					// what lets the .dat file beside it be opened.
					pathFolder.mkdirs();
				}

				fsOutput = new FileOutputStream(fileKey + IMAGE_EXTENSION);

				// PNG is lossless, so the quality 90 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, fsOutput);

				fsOutput.flush();
				fsOutput.close();
			} catch (Exception e) {
				if (fsOutput != null) {
					try {
						fsOutput.close();
					} catch (IOException ignored) {
					}
				}
				return bResult;
			}
		}

		return true;
	}

	public boolean clearCache()
	{
		File cacheFolderFile = new File(cacheFolder);
		boolean bRet = false;
		try
		{
			// A missing folder counts as already cleared and returns true; any exception leaves
			// false.
			bRet = cacheFolderFile.exists() ?
					(cacheFolderFile.isDirectory() ? ThumbnailCache.this.deleteDirectory(cacheFolderFile)
							: cacheFolderFile.delete())
							: true;
		}catch(Exception ex)
		{

		}
		return bRet;
	}
	public boolean clearCache(String pathUrl)
	{
		File cacheFolderFile = new File(cacheFolder+pathUrl);
		boolean bRet = false;
		try
		{
			bRet = cacheFolderFile.exists() ?
					(cacheFolderFile.isDirectory() ? ThumbnailCache.this.deleteDirectory(cacheFolderFile)
							: cacheFolderFile.delete())
							: true;
		}catch(Exception ex)
		{

		}
		return bRet;
	}
    private boolean deleteDirectory(File file)
    {
    	if (file.isDirectory()) {
    		String[] children = file.list();


    		// Stops at the first child that fails to delete and returns false, leaving the
    		// remaining children and the folder itself in place.
    		for (int i = 0; i < children.length; i++) {
    			boolean success = deleteDirectory(new File(file, children[i]));
    			if (!success) {
    				return false;
    			}
    		}
    	}
    	return file.delete();
    }
    
    public String getCacheFolder()
    {
    	return this.cacheFolder;
    }
}
