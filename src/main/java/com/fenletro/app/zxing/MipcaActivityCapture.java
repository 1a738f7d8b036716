/*
 * Runs a camera QR and barcode scanner whose decoded text is either returned straight to the
 * calling activity or posted to a redeem endpoint. onCreate reads the launch extras, and onResume
 * opens the camera through CameraManager once the preview surface exists. initCamera then creates
 * the CaptureActivityHandler that delivers decodes to handleDecode. With showType 0 the text goes
 * back as result type 2; otherwise confirm posts it, and the network callbacks send their outcome
 * to scanHandler, which shows a toast or a result dialog. onPause stops the decode handler and
 * closes the camera, so every resume builds them again.
 */
package com.fenletro.app.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.api.HttpResultEntity;
import com.gl365.android.merchant.api.Urls;
import com.gl365.android.merchant.manager.BeepAndVibratorManager;
import com.gl365.android.merchant.ui.OffsetCodeActivity;
import com.gl365.android.merchant.ui.view.CustomSingleBtnDialog;
import com.gl365.android.merchant.ui.view.GLProgressDialog;
import com.gl365.android.merchant.util.NetUtils;
import com.gl365.android.merchant.util.ToastUtil;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.fenletro.app.zxing.camera.CameraManager;
import com.fenletro.app.zxing.decoding.CaptureActivityHandler;
import com.fenletro.app.zxing.decoding.InactivityTimer;
import com.fenletro.app.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, View.OnClickListener {

	/**
	 * Decode loop handler; it is null before initCamera succeeds and after onPause, which is why
	 * every user of it checks for null first.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; it lets onResume open the camera at once
	 * when the surface outlived a pause, instead of waiting for the callback.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	private static final float BEEP_VOLUME = 0.80f;
	private Button cancelScanButton;
	private TextView tvTitle;
	/**
	 * handleDecode returns the text directly only for 0, the default when the extra is absent; any
	 * other value posts it through confirm. initView treats only 1 specially, for the title and
	 * the left button.
	 */
	private int showType;
	private RelativeLayout rlLeft;
	private RelativeLayout rlRight;
	private String merchantNo;
	private String redeemOperatorId;
	private String redeemOperatorName;
	private String  token;
	private GLProgressDialog pDialog;
	/**
	 * Built in addListener on the main thread, so its handleMessage runs there; the network
	 * callbacks reach the UI through its messages.
	 */
	private Handler scanHandler;
	private final static int START_OFFSETACTIVITY_REQUEST_CODE=1;
	/**
	 * Message what codes for scanHandler, a separate namespace from the activity request code, so
	 * equal numbers do not clash.
	 */
	private final static int MESSAGE_SHOW_TOAST=1;
	private final static int MESSAGE_SHOW_RESULT=2;
	private BeepAndVibratorManager beepAndVibratorManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		// 初始化 CameraManager
		CameraManager.init(getApplication());

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		cancelScanButton = (Button) this.findViewById(R.id.btn_cancel_scan);

		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		tvTitle=(TextView) findViewById(R.id.tvTitle);
		rlLeft=(RelativeLayout) findViewById(R.id.rlLeft);
		rlRight=(RelativeLayout) findViewById(R.id.rlRight);
		initView();
		addListener();
	}

	private void initView() {
		showType=this.getIntent().getIntExtra("showType", 0);
		merchantNo=this.getIntent().getStringExtra("merchantNo");
		redeemOperatorId=this.getIntent().getStringExtra("redeemOperatorId");
		redeemOperatorName=this.getIntent().getStringExtra("redeemOperatorName");
		token=this.getIntent().getStringExtra("token");
		if (showType==1) {
			tvTitle.setText("扫一扫二维码");
			viewfinderView.setNoticeText("（将二维码置放入框内，可自动扫描）");
			rlLeft.setVisibility(View.VISIBLE);
		}else {
			tvTitle.setText("扫一扫");
			viewfinderView.setNoticeText("（将二维码/条码置放入框内，可自动扫描）");
			rlLeft.setVisibility(View.GONE);
		}

	}
	private void addListener() {
		rlLeft.setOnClickListener(this);
		rlRight.setOnClickListener(this);
		// The no-argument Handler binds to the looper of the creating thread, here the main
		// thread, since addListener runs from onCreate.
		scanHandler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){

				case MESSAGE_SHOW_TOAST:
					ToastUtil.showShort(MipcaActivityCapture.this, msg.obj.toString());
					if (handler != null) {
						// After a toast, passes 3000 ms to the decode handler's restartDecode;
						// this is skipped when onPause has already cleared the handler.
						handler.restartDecode(3000L);
					}
					break;
				case MESSAGE_SHOW_RESULT:
					// arg1 carries the status number parsed in confirm, and obj carries the server
					// message text.
					showResultDialog(msg.arg1,msg.obj.toString());
					break;
				}

			}
		};

	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// A surface that survived the pause can take the camera now; otherwise opening waits for
		// surfaceCreated through the callback registered below.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// The push-buffers type is needed for camera preview on old Android releases and is
			// ignored on newer ones.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = "UTF-8";
		// A new manager is made on each resume; handleDecode uses it for the beep and vibration on
		// every decode.
		beepAndVibratorManager=new BeepAndVibratorManager(this, true, R.raw.beep);

		//quit the scan view
		cancelScanButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MipcaActivityCapture.this.finish();
			}
		});


	}
	
	/**
	 * Takes a View so it can serve as a click handler; it returns result type 1 with no scanned
	 * data.
	 */
	public void pay(View view){
		Intent intent = new Intent();
		intent.putExtra("type", 1);
        setResult(RESULT_OK, intent);
        finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			// Stopped and cleared before the camera driver closes, so initCamera builds a fresh
			// handler on the next resume.
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	/**
	 * 处理扫描结果
	 * 
	 * @param result
	 * @param barcode
	 *            解码得到的二维码/条形码图片，本例未用到
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		beepAndVibratorManager.playBeepSoundAndVibrate();
		String resultString = result.getText();
		// An empty or null decode only shows a toast; the screen stays open and no result is set.
		if (resultString == null || resultString.equals("")) {
			Toast.makeText(getApplication(), "无效二维码", Toast.LENGTH_SHORT).show();
		} else {
			//把解析出来的字符串返回去吧
			if(showType==0){
				Intent intent = new Intent();
				intent.putExtra("type", 2);
				intent.putExtra("data", resultString);
				setResult(RESULT_OK, intent);
				finish();
			}else{

				// Redeem mode: the outcome arrives asynchronously through scanHandler, not as an
				// activity result.
				confirm(resultString);

			}
		}
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException | RuntimeException e) {
			// If the camera cannot be opened, for example because it is in use, the method returns
			// with handler still null, so nothing is decoded until a later resume succeeds.
			return;
		}
		// Guards against a second handler when both onResume and surfaceCreated reach initCamera.
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so that the next onResume registers the callback and waits, instead of opening
		// the camera on a dead surface.
		hasSurface = false;

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * May return null while the camera is closed.
	 */
	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	public void openLight(View view){
		CameraManager.get().flashControlHandler();
	}

	public void openLight(){
		CameraManager.get().flashControlHandler();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the code entry screen opened from rlLeft reports RESULT_OK, this screen also
		// finishes with RESULT_OK, without data.
		if(requestCode==START_OFFSETACTIVITY_REQUEST_CODE && resultCode==RESULT_OK ){
			setResult(RESULT_OK);
			finish();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rlLeft:
				// Forwards the operator fields and the token read in initView, so the manual entry
				// screen can make the same redeem call.
				Intent intent=new Intent(this, OffsetCodeActivity.class);
				intent.putExtra("merchantNo", merchantNo);
				intent.putExtra("redeemOperatorId", redeemOperatorId);
				intent.putExtra("redeemOperatorName", redeemOperatorName);
				intent.putExtra("token",token);
				startActivityForResult(intent,START_OFFSETACTIVITY_REQUEST_CODE);
				break;
			case R.id.rlRight:
				openLight();
				break;

		}
	}
	/**
	 * Shows a progress dialog and posts the code as JSON to /merchantAPI/redeem/exchangeRedeem,
	 * with headers built from token. Results reach the UI as scanHandler messages: a toast for
	 * failures, or a status dialog when the server returns data.
	 */
	private void confirm(final String redeemCode) {
		
		pDialog = new GLProgressDialog(this);
		pDialog.setTips("loading...");
		pDialog.show();
		// Because setRequstBody returns a sorted map, the JSON keys come out in key order:
		// merchantNo, redeemCode, redeemOperatorId, redeemOperatorName.
		String json = JSONArray.toJSONString(setRequstBody(redeemCode));
		android.util.Log.d("json---->", json);
		Map<String, String> headMap = NetUtils.setPostHead(this, token);
		NetUtils netUtils = NetUtils.getInstance();
		netUtils.postDataAsynToNet(Urls.getApiURl(this)+ "/merchantAPI/redeem/exchangeRedeem",
				headMap, json, new NetUtils.MyNetCall() {
			@Override
			public void failed(Call call, IOException e) {
				if (pDialog != null) {
						pDialog.dismiss();
				}
				scanHandler.obtainMessage(MESSAGE_SHOW_TOAST,"网络异常，请稍后重试").sendToTarget();
			}

			@Override
			public void success(Call call, Response response) throws IOException {
				String message = response.body().string();
				android.util.Log.d("message---->", message);
				if (pDialog != null) {
						pDialog.dismiss();
				}
					HttpResultEntity result = new Gson().fromJson(message, HttpResultEntity.class);
				// Only result code "000000" with non-null data opens the status dialog; every
				// other reply shows description as a toast, which also restarts decoding after
				// 3000 ms.
				if (result.result.equals("000000")) {
					if(result.data!=null){
						// status must be a decimal integer string, because Integer.parseInt throws
						// on anything else.
						int status=Integer.parseInt(result.data.status);
						scanHandler.obtainMessage(MESSAGE_SHOW_RESULT,status,-1,result.data.message).sendToTarget();
					}else{
						scanHandler.obtainMessage(MESSAGE_SHOW_TOAST,result.description).sendToTarget();
					}
				} else {
					scanHandler.obtainMessage(MESSAGE_SHOW_TOAST,result.description).sendToTarget();
				}

			}
		});

		// This timer is what closes the progress dialog after 6000 ms if no response arrives.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (pDialog != null) {
						pDialog.dismiss();
				}
			}
		}, 6000);
	}

	private void showResultDialog(final int status, String text) {
		CustomSingleBtnDialog dialog = CustomSingleBtnDialog.getInstance(this, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Status 1 finishes the screen with RESULT_OK; for every status, restartDecode is
				// then called without a delay.
				if(status==1){
					MipcaActivityCapture.this.setResult(RESULT_OK);
					finish();
				}
				handler.restartDecode();
			}
		}, text, "", "关闭", true);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
	private Map<String, String> setRequstBody(String redeemCode) {
		// ConcurrentSkipListMap rejects null values, so missing extras are replaced by "" here,
		// and the fields keep "" afterwards; redeemCode is non-null because handleDecode filters
		// null.
		if(merchantNo==null){
			merchantNo="";
		}

		if(redeemOperatorId==null){
			redeemOperatorId="";
		}

		if(redeemOperatorName==null){
			redeemOperatorName="";
		}

		Map<String, String> reqBody = new ConcurrentSkipListMap<>();
		reqBody.put("merchantNo", merchantNo);
		reqBody.put("redeemOperatorId", redeemOperatorId);
		reqBody.put("redeemOperatorName", redeemOperatorName);
		reqBody.put("redeemCode", redeemCode);
		return reqBody;
	}

}
