/*
 * Lets a merchant type a redeem code and submit it for redemption. The merchant number, operator
 * id, operator name and token come from the launching Intent. confirm builds a sorted map body and
 * posts it as JSON with token headers. Every outcome goes through handler messages: a toast for
 * errors, or a result dialog with the status and message from the response. A result dialog with
 * status 1 ends the activity with RESULT_OK; the cancel and scan areas finish it without setting a
 * result.
 */
package com.gl365.android.merchant.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.api.HttpResultEntity;
import com.gl365.android.merchant.api.Urls;
import com.gl365.android.merchant.ui.view.CustomSingleBtnDialog;
import com.gl365.android.merchant.ui.view.GLProgressDialog;
import com.gl365.android.merchant.util.NetUtils;
import com.gl365.android.merchant.util.TextUtil;
import com.gl365.android.merchant.util.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * note:用户输入
 */

public class OffsetCodeActivity extends Activity implements View.OnClickListener {
    private ImageView btCancel;
    private EditText etCode;
    private TextView tvConfirm;
    private ImageView ivClear;
    private GLProgressDialog pDialog;
    /**
     * Created in addListener on the thread that runs onCreate, so messages sent from the network
     * callbacks are handled on that thread's looper.
     */
    private Handler handler;
    private RelativeLayout rlScan;
    private String token;
    private String merchantNo;
    private String redeemOperatorId;
    private String redeemOperatorName;
    /**
     * Captured from the text box at confirm time and read by setRequstBody; it is never null
     * because it comes from toString.
     */
    private String redeemCode;
    /**
     * Message kinds for handler: TOAST carries the text in obj, while RESULT carries the status in
     * arg1 and the text in obj.
     */
    private static final int MESSAGE_SHOW_TOAST = 0x001;
    private static final int MESSAGE_SHOW_RESULT = 0x002;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offset_code);
        // initView must run before addListener, which attaches listeners to the views that
        // initView looks up.
        initView();
        addListener();

    }

    private void initView() {
        btCancel = (ImageView) findViewById(R.id.btn_cancel_scan);
        etCode = (EditText) findViewById(R.id.etCode);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        ivClear = (ImageView) findViewById(R.id.ivClear);
        rlScan = (RelativeLayout) findViewById(R.id.rlScan);
        // Absent extras come back as null; setRequstBody turns those into empty strings before
        // building the request body.
        merchantNo = getIntent().getStringExtra("merchantNo");
        redeemOperatorId = getIntent().getStringExtra("redeemOperatorId");
        redeemOperatorName = getIntent().getStringExtra("redeemOperatorName");
        token = getIntent().getStringExtra("token");
    }

    private void addListener() {
        btCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        rlScan.setOnClickListener(this);
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher detaches itself while it updates the clear icon and the confirm
                // button, then reattaches so it stays registered for the next edit. Empty text
                // hides the clear icon and disables confirm; any text shows the icon and enables
                // confirm.
                etCode.removeTextChangedListener(this);
                String sc = etCode.getText().toString();
                if (!TextUtil.isEmpty(sc)) {
                    ivClear.setVisibility(View.VISIBLE);
                    tvConfirm.setEnabled(true);
                } else {
                    ivClear.setVisibility(View.GONE);
                    tvConfirm.setEnabled(false);
                }
                etCode.addTextChangedListener(this);

            }
        });
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MESSAGE_SHOW_TOAST:
                        ToastUtil.showShort(OffsetCodeActivity.this, msg.obj.toString());
                        break;
                    case MESSAGE_SHOW_RESULT:
                        // arg1 holds the parsed status, which showResultDialog compares with 1.
                        showResultDialog(msg.arg1, msg.obj.toString());
                    default:
                        break;
                }

            }
        };

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the cancel button and the scan area finish without calling setResult, so the
            // caller receives RESULT_CANCELED.
            case R.id.btn_cancel_scan:
                finish();
                break;
            case R.id.ivClear:
                // Clearing the text fires the watcher, which then hides this icon and disables
                // confirm.
                etCode.setText("");
                break;
            case R.id.rlScan:
                finish();
                break;
            case R.id.tvConfirm:
                confirm();
                break;
            default:
                break;
        }
    }

    /**
     * 确定
     */
    private void confirm() {
        // Read at click time; the watcher disables confirm while the box is empty, so the code is
        // normally non-empty here.
        redeemCode = etCode.getText().toString();
        // Each confirm creates a new dialog and stores it in the field that both network callbacks
        // and the delayed task dismiss.
        pDialog = new GLProgressDialog(this);
        pDialog.setTips("loading...");
        pDialog.show();
        // The map is serialized as a JSON object. Because it is a skip-list map, keys come out in
        // alphabetical order: merchantNo, redeemCode, redeemOperatorId, redeemOperatorName.
        String json = JSONArray.toJSONString(setRequstBody());
        Log.d("json---->", json);
        Map<String, String> headMap = NetUtils.setPostHead(this, token);
        NetUtils netUtils = NetUtils.getInstance();
        netUtils.postDataAsynToNet(Urls.getApiURl(this) + "/merchantAPI/redeem/exchangeRedeem", headMap, json, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String message = response.body().string();
                Log.d("message---->", message);
                if (pDialog != null) {
                    pDialog.dismiss();
                }
                HttpResultEntity entity = new Gson().fromJson(message, HttpResultEntity.class);
                // Only result "000000" with non-null data opens the result dialog. "000000"
                // without data, or any other result, shows the server description as a toast.
                if (entity.result.equals("000000")) {
                    if (entity.data != null) {
                        // 1 表示核销成功
                        int status = Integer.parseInt(entity.data.status);
                        // For example, status 1 with its message opens a dialog whose close button
                        // finishes the activity with RESULT_OK.
                        handler.obtainMessage(MESSAGE_SHOW_RESULT, status, -1, entity.data.message).sendToTarget();
                    } else {
                        handler.obtainMessage(MESSAGE_SHOW_TOAST, entity.description).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(MESSAGE_SHOW_TOAST, entity.description).sendToTarget();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                if (pDialog != null) {
                    pDialog.dismiss();
                }
                // A transport failure always shows this fixed text, whatever the exception says.
                handler.obtainMessage(MESSAGE_SHOW_TOAST, "网络请求失败").sendToTarget();
            }
        });
        // This 6-second task closes the progress dialog if neither callback has done so. After a
        // success or failure it repeats a dismiss that has already happened.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (pDialog != null) {
                    pDialog.dismiss();
                }
            }
        }, 6000);

    }

    /**
     * 显示核销结果
     *
     * @param message
     */
    private void showResultDialog(final int status, String message) {

        final CustomSingleBtnDialog dialog = CustomSingleBtnDialog.getInstance(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only status 1 sets RESULT_OK and finishes; any other status leaves the activity
                // open on the input screen.
                switch (status) {
                    case 1:
                        setResult(RESULT_OK);
                        finish();
                        break;
                }
            }
        }, message, "", "关闭", true);
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    private Map<String, String> setRequstBody() {
        // ConcurrentSkipListMap rejects null values with NullPointerException, so absent extras
        // become empty strings first. This also overwrites the fields, so later confirms reuse the
        // empty strings.
        if (merchantNo == null) {
            merchantNo = "";
        }
        if (redeemOperatorId == null) {
            redeemOperatorId = "";
        }
        if (redeemOperatorName == null) {
            redeemOperatorName = "";
        }
        // A sorted concurrent map fixes the key order of the serialized body.
        Map<String, String> body = new ConcurrentSkipListMap<>();
        body.put("merchantNo", merchantNo);
        body.put("redeemOperatorId", redeemOperatorId);
        body.put("redeemOperatorName", redeemOperatorName);
        body.put("redeemCode", redeemCode);
        return body;

    }

    /**
     * json转map
     *
     * @param json 请求的json字符串
     * @return map返回值
     * @throws Exception
     */
    private static java.util.concurrent.ConcurrentSkipListMap<String, String> jsonToMap(String json) throws Exception {

        ConcurrentSkipListMap<String, String> map = JSONObject
                .parseObject(json, ConcurrentSkipListMap.class);

        return map;
    }
}
