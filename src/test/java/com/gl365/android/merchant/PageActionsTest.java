package com.gl365.android.merchant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.gl365.android.merchant.wxapi.WXPayEntryActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Update, share, pay, QR code, location: CommonPL actions as the page calls them. */
@RunWith(RobolectricTestRunner.class)
public class PageActionsTest extends PageTest {

    @After
    public void tearDown() {
        StubServer.setUpgrade(null, null);
        LocationClient.setDeviceLocation(null);
    }

    static JSONObject last(CallbackContext cb) throws Exception {
        return new JSONObject(cb.getLastResult().getMessage());
    }

    /** Runs the main looper until c gives non-null (worker threads answer through it). */
    static <T> T await(Callable<T> c) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = c.call();
            if (t != null) {
                return t;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Next started activity with this package/scheme in its component or data. */
    Intent started(String part) throws Exception {
        return await(() -> {
            Intent i = shadowOf(main).getNextStartedActivity();
            return i == null || i.toUri(0).contains(part) ? i : started(part);
        });
    }

    /** A WeChat the SDK accepts: its signing certificate, and the pay entry its meta-data names. */
    static void installWeChat() throws Exception {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[] {new Signature((String) ReflectionHelpers.getStaticField(
                Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.Pay");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    static String decodeQr(Bitmap bm) throws Exception {
        int[] px = new int[bm.getWidth() * bm.getHeight()];
        bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), px)))).getText();
    }

    static String manifest(String upver) {
        return "{\"result\":\"0\",\"descript\":\"\",\"uptype\":\"1\",\"updesc\":\"新版本\",\"upver\":\"" + upver
                + "\",\"loaddownhttp\":\"" + StubServer.UPGRADE_APK_URL + "\"}";
    }

    @Test
    public void updateApkDownloadsNewerApkAndOpensInstaller() throws Exception {
        StubServer.start();
        byte[] apk = "PK\u0003\u0004 apk".getBytes("UTF-8");
        StubServer.setUpgrade(manifest("1.0.1"), apk);
        start(false);
        CallbackContext cb = exec("updateApk", "[]");
        Dialog dialog = await(() -> ShadowDialog.getLatestDialog());
        dialog.findViewById(R.id.upgrade_ok_btn).performClick();
        Intent install = started("fileprovider");
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(main.getCacheDir(), install.getData().getLastPathSegment()).toPath()));
        assertEquals(1, last(cb).getInt("code"));
    }

    @Test
    public void updateApkUpToDateDownloadsNothing() throws Exception {
        StubServer.start();
        StubServer.setUpgrade(manifest("1.0"), new byte[1]);
        start(false);
        CallbackContext cb = exec("updateApk", "[]");
        assertEquals(2, await(() -> cb.getLastResult() == null ? null : last(cb)).getInt("code"));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(new File(main.getCacheDir(), "bapp-upgrade.apk").exists());
    }

    @Test
    public void glShareButtonsReachTheirShares() throws Exception {
        installWeChat();
        Tencent.lastShareParams = null;
        start(true);
        CallbackContext cb = exec("glShare", "[\"https://img.example/logo.png\",\"https://bapp.merchant.example/s\",\"标题\",\"描述\"]");
        assertEquals(1, last(cb).getInt("code"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.qq_zone_layout).performClick();
        Bundle qq = await(() -> Tencent.lastShareParams);
        assertEquals("https://bapp.merchant.example/s", qq.getString("targetUrl"));
        assertEquals(1, qq.getInt("cflag"));
        int scene = 0;
        for (int id : new int[] {R.id.wx_friend_layout, R.id.wx_pyq_layout}) {
            dialog.findViewById(id).performClick();
            Bundle wx = started("com.tencent.mm").getExtras();
            assertEquals(scene++, wx.getInt("_wxapi_sendmessagetowx_req_scene"));
            assertEquals("https://bapp.merchant.example/s", wx.getString("_wxwebpageobject_webpageUrl"));
        }
    }

    @Test
    public void payActionsReachWalletsAndPayResultFollows111() throws Exception {
        installWeChat();
        start(true);
        CallbackContext cb = exec("weChatPay", "[\"{'partnerid':'1900','prepayid':'wx20','noncestr':'n','timestamp':'1700000000','sign':'S'}\"]");
        assertEquals("wx20", started("com.tencent.mm").getStringExtra("_wxapi_payreq_prepayid"));
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = -2;
        pay.onResp(resp);
        PluginResult first = cb.getResults().get(0);
        assertEquals("{\"code\":111}", first.getMessage());
        assertTrue(first.getKeepCallback());
        assertEquals(2, last(cb).getInt("code"));
        assertEquals(1, last(exec("launchMiniProgram", "[\"gh_123\"]")).getInt("code"));
        exec("aliPayPay", "[\"https://qr.alipay.com/x\"]");
        assertEquals(Uri.parse("alipays://platformapi/startapp?saId=10000007&qrcode=https%3A%2F%2Fqr.alipay.com%2Fx"),
                started("alipays").getData());
    }

    @Test
    public void qrCodeIsGivenAndSaved() throws Exception {
        start(true);
        String uri = last(exec("generateCode", "[\"https://bapp.merchant.example/pay?no=7&shop=老王烧烤\"]")).getString("image");
        byte[] png = Base64.decode(uri.substring(uri.indexOf(',') + 1), Base64.DEFAULT);
        assertEquals("https://bapp.merchant.example/pay?no=7&shop=老王烧烤", decodeQr(BitmapFactory.decodeByteArray(png, 0, png.length)));
        // MediaStore has no provider here: the gallery's first new image is this stream
        System.setProperty("robolectric.useLegacyContentProviderOpenOutputStream", "true");
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        shadowOf(main.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), image);
        assertEquals(1, last(exec("saveQRImage", "[\"老王烧烤6222021234\"]")).getInt("code"));
        System.clearProperty("robolectric.useLegacyContentProviderOpenOutputStream");
        assertEquals("老王烧烤6222021234", decodeQr(BitmapFactory.decodeByteArray(image.toByteArray(), 0, image.size())));
    }

    @Test
    public void locationAnswersTheDeviceFix() throws Exception {
        BDLocation fix = new BDLocation();
        fix.setLocType(BDLocation.TypeGpsLocation);
        fix.setLatitude(22.54);
        fix.setLongitude(114.05);
        fix.setAddrStr("深圳市福田区");
        LocationClient.setDeviceLocation(fix);
        start(true);
        JSONObject r = last(exec("location", "[]"));
        assertEquals(22.54, r.getDouble("latitude"), 0);
        assertEquals(114.05, r.getDouble("longitude"), 0);
        assertFalse(r.has("address"));
        assertEquals("深圳市福田区", last(exec("mapLocation", "[]")).getString("address"));
    }

    @Test
    public void locationWithoutFixFails() throws Exception {
        start(true);
        assertEquals("{\"code\":2}", exec("location", "[]").getLastResult().getMessage());
    }
}
