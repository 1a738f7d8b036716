/*
 * Carries out the actions the web page calls through CommonPL and answers each one through its
 * CallbackContext. Actions that need another screen or a permission dialog store their callback in
 * a field (picture, video, privacy, scan), start that screen, and answer when onActivityResult or
 * onRequestPermissionResult brings back the matching request code; each field is cleared when it
 * answers. init must run before any action, because every action reads cordova for the activity
 * and uses cdPlugin as the result target. View work is posted to the UI thread, and the
 * cropped-picture upload runs on Cordova's thread pool.
 */
package com.gl365.android.merchant.service;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.fenletro.app.zxing.MipcaActivityCapture;
import com.gl365.android.merchant.MainActivity;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.cache.MemberSession;
import com.gl365.android.merchant.common.Constants;
import com.gl365.android.merchant.entity.MemberEntity;
import com.gl365.android.merchant.event.ExitEvent;
import com.gl365.android.merchant.event.ShowMainContentEvent;
import com.gl365.android.merchant.manager.BeepAndVibratorManager;
import com.gl365.android.merchant.manager.ImageManger;
import com.gl365.android.merchant.manager.JSONManager;
import com.gl365.android.merchant.manager.MessageManager;
import com.gl365.android.merchant.manager.PutObjectManger;
import com.gl365.android.merchant.manager.SocialShareManager;
import com.gl365.android.merchant.manager.UpdateManager;
import com.gl365.android.merchant.nimpag.location.helper.NimLocationManager;
import com.gl365.android.merchant.qrcode.EncodingHandler;
import com.gl365.android.merchant.ui.ScanTempActivity;
import com.gl365.android.merchant.ui.SelectPictureDialog;
import com.gl365.android.merchant.ui.SelectVideoDialog;
import com.gl365.android.merchant.ui.UncropActivity;
import com.gl365.android.merchant.ui.UpVideoActivity;
import com.gl365.android.merchant.ui.view.CommonShareDialog;
import com.gl365.android.merchant.util.Fileutil;
import com.gl365.android.merchant.util.ImageFactory;
import com.gl365.android.merchant.util.SPUtil;
import com.gl365.android.merchant.util.SystemUtil;
import com.gl365.android.merchant.util.ToastUtil;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.MD5Utils;
import com.gl365.android.merchant.wxapi.WXPayEntryActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.netease.nimlib.sdk.NIMClient;

import exocr.bankcard.EXBankCardInfo;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLEncoder;
import java.util.UUID;


import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page's actions (through plugin.CommonPL). Answers are {"code": 1 ok / 2 failed, ...} as
 * JSONManager builds them; plain values (hashes, cipher text, version, switch state) as text.
 */
public class ActionServiceImpl implements ActionService {

    /** MainActivity.privacyOk asks for its permissions under this code. */
    private static final int PRIVACY_REQUESTCODE = 100;

    /**
     * Set by init and read by every action. cordova supplies the activity, the thread pool and the
     * permission checks; cdPlugin is the plugin Cordova hands activity results to, which passes
     * them back here.
     */
    private CordovaPlugin cdPlugin;
    private CordovaInterface cordova;
    /** ImageManger's request codes: album 10, camera 11, crop 12; upVideo's video pick 22. */
    private static final int PICK_IMAGE = 10, CAPTURE_IMAGE = 11, CROP_IMAGE = 12, PICK_VIDEO = 22;
    /** uploadLocalImage / headImageUpload waiting for its picture. */
    private CallbackContext pictureCallback;
    /** upVideo waiting for its video pick. */
    private CallbackContext videoCallback;
    /** privacyOk waiting for its permission result. */
    private CallbackContext privacyCallback;
    /**
     * All three capture screens share scanCallback, so starting a new scan, bank scan or redeem
     * replaces any callback still waiting.
     */
    private static final int SCAN_REQUESTCODE = 200;
    private static final int SCAN_BANK_REQUESTCODE = 201;
    private static final int REDEEM_REQUESTCODE = 202;
    /** scan, scanBank or exchangeRedeem waiting for its screen's result. */
    private CallbackContext scanCallback;
    /** NIM account signed in by login: the id the push messages reach this client under. */
    private String nimAccount = "";

