/*
 * Shows a bottom-anchored share sheet and passes the current ShareEntity to SocialShareManager for
 * WeChat friends, WeChat Moments or QQ Zone. setShareEntity must run before showShareDialog. The
 * Dialog is built on the first call and reused on later ones. The WeChat paths go through
 * shareCommonHandle: when the entity has no bitmap, it downloads one with getShareBitmap on a
 * worker thread behind a progress dialog and stores it in the entity, so later shares of that
 * entity skip the download. The QQ Zone path calls the manager directly on the click thread.
 */
package com.gl365.android.merchant.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.common.Constants;
import com.gl365.android.merchant.entity.ShareEntity;
import com.gl365.android.merchant.manager.SocialShareManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @类说明 分享公共弹框
 */
public class CommonShareDialog {

    /**
     * Built on the first showShareDialog call and then reused, so the layout and listeners are set
     * only once.
     */
    private Dialog dialog;

    private GLProgressDialog mProgressDialog;

    /**
     * Read when an option is clicked, so a later setShareEntity changes what the next click
     * shares; its bitmap field also caches the downloaded image.
     */
    private ShareEntity entity;

    private Context mContext;

    public CommonShareDialog(Context context) {

        mContext = context;
    }

    /**
     * @param entity 分享内容
     */
    public void setShareEntity(ShareEntity entity) {

        this.entity = entity;
    }

    /**
     * 显示弹出框点击后弹出分享框
     */
    public void showShareDialog() throws RuntimeException {
        if (entity == null) {

            throw new RuntimeException("未初始化分享内容！");
        }

        if (dialog == null) {

            dialog = new Dialog(mContext, R.style.custom_dialog_style);
            dialog.setContentView(R.layout.social_share_layout);
            // Shown first; then the window is resized to the full screen width from Constants and
            // pinned to the bottom.
            dialog.show();

            Window window = dialog.getWindow();
            assert window != null;
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = Constants.SCREEN_WIDTH;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);

            View.OnClickListener clickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    switch (v.getId()) {
                        case R.id.wx_friend_layout://分享到微信好友
                            wxShare(0);

                            break;
                        case R.id.wx_pyq_layout://分享到微信朋友圈
                            wxShare(1);

                            break;
                        case R.id.qq_zone_layout://分享到QQ空间
                            qqZoneShare(true);

                            break;
                        case R.id.share_cancel://取消
                            dialog.dismiss();
                            break;
                    }
                    // Runs after every click, so each option closes the sheet; the Weibo view has
                    // no case and only closes it.
                    dialog.dismiss();
                }

            };
            dialog.findViewById(R.id.wx_friend_layout).setOnClickListener(clickListener);
            dialog.findViewById(R.id.wx_pyq_layout).setOnClickListener(clickListener);
            dialog.findViewById(R.id.qq_zone_layout).setOnClickListener(clickListener);
            dialog.findViewById(R.id.sina_weibo_layout).setOnClickListener(clickListener);
            dialog.findViewById(R.id.share_cancel).setOnClickListener(clickListener);
        }else {

            dialog.show();
        }

    }

    /**
     * 微信分享
     *
     * @param flag 0-微信好友 1-朋友圈
     */
    private void wxShare(final int flag) {

        shareCommonHandle(new CallBack() {

            @Override
            public void onCall() {

                SocialShareManager.weChatShare(mContext, flag, entity);
            }
        });

    }

    /**
     * QQ空间分享
     *
     * @param flag true-QQ空间
     */
    private void qqZoneShare(boolean flag) {

        SocialShareManager.qqZoneShare(mContext, flag, entity);
    }


    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * One progress dialog per instance; its tip text is reset on each call, and show is skipped
     * while it is already visible.
     */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new GLProgressDialog(mContext);
        }
        mProgressDialog.setTips("加载中...");
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * 公共分享处理UI
     */
    private void shareCommonHandle(final CallBack mCallBack) {
        // A null bitmap starts a download whose result is written to the entity before the
        // callback runs; if the download fails the field stays null and the next share downloads
        // again.
        if (entity.bitmap == null) {

            showProgressDialog();
            new Thread() {

                @Override
                public void run() {

                    entity.bitmap = getShareBitmap(entity.bitmapUrl);
                    dismissProgressDialog();
                    mCallBack.onCall();
                }
            }.start();

        } else {

            // The callback runs on a new thread in both branches, so the WeChat share never runs
            // on the click thread.
            new Thread() {

                @Override
                public void run() {
                    mCallBack.onCall();
                }
            }.start();
        }
    }

    /**
     * 获取带图片的分享图片Bitmap本地对象
     */
    public Bitmap getShareBitmap(String bitmapUrl) {
        // Returns null on a non-200 response, on an IOException, or on bytes BitmapFactory cannot
        // decode; only the connect phase has a timeout, 5 seconds.
        Bitmap cacheBitmap = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL url = new URL(bitmapUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                // The body is buffered whole before decoding, at most 1024 bytes per read, so a
                // 3000-byte image needs at least three reads.
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int len;
                while ((len = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                bos.close();
                is.close();
                cacheBitmap = BitmapFactory.decodeByteArray(bos.toByteArray(), 0, bos.size());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return cacheBitmap;
    }

    private interface CallBack {

        void onCall();
    }

}
