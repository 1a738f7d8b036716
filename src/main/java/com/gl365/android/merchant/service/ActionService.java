package com.gl365.android.merchant.service;

import android.content.Intent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

/**
 * 应用业务层
 */
public interface ActionService {

    /**
     * Supplies the owning plugin and its CordovaInterface. No other method here receives them, so
     * an implementation has to keep them from this call to serve the rest.
     */
    void init(CordovaPlugin cdPlugin, CordovaInterface cordova);

    /**
     * 应用退出
     */
    void loginout();

    /**
     * 获取MD5
     *
     * @param str
     * @param callbackContext
     */
    void getMD5(String str, CallbackContext callbackContext);

    /**
     * 获取RSA
     *
     * @param str
     * @param callbackContext
     */
    void getRSA(String str, CallbackContext callbackContext);

    /**
     * @DESC：app 退出
     */
    void appExit(CallbackContext callbackContext);

    /**
     * 判断网络状态
     *
     * @param callbackContext
     */
    void isNetworkConnected(CallbackContext callbackContext);

    /**
     * 显示Content
     *
     * @param callbackContext
     */
    void showMainContent(CallbackContext callbackContext);

    /**
     * 版本更新
     *
     * @param callbackContext
     */
    void updateApk(CallbackContext callbackContext);


    /**
     * 设置通知开关
     *
     * @param callbackContext
     */
    void setNotifySwitch(CallbackContext callbackContext, String isNotify);


    /**
     * 获取通知开关状态0：关闭   1：打开
     *
     * @param callbackContext
     */
    void getNotifySwitch(CallbackContext callbackContext);


    /**
     * Takes no arguments and no CallbackContext, so nothing can be reported back to the JavaScript
     * side from this call.
     */
    void spitslot();

    /**
     * 相册图片上传
     *
     * @param callbackContext
     * @param authenToken
     * @param merchantNo
     */
    void uploadLocalImage(CallbackContext callbackContext, String authenToken, String merchantNo, String imageFileName, String filePath);

    /**
     * 拍摄图片上传
     *
     * @param callbackContext
     * @param authenToken
     * @param merchantNo
     */
    void headImageUpload(CallbackContext callbackContext, String authenToken, String merchantNo, String imageFileName, String filePath);

    /**
     * 调用系统分享
     *
     * @param callbackContext
     */
    void glShare(String sender, String url, String shareName, String sharDescribe, CallbackContext callbackContext);

    /**
     * 调用支付宝收款
     *
     * @param callbackContext
     */
    void aliPayPay(String qrCode, CallbackContext callbackContext);

    /**
     * 调用微信收款
     *
     * @param callbackContext
     */
    void weChatPay(String qrCode, CallbackContext callbackContext);

    /**
     * 二维码生成
     *
     * @param callbackContext
     * @param url
     */
    void generateCode(String url, CallbackContext callbackContext);

    /**
     * 获取经纬度   坐标  LBG
     *
     * @param callbackContext
     */
    void location(CallbackContext callbackContext);

    /**
     * 获取经纬度   地址  LBS
     *
     * @param callbackContext
     */
    void mapLocation(CallbackContext callbackContext);

    /**
     * Same parameters as the Android permission-result callback. The requestCode is what ties a
     * result to the request that asked for it.
     */
    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * Same parameters as Activity.onActivityResult. The data intent may be null when the launched
     * activity sets only a result code.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * @DESC：调用手机自带的拨打电话功能
     */
    void telephone(String phoneNumber);

    /**
     * @DESC：扫码保存图片
     */
    void saveQRImage(String payNumber, CallbackContext callbackContext);

    /**
     * @DESC：获取设备ID和客户端ID
     */

    void getDeviceIdAndClientId(CallbackContext callbackContext);

    //上传视频
    void upVideo(CallbackContext callbackContext, String authenToken, String merchantNo, String uuid, String filePath);

    /**
     * @DESC：添加扫描
     */
    void scan(CallbackContext callbackContext);

    /**
     * @DESC：添加扫描银行卡
     */
    void scanBank(CallbackContext callbackContext);

    /**
     * @DESC：扫码成功 蜂鸣
     */
    void beepTone(CallbackContext callbackContext);

    /*隐私协议*/
    void privacyOk(CallbackContext callbackContext);


    /**
     * Returns nothing directly; the height reaches the caller only through callbackContext.
     */
    void getStatusBarHeight(CallbackContext callbackContext);


    /**
     * Like getStatusBarHeight, the value reaches the caller only through callbackContext.
     */
    void getBottomSafeAreaHeight(CallbackContext callbackContext);


    /**
     * @Desc: 拉起小程序
     */
    void launchMiniProgram(String openId, CallbackContext callbackContext);

    /**
     * Every credential and id arrives as a String, and the outcome is reported only through
     * callbackContext.
     */
    void login(String body, String lastLogin, String refreshToken, String userId, CallbackContext callbackContext);

    /**
     * Both key and payload are passed as Strings, and the result is reported only through
     * callbackContext.
     */
    void loginEncrypt(String encryptKey, String data, CallbackContext callbackContext);

    /**
     * 消息列表
     *
     * @param callbackContext 回调函数
     */
    void getMessageList(String type, int page, int rows, CallbackContext callbackContext);


    /**
     * 批量删除消息列表
     *
     * @param callbackContext 回调函数
     */
    void deleteMessageByBatch(String type, String ids, CallbackContext callbackContext);

    /**
     * 消息设置为已读
     *
     * @param callbackContext 回调函数
     */
    void setMessageHasRead(String type, String id, CallbackContext callbackContext);

    /**
     * 获取收款语音状态
     *
     * @param callbackContext 回调函数
     */
    void getReceivingVoice(CallbackContext callbackContext);

    /**
     * 设置收款语音状态
     *
     * @param callbackContext 回调函数
     */
    void setReceivingVoice(CallbackContext callbackContext, String value);


    /**
     * 未读消息数量
     *
     * @param callbackContext 回调函数
     */
    void getUnreadMessageCount(CallbackContext callbackContext);


    /*获取版本号*/
    void getVersionCode(CallbackContext callbackContext);


    /**
     * 核销
     */
    void exchangeRedeem(String merchantNo, String redeemOperatorId, String redeemOperatorName, String token, CallbackContext callbackContext);

}