    @Override
    public void init(CordovaPlugin cdPlugin, CordovaInterface cordova) {
        this.cdPlugin = cdPlugin;
        this.cordova = cordova;
    }

    /**
     * The current Cordova activity, used as the Context for system services, preferences and
     * intents.
     */
    private Context context() {
        return cordova.getActivity();
    }

    /**
     * keysAndValues alternates key and value. For example, json(1, "height", 24) builds the
     * JSONManager object for code 1 with height 24. The count must be even and the keys Strings. A
     * JSONException is rethrown unchecked so callers need no try. Most actions report failure as
     * success(json(2)) rather than error.
     */
    private static JSONObject json(int code, Object... keysAndValues) {
        try {
            JSONManager manager = JSONManager.create(code);
            for (int i = 0; i < keysAndValues.length; i += 2) {
                manager.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            return manager.getJson();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * body is the member as the page got it at sign-in: user_id (else the userId argument), roleId,
     * and the NIM account neteastid / neteastpwd (as the sign-in answer named them for
     * SiginActivity). Answers once NIM has signed in, or at once when body carries no NIM account.
     */
    @Override
    public void login(String body, String lastLogin, String refreshToken, String userId, final CallbackContext callbackContext) {
        JSONObject member;
        try {
            // A null body is read as an empty object, so the member gets only the userId argument
            // and no NIM sign-in follows.
            member = new JSONObject(body == null ? "{}" : body);
        } catch (JSONException e) {
            callbackContext.error(json(2, "message", "login: body is no JSON object"));
            return;
        }
        MemberEntity entity = new MemberEntity();
        // The userId argument is used only when body has no user_id; roleId becomes the empty
        // string when absent.
        entity.setUser_id(member.optString("user_id", userId));
        entity.setRoleId(member.optString("roleId"));
        // The member session is stored before the NIM step, so it stays signed in even if the NIM
        // login later fails.
        MemberSession.getSession().login(entity);
        final String account = member.optString("neteastid");
        String token = member.optString("neteastpwd");
        // Both neteastid and neteastpwd must be non-empty. If either is missing, the page gets
        // code 1 at once and nimAccount keeps its previous value.
        if (account.length() == 0 || token.length() == 0) {
            callbackContext.success(json(1));
            return;
        }
        // The answer arrives later from the SDK callback. nimAccount changes only on success, so
        // getDeviceIdAndClientId reports an account only after NIM has accepted it.
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, token)).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                nimAccount = account;
                callbackContext.success(json(1));
            }

            @Override
            public void onFailed(int code) {
                // The SDK's failure code is passed through in the error message text.
                callbackContext.error(json(2, "message", "NIM login failed: " + code));
            }

            @Override
            public void onException(Throwable exception) {
                callbackContext.error(json(2, "message", "NIM login failed: " + exception));
            }
        });
    }

    /** AES/ECB/PKCS5Padding with the page's key (16, 24 or 32 bytes), upper-case hex as DfsNewAES. */
    @Override
    public void loginEncrypt(String encryptKey, String data, CallbackContext callbackContext) {
        // Only IllegalStateException becomes an error answer; any other exception from DfsNewAES
        // reaches CommonPL, which rethrows it.
        try {
            callbackContext.success(DfsNewAES.encrypt(encryptKey, data));
        } catch (IllegalStateException e) {
            callbackContext.error("loginEncrypt: " + e);
        }
    }

    @Override
    public void loginout() {
        // Clears the member session, signs out of NIM and forgets nimAccount. No answer goes to
        // the page, since this action takes no callback.
        MemberSession.getSession().loginout();
        NIMClient.getService(AuthService.class).logout();
        nimAccount = "";
    }

    @Override
    public void getMD5(String str, CallbackContext callbackContext) {
        callbackContext.success(MD5Utils.changeToMD5(str));
    }

    /** The app holds no RSA public key to encrypt with. */
    @Override
    public void getRSA(String str, CallbackContext callbackContext) {
        callbackContext.error("getRSA: no RSA public key in this app");
    }

    /** MainActivity finishes on ExitEvent. */
    @Override
    public void appExit(CallbackContext callbackContext) {
        // Answering first lets the reply go out before the ExitEvent subscriber finishes
        // MainActivity.
        callbackContext.success(json(1));
        EventBus.getDefault().post(new ExitEvent());
    }

    @Override
    public void isNetworkConnected(CallbackContext callbackContext) {
        // getActiveNetworkInfo is null when no network is active; that case and a network that is
        // not connected both answer code 2.
        NetworkInfo info = ((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        callbackContext.success(json(info != null && info.isConnected() ? 1 : 2));
    }

    @Override
    public void showMainContent(CallbackContext callbackContext) {
        EventBus.getDefault().post(new ShowMainContentEvent());
        callbackContext.success(json(1));
    }

    @Override
    public void updateApk(CallbackContext callbackContext) {
        // UpdateManager gets the callback and answers the page itself.
        UpdateManager.checkUpdate(cordova, callbackContext);
    }

    /** The switches are read by MainActivity as "1" on, anything else off. */
    @Override
    public void setNotifySwitch(CallbackContext callbackContext, String isNotify) {
        // The key is the switch name plus the user_id of the member stored by login, so each
        // account has its own switch. Any value but ON is stored as OFF, so "yes" saves OFF.
        SPUtil.put(context(), Constants.SwitchKey.NOTIFI_SWITCH + MemberSession.getSession().getMemberEntity().getUser_id(),
                Constants.SwitchKey.ON.equals(isNotify) ? Constants.SwitchKey.ON : Constants.SwitchKey.OFF);
        callbackContext.success(json(1));
    }

    /** "1" on, "0" off; on until set. */
    @Override
    public void getNotifySwitch(CallbackContext callbackContext) {
        // Reads the same per-user key. The cast relies on a String being stored there, which
        // setNotifySwitch guarantees.
        callbackContext.success((String) SPUtil.get(context(), Constants.SwitchKey.NOTIFI_SWITCH
                + MemberSession.getSession().getMemberEntity().getUser_id(), Constants.SwitchKey.ON));
    }

    /** The feedback (吐槽) dialog of the settings screen; the text goes to the server as there. */
    @Override
    public void spitslot() {
        final Activity activity = cordova.getActivity();
        // The dialog must be built and shown on the UI thread, because Cordova calls plugin
        // actions off it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(activity, R.style.MyDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.tsukkomi_dialog);
                final EditText input = (EditText) dialog.findViewById(R.id.data_et);
                dialog.findViewById(R.id.undo_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String text = input.getText().toString();
                        // Empty text only shows a toast and keeps the dialog open for another try.
                        if (text.length() == 0) {
                            ToastUtil.showShort(activity, "内容不能为空");
                            return;
                        }
                        String userid = MemberSession.getSession().getMemberEntity().getUser_id();
                        RequestParams params = new RequestParams();
                        params.add("cmdid", "024");
                        params.add("checkcode", "CHECKCODE_PLACEHOLDER");
                        params.add("userid", userid);
                        params.add("context", text);
                        // The sign covers the same four fields, in this order, with the raw text.
                        // Changing a field or its order means changing both the params and this
                        // string.
                        params.add("sign", new DfsNewAES().encode("cmdid=024&checkcode=CHECKCODE_PLACEHOLDER&userid=" + userid + "&context=" + text));
                        // The post is asynchronous. The dialog is dismissed right after sending
                        // and shown again on failure with the typed text still in it, unless the
                        // activity is finishing.
                        new AsyncHttpClient().post("https://app.example/appserver/agentapp.action?", params, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                try {
                                    // The server's descript field is shown as a toast; a reply
                                    // that is not JSON or lacks descript is only logged.
                                    ToastUtil.showShort(activity, new JSONObject(new String(responseBody)).getString("descript"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                ToastUtil.showShort(activity, "提交失败，请重试");
                                if (!activity.isFinishing()) {
                                    dialog.show();
                                }
                            }
                        });
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void uploadLocalImage(CallbackContext callbackContext, String authenToken, String merchantNo, String imageFileName, String filePath) {
        // uploadLocalImage and headImageUpload both run the same chooser, crop and upload flow in
        // selectPicture.
        selectPicture(callbackContext);
    }

    @Override
    public void headImageUpload(CallbackContext callbackContext, String authenToken, String merchantNo, String imageFileName, String filePath) {
        selectPicture(callbackContext);
    }

    @Override
    public void glShare(final String sender, final String url, final String shareName, final String sharDescribe, final CallbackContext callbackContext) {
        // sender：分享图片地址（微信缩略图、QQ imageUrl）
        final Activity activity = cordova.getActivity();
        // The share dialog is built on the UI thread. Code 1 means the dialog was shown, not that
        // the share finished.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonShareDialog dialog = new CommonShareDialog(activity);
                dialog.setShareEntity(SocialShareManager.initShareEntity(shareName, sharDescribe, sender, url));
                dialog.showShareDialog();
                callbackContext.success(json(1));
            }
        });
    }

    @Override
    public void aliPayPay(String qrCode, CallbackContext callbackContext) {
        // 支付宝“扫一扫”打开收款码
        try {
            // The QR text is URL-encoded into the query of the Alipay scheme URI. When no app
            // handles the scheme, startActivity throws ActivityNotFoundException, which the catch
            // turns into a toast and code 2.
            cordova.getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("alipays://platformapi/startapp?saId=10000007&qrcode=" + URLEncoder.encode(qrCode, "UTF-8"))));
            callbackContext.success(json(1));
        } catch (Exception e) {
            ToastUtil.showShort(context(), "支付宝客户端未安装！");
            callbackContext.success(json(2));
        }
    }

    @Override
    public void weChatPay(String qrCode, CallbackContext callbackContext) {
        // qrCode：统一下单返回的 APP 支付参数 {appid, partnerid, prepayid, noncestr, timestamp, package, sign}；
        // 之后由 WXPayEntryActivity 回复：111 已打开，1 支付成功，2 失败
        PayReq req = new PayReq();
        try {
            // A string that is not JSON, or that lacks partnerid, prepayid, noncestr, timestamp or
            // sign, throws JSONException and answers code 2. appid and package fall back to
            // defaults.
            JSONObject pay = new JSONObject(qrCode);
            req.appId = pay.optString("appid", SocialShareManager.WECHAT_SHARE_ID);
            req.partnerId = pay.getString("partnerid");
            req.prepayId = pay.getString("prepayid");
            req.nonceStr = pay.getString("noncestr");
            req.timeStamp = pay.getString("timestamp");
            req.packageValue = pay.optString("package", "Sign=WXPay");
            req.sign = pay.getString("sign");
        } catch (JSONException e) {
            callbackContext.success(json(2));
            return;
        }
        // WXPayEntryActivity gets the callback before the request is sent so it can answer when
        // WeChat returns. If the send does not go out, code 2 is answered here instead.
        WXPayEntryActivity.setCallbackContext(callbackContext);
        if (!sendToWeChat(req)) {
            callbackContext.success(json(2));
        }
    }

    @Override
    public void generateCode(String url, CallbackContext callbackContext) {
        // 二维码 PNG 的 data URI; EncodingHandler encodes ISO-8859-1, so UTF-8 bytes go in one char each (as ScanActivity.onClickas)
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The UTF-8 bytes are reread as ISO-8859-1, one char per byte, so the encoder writes
            // the original bytes. For example, é becomes the two chars for 0xC3 and 0xA9.
            EncodingHandler.createQRCode(new String(url.getBytes("utf-8"), "ISO-8859-1"), QR_SIZE).compress(Bitmap.CompressFormat.PNG, 100, out);
            // NO_WRAP keeps the Base64 on one line, so the data URI contains no line breaks.
            callbackContext.success(json(1, "image", "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)));
        } catch (Exception e) {
            // Any failure, including a null url or a WriterException, answers code 2.
            callbackContext.success(json(2));
        }
    }

    @Override
    public void location(CallbackContext callbackContext) {
        locate(callbackContext, false);
    }

    @Override
    public void mapLocation(CallbackContext callbackContext) {
        locate(callbackContext, true);
    }

    /**
     * Side length in pixels of the QR bitmaps made by generateCode and saveQRImage.
     */
    private static final int QR_SIZE = 400;

    /** 百度定位一次：code 1 带 latitude、longitude（bd09ll），withAddress 时还带 address；定位失败 code 2 */
    private void locate(final CallbackContext callbackContext, final boolean withAddress) {
        // The client is created here, lent to NimLocationManager and stopped in the listener, so
        // updates end after the first result.
        final LocationClient client = new LocationClient(context().getApplicationContext());
        NimLocationManager.getBDLocation(context(), new NimLocationManager.NimLocationListener() {
            @Override
            public void onLocationed(boolean isSuccess, BDLocation location) {
                client.stop();
                // On failure the location is not read. On success latitude and longitude go out as
                // numbers, and address is added only for mapLocation.
                callbackContext.success(!isSuccess ? json(2) : withAddress
                        ? json(1, "latitude", location.getLatitude(), "longitude", location.getLongitude(), "address", location.getAddrStr())
                        : json(1, "latitude", location.getLatitude(), "longitude", location.getLongitude()));
            }
        }, client);
    }

    /** 发给微信；未安装时提示。未发出时为 false */
    private boolean sendToWeChat(BaseReq req) {
        // The app is registered under the same id before any request is sent. When WeChat is not
        // installed, a toast is shown and false is returned without sending.
        IWXAPI api = WXAPIFactory.createWXAPI(context(), SocialShareManager.WECHAT_SHARE_ID);
        api.registerApp(SocialShareManager.WECHAT_SHARE_ID);
        if (!api.isWXAppInstalled()) {
            ToastUtil.showShort(context(), "微信客户端未安装！");
            return false;
        }
        // A true result only means the request was handed to WeChat, not that WeChat finished it.
        return api.sendReq(req);
    }

    /** Every code but 2100 and 1108 comes here from MainActivity.onRequestPermissionsResult. */
    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the privacy code with a waiting callback is handled; other codes are ignored here.
        if (requestCode == PRIVACY_REQUESTCODE && privacyCallback != null) {
            int code = 1;
            // Any denied permission turns the answer into code 2. For example, camera granted and
            // location denied answers 2.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    code = 2;
                }
            }
            privacyCallback.success(json(code));
            // Cleared after answering, so a later result with code 100 finds no callback.
            privacyCallback = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picture and video codes go to their own handlers; the scan codes are checked separately
        // below.
        if (requestCode == PICK_IMAGE || requestCode == CAPTURE_IMAGE || requestCode == CROP_IMAGE) {
            onPictureResult(requestCode, resultCode, data);
        } else if (requestCode == PICK_VIDEO) {
            onVideoResult(resultCode, data);
        }
        // scanCallback is taken and cleared before answering, so a repeated result finds it null.
        if ((requestCode == SCAN_REQUESTCODE || requestCode == SCAN_BANK_REQUESTCODE || requestCode == REDEEM_REQUESTCODE)
                && scanCallback != null) {
            CallbackContext callbackContext = scanCallback;
            scanCallback = null;
            // A cancelled or failed capture screen answers code 2.
            if (resultCode != Activity.RESULT_OK) {
                callbackContext.success(json(2));
            } else if (data != null && data.hasExtra("type")) {
                Object text = data.getExtras().get("data");
                callbackContext.success(text == null ? json(1, "type", data.getIntExtra("type", 0))
                        : json(1, "type", data.getIntExtra("type", 0), "data", String.valueOf(text)));
            } else if (requestCode == REDEEM_REQUESTCODE) {
                callbackContext.success(json(1));
            } else {
                // What remains is the bank card screen, which returns an EXBankCardInfo under
                // data.
                EXBankCardInfo card = data.getParcelableExtra("data");
                callbackContext.success(json(1, "cardNumber", card.cardNumber, "bankName", card.bankName));
            }
        }
    }

    @Override
    public void telephone(String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed and no answer is sent.
        cordova.getActivity().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }

    @Override
    public void saveQRImage(String payNumber, CallbackContext callbackContext) {
        // 二维码存入相册
        try {
            // Uses the same byte-per-char conversion as generateCode. insertImage returns null
            // when the store rejects the image, which answers code 2. The title carries the
            // current time in milliseconds and the description is payNumber.
            String uri = MediaStore.Images.Media.insertImage(context().getContentResolver(),
                    EncodingHandler.createQRCode(new String(payNumber.getBytes("utf-8"), "ISO-8859-1"), QR_SIZE), "qrcode_" + System.currentTimeMillis(), payNumber);
            callbackContext.success(json(uri == null ? 2 : 1));
        } catch (Exception e) {
            callbackContext.success(json(2));
        }
    }

    /** deviceId: a UUID of ANDROID_ID (IMEI and SIM serial are closed to apps); clientId: the NIM account. */
    @Override
    public void getDeviceIdAndClientId(CallbackContext callbackContext) {
        // The empty-string prefix turns a null ANDROID_ID into the text "null" instead of throwing
        // on getBytes.
        String androidId = "" + Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        // nameUUIDFromBytes gives an MD5-based version 3 UUID, so the same ANDROID_ID always
        // yields the same deviceId. clientId stays empty until login signs in to NIM.
        callbackContext.success(json(1, "deviceId", UUID.nameUUIDFromBytes(androidId.getBytes()).toString(), "clientId", nimAccount));
    }

    @Override
    public void upVideo(final CallbackContext callbackContext, String authenToken, String merchantNo, String uuid, String filePath) {
        final Activity activity = cordova.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final SelectVideoDialog dialog = new SelectVideoDialog(activity, callbackContext);
                dialog.setOnSelectedListener(new SelectVideoDialog.OnSelectedListener() {
                    @Override
                    public void OnSelected(View v, int position) {
                        dialog.dismissDialog();
                        // Position 2 answers code 2 without picking; the other positions open the
                        // system video picker.
                        if (position == 2) {
                            callbackContext.success(json(2));
                            return;
                        }
                        // videoCallback is set before the picker starts so onVideoResult finds it.
                        // Passing cdPlugin routes the picker's result back here through CommonPL.
                        videoCallback = callbackContext;
                        cordova.startActivityForResult(cdPlugin, new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), PICK_VIDEO);
                    }
                });
                dialog.showDialog(activity);
            }
        });
    }

    /** Answers {code 1, type 2, data: the decoded text}, or type 1 when the pay button was pressed. */
    @Override
    public void scan(CallbackContext callbackContext) {
        // The callback is stored before the screen starts. The same capture screen is started with
        // showType 0 here and 1 in exchangeRedeem.
        scanCallback = callbackContext;
        cordova.startActivityForResult(cdPlugin, new Intent(context(), MipcaActivityCapture.class).putExtra("showType", 0), SCAN_REQUESTCODE);
    }

    /** Answers {code 1, cardNumber, bankName} for a card read, or {code 1, type 1, data "2"} for manual entry. */
    @Override
    public void scanBank(CallbackContext callbackContext) {
        scanCallback = callbackContext;
        cordova.startActivityForResult(cdPlugin, new Intent(context(), ScanTempActivity.class), SCAN_BANK_REQUESTCODE);
    }

    @Override
    public void beepTone(CallbackContext callbackContext) {
        // Plays the beep sound resource with vibration and answers code 1 at once.
        new BeepAndVibratorManager(cordova.getActivity(), true, R.raw.beep).playBeepSoundAndVibrate();
        callbackContext.success(json(1));
    }

    /**
     * MainActivity.privacyOk asks (code 100) only for what is missing; the answer comes with the
     * permission result, or at once when nothing is missing.
     */
    @Override
    public void privacyOk(final CallbackContext callbackContext) {
        boolean missing = false;
        // Runtime permissions exist only from Android M; below it missing stays false and the
        // answer is immediate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
                // |= keeps missing true once any of the three permissions is absent.
                missing |= !cordova.hasPermission(permission);
            }
        }
        if (missing) {
            // The answer waits for onRequestPermissionResult with code 100.
            privacyCallback = callbackContext;
        } else {
            callbackContext.success(json(1));
        }
        // MainActivity.privacyOk runs in every case, even when nothing is missing. The cast
        // requires the Cordova activity to be MainActivity.
        final MainActivity main = (MainActivity) cordova.getActivity();
        main.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                main.privacyOk();
            }
        });
    }

    /** In dp, the page's CSS px. */
    @Override
    public void getStatusBarHeight(CallbackContext callbackContext) {
        Resources res = context().getResources();
        // Looks up the platform's status_bar_height dimension; an id of 0 means it was not found,
        // and the height becomes 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // The pixel value is also kept in the shared Constants field for other code to read.
        Constants.STATUS_BAR_HEIGHT = id > 0 ? res.getDimensionPixelSize(id) : 0;
        // Pixels are divided by density and rounded: 72 px at density 3 answers 24.
        callbackContext.success(json(1, "height", Math.round(Constants.STATUS_BAR_HEIGHT / res.getDisplayMetrics().density)));
    }

    /** The bottom system inset (navigation bar) in dp; 0 when hidden. */
    @Override
    public void getBottomSafeAreaHeight(CallbackContext callbackContext) {
        // getRootWindowInsets exists only from API 23 and returns null until the view is attached;
        // both cases give 0.
        WindowInsets insets = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? cordova.getActivity().getWindow().getDecorView().getRootWindowInsets() : null;
        int px = insets == null ? 0 : insets.getSystemWindowInsetBottom();
        // For example, 126 px at density 2.625 answers 48.
        callbackContext.success(json(1, "height", Math.round(px / context().getResources().getDisplayMetrics().density)));
    }

    @Override
    public void launchMiniProgram(String openId, CallbackContext callbackContext) {
        // openId：小程序原始 id
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = openId;
        // Targets the release build of the mini program. The answer only says whether the request
        // was sent to WeChat.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        callbackContext.success(json(sendToWeChat(req) ? 1 : 2));
    }

    @Override
    public void getMessageList(String type, int page, int rows, CallbackContext callbackContext) {
        // MessageManager answers the page itself for this and the other message actions below.
        MessageManager.getMessageList(type, page, rows, callbackContext);
    }

    /** ids are the row ids ("1,2" or "[1,2]"). */
    @Override
    public void deleteMessageByBatch(String type, String ids, CallbackContext callbackContext) {
        MessageManager.deleteMessageByBatch(type, ids, callbackContext);
    }

    @Override
    public void setMessageHasRead(String type, String id, CallbackContext callbackContext) {
        MessageManager.setMessageHasRead(type, id, callbackContext);
    }

    @Override
    public void getReceivingVoice(CallbackContext callbackContext) {
        // Uses the same per-user key scheme and ON default as the notify switch, under the voice
        // switch name.
        callbackContext.success((String) SPUtil.get(context(), Constants.SwitchKey.YUYIN_SWITCH
                + MemberSession.getSession().getMemberEntity().getUser_id(), Constants.SwitchKey.ON));
    }

    /** value is the switch value "1" / "0". */
    @Override
    public void setReceivingVoice(CallbackContext callbackContext, String value) {
        // Any value but ON is stored as OFF, as in setNotifySwitch.
        SPUtil.put(context(), Constants.SwitchKey.YUYIN_SWITCH + MemberSession.getSession().getMemberEntity().getUser_id(),
                Constants.SwitchKey.ON.equals(value) ? Constants.SwitchKey.ON : Constants.SwitchKey.OFF);
        callbackContext.success(json(1));
    }

    @Override
    public void getUnreadMessageCount(CallbackContext callbackContext) {
        MessageManager.getUnreadMessageCount(callbackContext);
    }

    @Override
    public void getVersionCode(CallbackContext callbackContext) {
        callbackContext.success(SystemUtil.getVersionCode(context()));
    }

    @Override
    public void exchangeRedeem(String merchantNo, String redeemOperatorId, String redeemOperatorName, String token, CallbackContext callbackContext) {
        // The merchant, operator and token go to the capture screen as extras; the result returns
        // under REDEEM_REQUESTCODE through scanCallback.
        scanCallback = callbackContext;
        Intent intent = new Intent(context(), MipcaActivityCapture.class).putExtra("showType", 1)
                .putExtra("merchantNo", merchantNo).putExtra("redeemOperatorId", redeemOperatorId)
                .putExtra("redeemOperatorName", redeemOperatorName).putExtra("token", token);
        cordova.startActivityForResult(cdPlugin, intent, REDEEM_REQUESTCODE);
    }

    /** Picture chooser: camera or album (ImageManger), then UncropActivity, then the upload; cancel answers {code 2}. */
    private void selectPicture(final CallbackContext callbackContext) {
        final Activity activity = cordova.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final SelectPictureDialog dialog = new SelectPictureDialog(activity, callbackContext);
                dialog.setOnSelectedListener(new SelectPictureDialog.OnSelectedListener() {
                    @Override
                    public void OnSelected(View v, int position) {
                        dialog.dismissDialog();
                        // Position 2 answers code 2 and leaves pictureCallback untouched.
                        if (position == 2) {
                            callbackContext.success(json(2));
                            return;
                        }
                        // ImageManger starts its activity on the activity itself, so
                        // setActivityResultCallback is needed to bring that result (code 10 or 11)
                        // to this plugin. The callback must be stored first.
                        pictureCallback = callbackContext;
                        cordova.setActivityResultCallback(cdPlugin);
                        if (position == 0) {
                            ImageManger.getImageFromCamera(activity);
                        } else {
                            ImageManger.getImageFromAlbum(activity);
                        }
                    }
                });
                dialog.showDialog(activity);
            }
        });
    }

    /** Album/camera picture -> UncropActivity; its confirmed picture is uploaded: {code 1, imageUrl}, {code 2} when backed out or the upload failed. */
    private void onPictureResult(int requestCode, int resultCode, Intent data) {
        final CallbackContext callbackContext = pictureCallback;
        // With no picture action waiting, the result is ignored.
        if (callbackContext == null) {
            return;
        }
        // Cancelling at any step (album, camera or crop) clears the callback and answers code 2.
        if (resultCode != Activity.RESULT_OK) {
            pictureCallback = null;
            callbackContext.success(json(2));
            return;
        }
        // The crop is the last step. The callback is cleared, and the upload runs on Cordova's
        // thread pool, off the UI thread.
        if (requestCode == CROP_IMAGE) {
            pictureCallback = null;
            final Uri uri = data.getParcelableExtra("com.kevin.crop.OutputUri");
            cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    String path = Fileutil.getPath(context(), uri);
                    String name = path == null ? "" : new File(path).getName();
                    // Keeps the file's extension, or uses .jpg when there is none: crop_1.png
                    // uploads under a gl_ name with the current milliseconds and .png.
                    String ext = name.lastIndexOf('.') < 0 ? ".jpg" : name.substring(name.lastIndexOf('.'));
                    // A null URL from the upload answers code 2.
                    String url = new PutObjectManger("prod365gl", "gl_" + System.currentTimeMillis() + ext,
                            ImageFactory.getBytes(path)).putObjectFromLocalFile();
                    callbackContext.success(url == null ? json(2) : json(1, "imageUrl", url));
                }
            });
            return;
        }
        Uri picture;
        if (requestCode == PICK_IMAGE) {
            // For an album pick, the chosen picture's Uri goes straight to the crop screen.
            picture = data.getData();
        } else {
            // a camera that ignored EXTRA_OUTPUT returns only a thumbnail: keep that
            File photo = new File(ImageManger.capturePath);
            Bitmap thumb = data == null ? null : ImageManger.setPicToSave(data);
            // The thumbnail is written only when the file at capturePath is empty or missing, so a
            // full-size photo from the camera is kept.
            if (photo.length() == 0 && thumb != null) {
                try {
                    ImageFactory.storeImage(thumb, photo.getPath());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            picture = Uri.fromFile(photo);
        }
        // pictureCallback stays set, so the crop result comes back to this method under
        // CROP_IMAGE.
        cordova.startActivityForResult(cdPlugin, new Intent(context(), UncropActivity.class)
                .putExtra("com.kevin.crop.InputUri", picture), CROP_IMAGE);
    }

    /** The picked video goes to UpVideoActivity (compresses, uploads, answers {code 1, videoUrl}); none picked answers {code 2}. */
    private void onVideoResult(int resultCode, Intent data) {
        CallbackContext callbackContext = videoCallback;
        // Cleared at once, because the picker gives this flow its only result.
        videoCallback = null;
        if (callbackContext == null) {
            return;
        }
        // A cancel, or a result without a Uri, answers code 2.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            callbackContext.success(json(2));
            return;
        }
        // UpVideoActivity takes over the callback through its static field and answers once its
        // work ends.
        UpVideoActivity.callbackContext = callbackContext;
        context().startActivity(new Intent(context(), UpVideoActivity.class).putExtra("videoUrl", data.getData()));
    }
}
