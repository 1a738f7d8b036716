/*
 * Holds a main image string for each instance and a logo string shared by all instances.
 */
package com.gl365.android.merchant.entity;

/**
 * 商家设置中实际的类
 */
public class ShopsModifyImage {
    String MainImage;

    /**
     * 登陆界面需要设置的logo
     */
    public static String LogoImage;


    /**
     * LogoImage is static, so calling setLogoImage on any instance changes what getLogoImage
     * returns on every instance.
     */
    public String getLogoImage() {
        return LogoImage;
    }

    public void setLogoImage(String logoImage) {
        LogoImage = logoImage;
    }

    public ShopsModifyImage() {

    }

    public String getMainImage() {
        return MainImage;
    }

    public void setMainImage(String mainImage) {
        MainImage = mainImage;
    }

}
