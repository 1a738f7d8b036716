/*
 * Runs a bank card OCR scan through BankManager with a custom overlay and returns the outcome to
 * the caller. onCreate inflates the overlay, hands it to BankManager in portrait-only mode and
 * starts recognition at once. CordovaWebViewImpl.isOCR is set to true when scanning starts and
 * back to false when a detection callback arrives. A detected card comes back as the "data" extra
 * with RESULT_OK. The manual link returns type 1 and data "2", and the back icon finishes without
 * a result.
 */
package com.gl365.android.merchant.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.ui.view.IDScanView;

import exocr.bankcard.BankManager;
import exocr.bankcard.EXBankCardInfo;
import exocr.bankcard.ViewEvent;

import org.apache.cordova.CordovaWebViewImpl;

/**
 * note:SDK
 * 扫描银行卡
 *
 */
public class ScanTempActivity extends BaseActivity implements ViewEvent, View.OnClickListener {
    private View customView;
    private ImageView imageView;
    private IDScanView custom_id;
    private TextView tv_manual;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The overlay is inflated without a parent and handed to BankManager rather than set as
        // content; its back icon, manual link and guide view are found inside it.
        customView = getLayoutInflater().inflate(R.layout.id_scan_view, null);
        imageView = (ImageView) customView.findViewById(R.id.iv_ocr_back);
        tv_manual = (TextView) customView.findViewById(R.id.tv_manual);
        tv_manual.setOnClickListener(this);
        imageView.setOnClickListener(this);
        custom_id = (IDScanView) customView.findViewById(R.id.custom_id);
        BankManager.getInstance().setView(customView);
        BankManager.getInstance().setRecoSupportOrientation(BankManager.supportOrientations.onlyPortrait);
        scan();
    }


    public void scan() {
        CordovaWebViewImpl.isOCR = true;
        //关闭Logo显示
        BankManager.getInstance().showLogo(false);
        //开始识别
        BankManager.getInstance().recognize(this, this);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back after the activity was stopped closes the screen instead of resuming the
        // scan.
        ScanTempActivity.this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public Rect getRectByOrientation(int i) {
        // The orientation argument is ignored, so every orientation gets the same guide rectangle.
        return custom_id.getGuide();
    }

    @Override
    public void invalideView(int i) {
    }

    @Override
    public void onBack() {
    }

    @Override
    public void onLightChanged(float v) {
    }

    @Override
    public void onTimeOut(Bitmap bitmap) {
    }

    @Override
    public void onBankCardDetected(Parcelable result) {
        // A null or non-card result still finishes the activity but never calls setResult, so the
        // caller receives RESULT_CANCELED.
        if (result == null) {
        } else if (result instanceof EXBankCardInfo) {
            EXBankCardInfo res = (EXBankCardInfo) result;
            if (res != null) {
                Intent datas = new Intent();
                datas.putExtra("data", res);
                setResult(RESULT_OK, datas);
            }

        }
        // Reset on every detection callback, whatever the result was.
        CordovaWebViewImpl.isOCR = false;
        finish();
    }

    @Override
    public void onCameraDenied() {
        Toast.makeText(this, "camera denied", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any exception from stopping recognition is swallowed so onDestroy still completes.
            BankManager.getInstance().stopRecognize();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_ocr_back:
                finish();
                break;
            case R.id.tv_manual:
                Intent datas = new Intent();
                // The manual path returns type 1 and data "2" with RESULT_OK, whereas a scan
                // returns only the card under "data".
                datas.putExtra("type", 1);
                datas.putExtra("data", "2");
                setResult(RESULT_OK, datas);
                finish();
                break;
        }
    }

    /**
     * The next flash state to request. It starts true, so the first openLight call passes true,
     * and each call flips it.
     */
    boolean isOpen = true;

    public void openLight(View view) {
        BankManager.getInstance().setFlash(isOpen);
        isOpen = !isOpen;
    }
}
