package com.gl365.android.merchant.cache;

/**
 * 缺省缩略图Cache类。缓存位于rootPath + "/Temp"下。
 */
public class DefaultThumbnailCache extends ThumbnailCache {
	
	private static final String tempFolder = "Temp";
	private static final String storeFolder = "stores";
	private static final String productFolder = "products";
	private static final String logoFolder = "logo";
	private static final String goodsFolder = "goods";//渠道商商品
	private static final String gladvFolder = "gladv";
	/**
	 * Same value as goodsFolder, so generateGoodsKey and generateSwGoodsKey map one id to one key,
	 * e.g. "goods/42".
	 */
	private static final String swGoodsFolder = "goods";
	private static final String userIconFolder = "usericon";

	public DefaultThumbnailCache(String rootPath) {
		// Example: rootPath "GL_Merchant" gives "GL_Merchant/Temp" beneath the SD card path.
		super(rootPath + "/" + tempFolder);
	}
	
	/**
	 * 根据商品ID，生成商品缩略图缓存key.
	 * @param agentSn 商户优惠券代码
	 * @param itemID 商品ID.
	 * @return 缩略图缓存key
	 */
	public String generateProductKey(String agentSn, String itemID){
		// Example: agentSn "A1" and itemID "7" give "products/A1/7"; ThumbnailCache appends ".dat"
		// to form the file name.
		return productFolder + "/" + agentSn + "/" + itemID;
	}
	
	/**
	 * 根据商户优惠券代码，生成门店缩略图缓存key.
	 * @param agentSn 商户优惠券代码
	 * @return 缩略图缓存key
	 */
	public String generateStoreKey(String agentSn){
		return storeFolder + "/" + agentSn;
	}

	/**
	 * 根据商户优惠券代码，生成异业联盟门店缩略图缓存key.
	 * @param agentSn 商户优惠券代码
	 * @return 缩略图缓存key
	 */
	public String generateStoreLogoKey(String agentSn){
		return logoFolder + "/" + agentSn;
	}
	
	/**
	 * 根据商品ID，生成渠道商商品缩略图缓存key.
	 * @param goodsId 渠道商商品ID.
	 * @return 缩略图缓存key
	 */
	public String generateGoodsKey(String goodsId){
		return goodsFolder + "/" + goodsId;
	}
	
	/**
	 * 根据广告ID，生成广告缩略图缓存key.
	 * @param advId 广告ID
	 * @return 缩略图缓存key
	 */
	public String generateGladvKey(String advId){
		return gladvFolder + "/" + advId;
	}
	
	/**
	 * 根据商品ID，生成商品缩略图缓存key.
	 * @param goodsId 商品ID
	 * @return 缩略图缓存key
	 */
	public String generateSwGoodsKey(String goodsId){
		return swGoodsFolder + "/" + goodsId;
	}
	
	/**
	 * 根据图片路径，生成用户头像缓存key.
	 * @param imagePath 图片路径
	 * @return 缩略图缓存key
	 */
	public String generateUserIconKey(String imagePath){
		// Any slashes in imagePath become nested folders under usericon.
		return userIconFolder + "/" + imagePath;
	}
}
