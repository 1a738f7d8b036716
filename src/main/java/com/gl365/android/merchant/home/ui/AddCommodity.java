/*
 * Lets the merchant enter a commodity's name, price, description and an optional picture, then
 * submits them in one POST and closes the screen when the server reports result "0". The picture
 * comes from the camera or the gallery and goes through the system crop activity. It then returns
 * to onActivityResult and is kept in the bitmap field that the request builder reads. The price is
 * copied into a field on every click, and UrlAddCommodity gathers the form and session values into
 * sorted parameters that pass through the IAES encoder before sending. Save is disabled while a
 * request is in flight and re-enabled after a parsed reply, a parse error or a failure.
 */
package com.gl365.android.merchant.home.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.utils.Base64Coder;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.FileUtils;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.utils.ToastUtils;
import com.gl365.android.merchant.widget.SelectPicPopupWindow;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCommodity extends BaseActivity implements OnClickListener {
	private ImageView AddImage;
	private EditText AddName, AddPrice, AddDesc;
	RelativeLayout Save;

	/**
	 * Price text copied from the price field at the start of every click in onClick, so
	 * UrlAddCommodity sees the value present when Save was pressed; a blank value means no
	 * parameters are built.
	 */
	String _itemprice;
	String itemname;
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	private static final String IMAGE_FILE_NAME = "avatarImage.jpg";
	/**
	 * Request codes that onActivityResult uses to tell gallery (0), camera (1) and crop (3)
	 * results apart, so these values must stay distinct from one another.
	 */
	private static final int REQUESTCODE_PICK = 0;
	private static final int REQUESTCODE_TAKE = 1;
	private static final int REQUESTCODE_CUTTING = 2;
	/**
	 * Cropped picture from the last crop result; it stays null until one arrives, and while it is
	 * null no image parameter is sent.
	 */
	private Bitmap bitmap;
	private static final int PHOTO_REQUEST_CUT = 3;
	private File tempFile;
	private String urlpath;
	/**
	 * Picture-source popup, created anew on each tap on the image and dismissed by itemsOnClick
	 * before it acts on the chosen button.
	 */
	private SelectPicPopupWindow menuWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_commodity_activity);
		// Keeps the keyboard closed when the screen opens; the name and price labels open it on
		// demand through onClick.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initViews();
	}

	private void initViews() {
		Save = (RelativeLayout) findViewById(R.id.add_commodity_save_rl);
		AddImage = (ImageView) findViewById(R.id.add_commodity_image);
		AddName = (EditText) findViewById(R.id.add_commodity_name_et);
		AddPrice = (EditText) findViewById(R.id.add_commodity_price_et);
		AddDesc = (EditText) findViewById(R.id.add_commodity_desc_et);
		RelativeLayout return_rl = (RelativeLayout) findViewById(R.id.add_commodity_return_rl);
		TextView CommodityName_tv = (TextView) findViewById(R.id.commodity_name_tv);
		// Both labels route to onClick, which makes the matching field focusable, focuses it and
		// raises the keyboard.
		CommodityName_tv.setOnClickListener(this);
		TextView CommodityPrice = (TextView) findViewById(R.id.add_commodity_price_tv);
		CommodityPrice.setOnClickListener(this);
		return_rl.setOnClickListener(this);
		Save.setOnClickListener(this);
		AddImage.setOnClickListener(this);
	}

	/**
	 * Sends the parameters from UrlAddCommodity asynchronously; the caller has already disabled
	 * Save, and the handlers below turn it back on.
	 */
	public void PostModifyShopsImage() throws Exception {
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("https://api.merchant.example/appserver/agentapp.action?", UrlAddCommodity(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						OALog.e(OALog.getTag(), "成功");
						// Only status 200 is parsed; other success statuses fall through without
						// touching the screen.
						if (statusCode == 200) {
							try {
								String jsonString = new String(responseBody);
								JSONObject obj = new JSONObject(jsonString);
								String result, descript;

								// getString throws JSONException if either key is missing, and the
								// catch below then re-enables Save.
								result = obj.getString("result");
								descript = obj.getString("descript");
								// Result "0" closes the screen, but the server's description is
								// toasted in every parsed case, success or not.
								if (result.equals("0")) {
									AddCommodity.this.finish();
								}
								AddCommodity.this.showToast(descript, "");
								Save.setClickable(true);
							} catch (JSONException e) {
								e.printStackTrace();
								Save.setClickable(true);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						OALog.e(OALog.getTag(), "失败");
						Save.setClickable(true);
					}
				});
	}

	/**
	 * Builds the request body from the form and the session's agent serial. A TreeMap iterates in
	 * key order, so the map handed to iaes.encode always lists its keys as agentsn, checkcode,
	 * cmdid, itemdesc, itemmainimage, itemname, itemprice, whichever of them are present. With a
	 * blank price it shows a hint and returns null.
	 */
	public RequestParams UrlAddCommodity() {
		IAES iaes = new DfsNewAES();
		RequestParams requestParams = null;
		String agentsn = MerchantSession.getSession().getCurrentMerchantEntry()
				.getAgentSn();
		itemname = new String(AddName.getText().toString().trim());
		String _itemdesc = new String(AddDesc.getText().toString().trim());
		String itemmainimage = "";
		Map<String, String> paramsMap = new TreeMap<String, String>();
		paramsMap.put("cmdid", "041");
		paramsMap.put("checkcode", "YOUR_CHECK_CODE");
		paramsMap.put("agentsn", agentsn);
		paramsMap.put("itemname", itemname);
		// Price is required; the image and the description are added only when present.
		if (_itemprice != null && !"".equals(_itemprice)) {
			paramsMap.put("itemprice", _itemprice);
			if (bitmap != null && !"".equals(bitmap)) {
				// The cropped bitmap is sent inline as Base64 PNG text in an ordinary parameter,
				// not as a file part.
				itemmainimage = convertIconToString(bitmap);
				paramsMap.put("itemmainimage", itemmainimage);
			}
			if (_itemdesc != null && !"".equals(_itemdesc)) {
				paramsMap.put("itemdesc", _itemdesc);
			}
			// encode is given the finished map before it is wrapped, so any entry it adds or
			// changes is what RequestParams sends.
			iaes.encode(paramsMap);
			if (paramsMap != null) {
				requestParams = new RequestParams(paramsMap);
			}
			OALog.e(OALog.getTag(), "商品添加URL========" + requestParams);
		} else {
			ToastUtils.showShortToast(getApplication(), "请输入商品价格", "1", "error");
		}
		return requestParams;
	}

	public String getImageBinary() {
		urlpath = FileUtils.saveFile(getApplication(), "temphead.jpg", bitmap);
		File f = new File(urlpath);
		byte[] bytes = null;
		try {
			FileInputStream fis = new FileInputStream(f);
			bytes = new byte[fis.available()];
			fis.read(bytes);
			fis.close();
		} catch (FileNotFoundException e) {
			OALog.e(OALog.getTag(), e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			OALog.e(OALog.getTag(), e.getMessage());
			e.printStackTrace();
		}
		char[] encode = Base64Coder.encode(bytes);
		String base64Str = String.valueOf(encode);
		return base64Str;
	}

	/**
	 * PNG is lossless, so the quality argument 80 has no effect; Base64.DEFAULT also breaks the
	 * output into lines.
	 */
	public String convertIconToString(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
		byte[] appicon = baos.toByteArray();
		return Base64.encodeToString(appicon, Base64.DEFAULT);
	}

	/**
	 * Handles the popup's two buttons; both start an activity for result that onActivityResult
	 * recognises by request code.
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.takePhotoBtn:
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				if (hasSdcard()) {
					// The camera writes to PHOTO_FILE_NAME only when storage is mounted.
					// onActivityResult reads the same path under the same check, so the file names
					// and the checks must stay in step. The file is handed on through the
					// FileProvider, as a file:// address may not leave the app.
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							FileProvider.getUriForFile(AddCommodity.this, getPackageName() + ".fileprovider",
									new File(getExternalFilesDir(null), PHOTO_FILE_NAME)));
					// Grants the camera app write access to the content Uri it was given.
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				}
				// Without storage the camera starts with no output path, and a successful result
				// then only produces the missing-storage toast in onActivityResult.
				startActivityForResult(intent, REQUESTCODE_TAKE);
				break;
			case R.id.pickPhotoBtn:
				Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
				intentFromGallery.setType("image/*"); // 设置文件类型
				startActivityForResult(intentFromGallery, REQUESTCODE_PICK);
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onClick(View arg0) {
		// Read before the switch, so every click, not only Save, refreshes the copied price.
		_itemprice = new String(AddPrice.getText().toString().trim());
		switch (arg0.getId()) {
		case R.id.add_commodity_return_rl:
			this.finish();
			break;
		case R.id.add_commodity_save_rl:
			try {
				if (_itemprice != null && !"".equals(_itemprice)) {
					// Disabled before posting so a second tap cannot send a duplicate; the
					// response handlers or the catch below re-enable it.
					Save.setClickable(false);
					PostModifyShopsImage();
				} else
					ToastUtils.showShortToast(getApplication(), "请输入商品价格", "1",
							"");
			} catch (Exception e) {
				e.printStackTrace();
				Save.setClickable(true);
			}
			break;
		case R.id.add_commodity_image:
			menuWindow = new SelectPicPopupWindow(getApplication(),
					itemsOnClick);
			// Shown at the bottom centre of the window that holds the image view.
			menuWindow.showAtLocation(findViewById(R.id.add_commodity_image),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			closeInput();
			break;
		case R.id.commodity_name_tv:
			// Makes the field focusable first; showSoftInput runs only when requestFocus succeeds.
			AddName.setFocusable(true);
			AddName.setFocusableInTouchMode(true);
			if (AddName.requestFocus()) {
				InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
				imm.showSoftInput(AddName, InputMethodManager.SHOW_IMPLICIT);
			}
			break;
		case R.id.add_commodity_price_tv:
			AddPrice.setFocusable(true);
			AddPrice.setFocusableInTouchMode(true);
			if (AddPrice.requestFocus()) {
				InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
				imm.showSoftInput(AddPrice, InputMethodManager.SHOW_IMPLICIT);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * True only for the MEDIA_MOUNTED state, so read-only or absent storage counts as missing.
	 */
	private boolean hasSdcard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery results are cropped whenever data is present; resultCode is not checked in this
		// branch.
		if (requestCode == REQUESTCODE_PICK) {
			if (data != null) {
				Uri uri = data.getData();
				 crop(uri);
			}
		} else if (requestCode == REQUESTCODE_TAKE && resultCode == RESULT_OK) {
			if (hasSdcard()) {
				tempFile = new File(getExternalFilesDir(null),
						PHOTO_FILE_NAME);
				 // Rebuilds the same FileProvider Uri the camera was told to write to, so the crop
				 // reads that file.
				 crop(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", tempFile));
			} else {
				Toast.makeText(AddCommodity.this, "未找到存储卡，无法存储照片！",
						Toast.LENGTH_SHORT).show();
			}

		} else if (requestCode == PHOTO_REQUEST_CUT) {
			try {
				// The crop returns its bitmap in the "data" extra because crop sets return-data;
				// if data is null the call throws, the catch logs it and the previous picture
				// stays.
				bitmap = data.getParcelableExtra("data");
				AddImage.setImageBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Asks the system crop activity for a 6:4 selection scaled to 350 by 250 and returned inline
	 * as a bitmap. Read access on the Uri is granted, and the result comes back under
	 * PHOTO_REQUEST_CUT.
	 */
	private void crop(Uri uri) {  
        Intent intent = new Intent("com.android.camera.action.CROP");  
        intent.setDataAndType(uri, "image/*");  
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");  
        // aspectX , aspectY :宽高的比例  
        intent.putExtra("aspectX", 6);  
        intent.putExtra("aspectY", 4);  
        // outputX , outputY : 裁剪图片宽高  
        intent.putExtra("outputX", 350);  
        intent.putExtra("outputY", 250);  
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true); //no face detection  
        intent.putExtra("return-data", true);  
        startActivityForResult(intent, PHOTO_REQUEST_CUT);  
    }  
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(null, photo);
			urlpath = FileUtils.saveFile(getApplication(), "temphead.jpg",
					photo);
			AddImage.setImageDrawable(drawable);
		}
	}
}
