/*
 * Drives the page's scan and redeem actions through the screens they open and checks the answer
 * handed back to the page. setUp starts StubServer, which answers the redeem requests, registers
 * camera 0 and starts the main screen resumed. Each test calls an action with exec, builds the
 * opened screen from its recorded intent with opened, feeds it a frame, a card or a click, waits
 * with await, and passes the screen's result to the main screen with returnResult before reading
 * the callback. Handlers changed on StubServer are put back in a finally block.
 */
package com.gl365.android.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenletro.app.zxing.MipcaActivityCapture;
import com.fenletro.app.zxing.camera.CameraManager;
import com.gl365.android.merchant.ui.OffsetCodeActivity;
import com.gl365.android.merchant.ui.ScanTempActivity;
import com.gl365.android.merchant.ui.view.CustomSingleBtnDialog;
import com.gl365.android.merchant.ui.view.GLProgressDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.sun.net.httpserver.HttpHandler;

import java.util.Collections;
import java.util.Map;

import exocr.bankcard.BankManager;
import exocr.bankcard.EXBankCardInfo;

import org.apache.cordova.CallbackContext;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Scan and beep, voucher redeem (scanner in redeem mode, manual code entry). */
@RunWith(RobolectricTestRunner.class)
public class ScanTest extends PageTest {

    @Before
    public void setUp() {
        StubServer.start();
        // Registers a camera with id 0 before any scanner opens; showQr later reaches the opened
        // camera through CameraManager.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        start(true);
    }

