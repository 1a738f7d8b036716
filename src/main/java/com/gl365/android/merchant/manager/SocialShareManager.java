/*
 * Shares a web page link to WeChat, either a chat or moments, or to QQ, using SDK clients kept in
 * static fields and created on first use. initShareEntity fills the title, description, link and
 * image URL. The WeChat path also uses entity.bitmap, which it shrinks to 32 KB or less for the
 * thumbnail. The context passed in is cast to Activity for the WeChat toast and for the QQ call.
 */
package com.gl365.android.merchant.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.gl365.android.merchant.entity.ShareEntity;
import com.gl365.android.merchant.util.ImageFactory;
import com.gl365.android.merchant.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class SocialShareManager {

    public static final String WECHAT_SHARE_ID = "YOUR_WECHAT_APP_ID";

    private static final String QQ_SHARE_ID = "YOUR_QQ_APP_ID";
    private static final String SINA_SHARE_ID = "YOUR_SINA_APP_ID";

    /**
     * Created once with the first caller's application context and reused afterwards.
     */
    private static Tencent mTencent;
    private static IWXAPI wxApi;

    // 微信初始化
    private static void initWXApi (Context context) {
        // The application context keeps an Activity out of this static client; the same id is used
        // to create and to register it.
        wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), WECHAT_SHARE_ID, false);
        wxApi.registerApp(WECHAT_SHARE_ID);
    }

    // 微信分享
    public static void weChatShare (final Context context, int shareType, ShareEntity entity) {

        if (wxApi == null) {
            initWXApi(context);
        }

        // If WeChat is missing, nothing is sent and only a toast is shown.
        if (wxApi.isWXAppInstalled()) {

            WXWebpageObject webPage = new WXWebpageObject();

            webPage.webpageUrl = entity.url; // 链接
            WXMediaMessage msg = new WXMediaMessage(webPage);
            msg.title = entity.title; // 标题
            msg.description = entity.description; // 描述
            msg.setThumbImage(compressImage(context, entity.bitmap)); // 缩略图.

            SendMessageToWX.Req request = new SendMessageToWX.Req();
            // The current time in milliseconds gives each request its own transaction string.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.message = msg;
            // Any shareType other than 0 goes to moments.
            request.scene = (shareType == 0) ? 0 : 1; // 0--对话， 1--朋友圈
            wxApi.sendReq(request);

        } else {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showShort(context, "微信客户端未安装！");
                }
            });
        }
    }

    // QQ空间分享
    public static void qqZoneShare(final Context context, final boolean isMerchant, final ShareEntity entity) {
        if (mTencent == null) {
            mTencent = Tencent.createInstance(QQ_SHARE_ID, context.getApplicationContext());
        }
        // The parameter Bundle is built on a new thread, and shareToQQ is then posted to the main
        // thread through the SDK's main handler.
        new Thread() {
            public void run() {

                Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", entity.title);// 标题
                params.putString("summary", entity.description);// 摘要
                params.putString("targetUrl", entity.url);// 内容地址
                params.putString("imageUrl", entity.bitmapUrl);

                // When isMerchant is false the "cflag" entry is simply left out.
                if (isMerchant) {
                    params.putInt("cflag", 1);
                }

                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is null, so the share result is not reported back.
                        mTencent.shareToQQ((Activity) context, params, null);
                    }
                });
            };
        }.start();

    }

    /**
     * 对bitmap进行采样压缩，直到不超过32KB
     *
     * @param context
     * @param bitmap
     * @return
     */
    private static Bitmap compressImage(Context context, Bitmap bitmap) {

        // f stays null for a null bitmap, so no file is touched and null is returned.
        File f = null;
        if (bitmap != null) {

            // The temporary file sits in the app cache directory and is named after the current
            // time in milliseconds.
            String path = context.getCacheDir() + File.separator + System.currentTimeMillis() + ".jpg";

            int inSampleSize = 1;
            f = new File(path);

            // Size in KB is rowBytes times height divided by 1024. For example, a 200x200
            // ARGB_8888 bitmap is 800*200/1024 = 156.25 KB. If each decode halves both sides,
            // sample 2 gives 39.06 KB and sample 4 gives 9.77 KB, which ends the loop.
            while ((bitmap.getRowBytes() * bitmap.getHeight() / 1024.0f) > 32) {
                try {
                    if (inSampleSize == 1) {
                        // The original is saved once, so every later pass decodes that full-size
                        // file with a larger sample size rather than shrinking the last result.
                        ImageFactory.storeImage(bitmap, path);
                    }
                    // The sample size goes 2, 4, 8 and so on.
                    inSampleSize = inSampleSize << 1; // value << 1 = value * 2

                    bitmap = ImageFactory.getBitmap(path, inSampleSize);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // On failure the loop stops and returns the last bitmap, which may still be
                    // above 32 KB.
                    break;
                }
            }
        }

        if (f != null && f.exists()) {
            // The temporary file is removed whether or not the loop succeeded.
            f.delete();
        }

        return bitmap;
    }

    public static ShareEntity initShareEntity(String title, String description, String bitmapUrl, String url) {
        ShareEntity share = new ShareEntity();
        share.title = title;
        share.url = url;
        share.description = description;
        share.bitmapUrl = bitmapUrl;
        share.pics = new ArrayList<String>();
        // pics holds just the image URL. bitmap is not set here, so a WeChat share needs it
        // assigned separately.
        share.pics.add(share.bitmapUrl);
        return share;
    }

}