    /** Starts the screen the page's action opened, with its intent. */
    <T extends Activity> ActivityController<T> opened(Class<T> type) {
        // peek leaves the request recorded, so returnResult can still take it with
        // getNextStartedActivityForResult.
        Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the recorded intent gives the new screen whatever extras the action set.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Hands the camera one preview frame holding a QR code of text, and waits until cond holds. */
    static void showQr(MipcaActivityCapture scanner, String text) throws Exception {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scanner.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        // The holder never reports a surface on its own, so each registered callback is told it
        // was created before a frame is sent.
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        // A YUV 4:2:0 frame of 640x480 takes w*h*3/2 = 460800 bytes; only the first w*h bytes are
        // luminance, and the code is drawn into those alone.
        int w = 640, h = 480;
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        byte[] frame = new byte[w * h * 3 / 2];
        // Filling with 255 makes the whole picture white, so only the QR modules written as 0 are
        // dark.
        java.util.Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                if (m.get(x, y)) {
                    // Offsets 170 and 90 centre the 300x300 code: (640-300)/2 = 170 and
                    // (480-300)/2 = 90, so the last pixel, row 389 and column 469, stays inside
                    // the luminance plane.
                    frame[(y + 90) * w + x + 170] = 0;
                }
            }
        }
        // The camera is read from CameraManager's private field, so the frame goes to the preview
        // callback set on it.
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        shadowOf(camera).invokePreviewCallback(frame);
    }

    static void await(Activity a, java.util.concurrent.Callable<Boolean> cond) throws Exception {
        // Up to 400 rounds of 25 ms, about 10 s; each round drains the main looper so posted
        // results, dialogs and toasts appear. It returns without failing, so the assert after it
        // reports a timeout.
        for (int i = 0; i < 400 && !cond.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The scanner's result, handed back to MainActivity as the host would. */
    static void returnResult(MainActivity main, Activity screen) {
        // The screen's result code and intent are delivered together with the request that opened
        // the screen, as onActivityResult would reach the main screen.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void scanAnswersDecodedTextAndBeeps() throws Exception {
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        // beepTone answers code 1 at once and vibrates for 200 ms.
        assertEquals("{\"code\":1}", exec("beepTone", "[]").getLastResult().getMessage());
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        CallbackContext cb = exec("scan", "[]");
        final ActivityController<MipcaActivityCapture> scanner = opened(MipcaActivityCapture.class);
        showQr(scanner.get(), "hello 扫码 123");
        await(scanner.get(), () -> scanner.get().isFinishing());
        returnResult(main, scanner.get());
        scanner.pause().stop().destroy();
        assertEquals("{\"code\":1,\"type\":2,\"data\":\"hello 扫码 123\"}", cb.getLastResult().getMessage());
        // 付款码 answers type 1, in scan mode and in redeem mode alike
        for (String action : new String[] {"scan", "exchangeRedeem"}) {
            // The same four arguments go to both actions; pressing btn_pay ends the screen without
            // any frame, and the answer is type 1 with no data.
            CallbackContext pay = exec(action, "[\"M9\",\"op1\",\"店员\",\"tok\"]");
            ActivityController<MipcaActivityCapture> screen = opened(MipcaActivityCapture.class);
            screen.get().findViewById(R.id.btn_pay).performClick();
            returnResult(main, screen.get());
            screen.pause().stop().destroy();
            assertEquals("{\"code\":1,\"type\":1}", pay.getLastResult().getMessage());
        }
    }

    @Test
    public void bankCardScanAnswersTheCard() {
        CallbackContext cb = exec("scanBank", "[]");
        ActivityController<ScanTempActivity> scan = opened(ScanTempActivity.class);
        // The card is handed to BankManager directly and the main looper drained so the scan
        // screen can set its result.
        BankManager.getInstance().deliverCard(new EXBankCardInfo("6222020200001234", "工商银行"));
        shadowOf(Looper.getMainLooper()).idle();
        returnResult(main, scan.get());
        scan.pause().stop().destroy();
        assertEquals("{\"code\":1,\"cardNumber\":\"6222020200001234\",\"bankName\":\"工商银行\"}", cb.getLastResult().getMessage());
    }

    @Test
    public void redeemOnceThenRefusedByManualEntry() throws Exception {
        // a result dialog left open by a destroyed scanner, and one closed with Back, are not shown for the next voucher
        StubServer.addRedeemCode("RC-5", "首张券已核销");
        // RC-5 is registered on StubServer; its result dialog is still open when this scanner is
        // destroyed, and must not reappear for later vouchers.
        exec("exchangeRedeem", "[\"M9\",\"op1\",\"店员\",\"tok\"]");
        final ActivityController<MipcaActivityCapture> left = opened(MipcaActivityCapture.class);
        showQr(left.get(), "RC-5");
        await(left.get(), () -> ShadowDialog.getLatestDialog() instanceof CustomSingleBtnDialog);
        left.pause().stop().destroy();
        StubServer.addRedeemCode("RC-6", "核销成功");
        exec("exchangeRedeem", "[\"M9\",\"op1\",\"店员\",\"tok\"]");
        final ActivityController<MipcaActivityCapture> first = opened(MipcaActivityCapture.class);
        showQr(first.get(), "RC-6");
        // The wait matches the message text too, since a CustomSingleBtnDialog left from the RC-5
        // scan would pass the type check alone.
        await(first.get(), () -> ShadowDialog.getLatestDialog() instanceof CustomSingleBtnDialog && "核销成功".equals(
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Back closes this dialog instead of its button, the second way a result dialog can end
        // before the next scan.
        ShadowDialog.getLatestDialog().onBackPressed();
        first.pause().stop().destroy();
        StubServer.addRedeemCode("RC-7", "核销成功");
        CallbackContext cb = exec("exchangeRedeem", "[\"M9\",\"op1\",\"店员\",\"tok\"]");
        final ActivityController<MipcaActivityCapture> scanner = opened(MipcaActivityCapture.class);
        showQr(scanner.get(), "RC-7");
        // isShowing is needed: the latest dialog may still be the closed one from RC-6 until the
        // new result dialog appears.
        await(scanner.get(), () -> ShadowDialog.getLatestDialog() instanceof CustomSingleBtnDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // Confirming the dialog is what finishes the scanner and sets the result the callback
        // receives.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        await(scanner.get(), () -> scanner.get().isFinishing());
        returnResult(main, scanner.get());
        scanner.pause().stop().destroy();
        assertTrue(cb.getLastResult().getMessage(), cb.getLastResult().getMessage().contains("\"code\":1"));
        // the same code again, typed by hand on the scanner's manual entry
        exec("exchangeRedeem", "[\"M9\",\"op1\",\"店员\",\"tok\"]");
        ActivityController<MipcaActivityCapture> again = opened(MipcaActivityCapture.class);
        // rlLeft opens manual entry for a result, and its intent builds OffsetCodeActivity.
        again.get().findViewById(R.id.rlLeft).performClick();
        Intent manual = shadowOf(again.get()).getNextStartedActivityForResult().intent;
        final OffsetCodeActivity entry = Robolectric.buildActivity(OffsetCodeActivity.class, manual).setup().get();
        ((android.widget.EditText) entry.findViewById(R.id.etCode)).setText("RC-7");
        entry.findViewById(R.id.tvConfirm).performClick();
        await(entry, () -> ShadowToast.getTextOfLatestToast() != null);
        // RC-7 was redeemed by the scan above, so manual entry is expected to refuse it with this
        // toast.
        assertEquals("该券码已核销", ShadowToast.getTextOfLatestToast());
        again.pause().stop().destroy();
    }

    @Test
    public void redeemAnswerAfterPauseAndNetworkFailureAreTold() throws Exception {
        String path = "/merchantAPI/redeem/exchangeRedeem";
        // The handler map is static and read by reflection, so the current redeem handler can be
        // wrapped here and restored at the end.
        Map<String, HttpHandler> handlers = ReflectionHelpers.getStaticField(StubServer.class, "handlers");
        HttpHandler redeem = handlers.get(path);
        java.util.concurrent.CountDownLatch answer = new java.util.concurrent.CountDownLatch(1);
        // The wrapper blocks on the latch until the test releases it, then lets the original
        // handler answer; HttpHandler.handle may only throw IOException, so an interrupt is
        // wrapped in one.
        StubServer.addHandler(path, ex -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new java.io.IOException(e);
            }
            redeem.handle(ex);
        });
        try {
            // a refused code answered after the scanner paused
            exec("exchangeRedeem", "[\"M9\",\"op1\",\"店员\",\"tok\"]");
            ActivityController<MipcaActivityCapture> paused = opened(MipcaActivityCapture.class);
            showQr(paused.get(), "RC-none");
            // The progress dialog shows the request is in flight and held by the latch, so the
            // pause below lands before the answer.
            await(paused.get(), () -> ShadowDialog.getLatestDialog() instanceof GLProgressDialog);
            paused.pause();
            answer.countDown();
            await(paused.get(), () -> ShadowToast.getTextOfLatestToast() != null);
            // RC-none was never added, so the held answer is a refusal, and its toast is expected
            // although the scanner is paused.
            assertEquals("券码无效", ShadowToast.getTextOfLatestToast());
            paused.stop().destroy();
            // the network fails: scanner and manual entry both say so and close the progress dialog
            StubServer.addHandler(path, ex -> ex.close());
            // Reset so the await below waits for a new toast instead of returning on an old one.
            ShadowToast.reset();
            exec("exchangeRedeem", "[\"M9\",\"op1\",\"店员\",\"tok\"]");
            ActivityController<MipcaActivityCapture> scanner = opened(MipcaActivityCapture.class);
            showQr(scanner.get(), "RC-8");
            await(scanner.get(), () -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
            // After the failure the progress dialog must be closed, not left over the scanner.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            scanner.get().findViewById(R.id.rlLeft).performClick();
            Intent manual = shadowOf(scanner.get()).getNextStartedActivityForResult().intent;
            OffsetCodeActivity entry = Robolectric.buildActivity(OffsetCodeActivity.class, manual).setup().get();
            ((android.widget.EditText) entry.findViewById(R.id.etCode)).setText("RC-8");
            ShadowToast.reset();
            entry.findViewById(R.id.tvConfirm).performClick();
            await(entry, () -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            scanner.pause().stop().destroy();
        } finally {
            // Restores the original handler, because the map is static and later tests use it.
            StubServer.addHandler(path, redeem);
        }
    }
}
