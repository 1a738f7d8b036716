/*
 * Shows a merchant's basic profile and lets users with role "0" replace the shop main image and
 * the shop logo, or open editors for the short name, contact, phone and email. Each onResume posts
 * command 003 and fills the text views, the image views and the officeman, officetel,
 * agentshortname and agentemail fields, which onClick later passes to the editor activities. An
 * image change runs as a chain of activity results: gallery or camera, then the system crop, then
 * the cropped bitmap is saved to a file whose path goes into the static urlpath. The upload
 * helpers read that file, Base64-encode it, sign the query with DfsNewAES and post command 022,
 * with type 3 for the main image and type 1 for the logo. The new drawable is shown only when the
 * server answers result "0".
 */
package com.gl365.android.merchant.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.ShopsInfo;
import com.gl365.android.merchant.entity.ShopsModifyImage;
import com.gl365.android.merchant.nimpag.location.activity.LocationAmapActivity;
import com.gl365.android.merchant.home.ui.PayFragment;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.ui.MainActivity;
import com.gl365.android.merchant.utils.Base64Coder;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.FileUtils;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.widget.SelectPicPopupWindow;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**基本信息*/
public class BasicInfoActivity extends BaseActivity implements View.OnClickListener{
	private ImageView ShopsMain_iv, ShopsLogo_iv;
	Button btn_main;
	Context mContext;
	/**
	 * Holds the cropped bitmap while it waits for upload. Both image flows share it, and it is
	 * shown only after the server reports result "0", so a failed upload leaves the old image on
	 * screen.
	 */
	private Drawable drawable;
	/**
	 * Camera output file for the logo flow. onActivityResult rebuilds the same path by hand as
	 * /avatarImage.jpg, so both must change together.
	 */
	private static final String IMAGE_FILE_NAME = "avatarImage.jpg";
	/**
	 * Codes 10 to 12 serve the logo flow, while the main-image flow uses the bare codes 1, 2 and
	 * 3. The two sets must stay distinct so onActivityResult can route each result to the right
	 * chain.
	 */
	private static final int REQUESTCODE_PICK = 10;
	private static final int REQUESTCODE_TAKE = 11;
	private static final int REQUESTCODE_CUTTING = 12; // 图片裁切标记;
	/**
	 * Static path of the last saved crop. Both setPicToView methods write it, and getImageBinary
	 * and the parameter builders read it, so each upload sends whichever crop was saved last.
	 */
	private static String urlpath;
	private TextView ShopsControlNo,ShopsAbbreviation ,
	ShopsContact,ShopsName,ContactPhone,ShopsEmail;//basicinfo
	private SelectPicPopupWindow menuWindow; // 自定义的头像编辑弹出框
	MainActivity activity;
	PayFragment payFragment;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_info_activity);
		mContext = this;
		initViews();
	}


	/**
	 * Holds the descript value from the last successful logo upload.
	 */
	String descript;

	private void initViews() {
		ShopsMain_iv = (ImageView) findViewById(R.id.shops_main_image);
		ShopsLogo_iv = (ImageView) findViewById(R.id.shops_logo_image);
		RelativeLayout basic_return_btn = (RelativeLayout) findViewById(R.id.basic_return_btn);
		RelativeLayout ShopsContaca_rl = (RelativeLayout) findViewById(R.id.shops_contaca_rl);
		RelativeLayout ContactPhone_rl = (RelativeLayout) findViewById(R.id.contact_phone_rl);
		RelativeLayout Email_rl = (RelativeLayout) findViewById(R.id.email_rl);
		RelativeLayout ShopsAbberviation_rl = (RelativeLayout) findViewById(R.id.shops_abbreviation_rl);
		RelativeLayout bdgps_rl = (RelativeLayout) findViewById(R.id.bdgps_rl);

		ShopsAbberviation_rl.setOnClickListener(this);
		Email_rl.setOnClickListener(this);
		ContactPhone_rl.setOnClickListener(this);
		ShopsContaca_rl.setOnClickListener(this);
		ShopsMain_iv.setOnClickListener(this);
		ShopsLogo_iv.setOnClickListener(this);
		basic_return_btn.setOnClickListener(this);
		bdgps_rl.setOnClickListener(this);
		
		ShopsControlNo = (TextView) findViewById(R.id.shops_control_no_tv);
		ShopsAbbreviation = (TextView) findViewById(R.id.shops_abbreviation_tv);
		ShopsContact= (TextView) findViewById(R.id.shops_contact_tv);
		ShopsName = (TextView) findViewById(R.id.shops_name_tv);
		ContactPhone = (TextView) findViewById(R.id.contact_phone_tv);
		ShopsEmail = (TextView) findViewById(R.id.email_tv);

	}

	/**
	 * Filled by BasicSetReturnData and handed as extras to the editor activities. They stay null
	 * until the first load succeeds, so an earlier tap passes a null extra.
	 */
	String officetel, officeman, agentshortname, agentemail;

	// 设置点击事件
	@Override
	public void onClick(View v) {
		// Role is read on every click. Only "0" opens pickers or editors; "1" and any other value
		// do nothing. The return button and the location row ignore the role.
		String Role = MerchantSession.getSession().getCurrentMerchantEntry().getRole();
		switch (v.getId()) {
		case R.id.basic_return_btn:
			finish();
			break;
		case R.id.shops_main_image:
			if (Role.equals("0")) {
				// The popup gets ShopsMainOnClick, so its buttons start the main-image chain with
				// codes 1 and 2. menuWindow is kept so that the listener can dismiss it.
				menuWindow = new SelectPicPopupWindow(mContext, ShopsMainOnClick);
				menuWindow.showAtLocation(findViewById(R.id.shops_main_image), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else if (Role.equals("1")) {
			}
			break;
		case R.id.shops_logo_image:
			if (Role.equals("0")) {
				menuWindow = new SelectPicPopupWindow(mContext, ShopsLogoOnClick);
				menuWindow.showAtLocation(findViewById(R.id.shops_logo_image), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else if (Role.equals("1")) {
			}
			break;
		
		case R.id.shops_abbreviation_rl:
			if (Role.equals("0")) {
				Intent Abbrevi_intent = new Intent();
				// Passes the value loaded in onResume so the editor can show the current short
				// name.
				Abbrevi_intent.putExtra("agentshortname", agentshortname);
				Abbrevi_intent.setClass(BasicInfoActivity.this, ModifyAbbreviation.class);
				startActivity(Abbrevi_intent);
				OALog.e(OALog.getTag(), "数据简称"+agentshortname);
			} else if (Role.equals("1")) {
			}
			break;
		case R.id.shops_contaca_rl:
			if (Role.equals("0")) {
			Intent intent = new Intent();// 创建Intent对象
			intent.putExtra("officeman", officeman);
			intent.setClass(BasicInfoActivity.this, ModifyContact.class);// 跳转到修改页面
			startActivity(intent);// 启动Intent
			} else if (Role.equals("1")) {
			}
			break;
		case R.id.contact_phone_rl:
			if (Role.equals("0")) {
				Intent PhoneNum_intent = new Intent();
				PhoneNum_intent.putExtra("officetel", officetel);
				PhoneNum_intent.setClass(BasicInfoActivity.this, ModifyPhoneNum.class);
				startActivity(PhoneNum_intent);
			} else if (Role.equals("1")) {
			}
			break;
		case R.id.email_rl:
			if (Role.equals("0")) {
			Intent Email_intent = new Intent();
			Email_intent.putExtra("agentemail", agentemail);
			Email_intent.setClass(BasicInfoActivity.this, ModifyEmail.class);
			startActivity(Email_intent);
			} else if (Role.equals("1")) {
			}
			
			break;
		case R.id.bdgps_rl:
			// Opens the map screen with from=0 for every role, launched through the inherited
			// context field.
			Intent intent = new Intent();
			intent.putExtra("from", 0);
			intent.setClass(context, LocationAmapActivity.class);
			context.startActivity(intent);
			break;
		}
	}

	/**店铺主图**/
	private View.OnClickListener ShopsMainOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dismisses the popup first so it is gone before the camera or gallery activity covers
			// the screen.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.takePhotoBtn: {// 拍照
				Photograph_ShowPickDialog2 ();
				break;
			}
			case R.id.pickPhotoBtn:// 照片
				Photo_ShowPickDialog ();
			default:
				break;
			}
		}

	};
	/**店铺LOGO*/
	private View.OnClickListener ShopsLogoOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.takePhotoBtn: {// 拍照
				// The camera writes the full photo to avatarImage.jpg in external storage. The
				// REQUESTCODE_TAKE branch reads it back from that fixed path.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
						Environment.getExternalStorageDirectory(),
						IMAGE_FILE_NAME)));
				startActivityForResult(intent, REQUESTCODE_TAKE);
				break;
			}
			case R.id.pickPhotoBtn:// 照片

				// The gallery returns the chosen image URI in data, which is handled under
				// REQUESTCODE_PICK.
				Intent intent1 = new Intent(Intent.ACTION_PICK, null);
				intent1.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent1, REQUESTCODE_PICK);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Gallery pick for the main image. Its result arrives as request code 1 and goes straight to
	 * the 6:4 crop.
	 */
	private void Photo_ShowPickDialog() {
		Intent albumIntent = new Intent(Intent.ACTION_PICK,null);
		albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/,image/png");
		startActivityForResult(albumIntent, 1);
		
	}
	/**
	 * Camera capture for the main image into rockphone.jpg. Its result arrives as code 2, whose
	 * branch reads that same file.
	 */
	private void Photograph_ShowPickDialog2 () {
			final File file = new File(Environment.getExternalStorageDirectory(), "rockphone.jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri fileUri = Uri.fromFile(file);
		
			intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
			startActivityForResult(intent, 2);
			
	}


	/**
	 * Routes each step of both chains. Codes 1 and 2 feed ShopsImage_startPhotoZoom, whose crop
	 * comes back as 3. Codes 10 and 11 feed ShopsLogo_startPhotoZoom2, whose crop comes back as
	 * 12. A crop result that carries data starts the matching upload.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("requestCode================="+requestCode);
		switch (requestCode) {
		case 1:
			  // This branch does not check resultCode. When the picker is cancelled, data is null
			  // and the NullPointerException is caught, so no crop starts.
			  try {  
				  Uri originalUri = data.getData(); 
				  ShopsImage_startPhotoZoom(originalUri);
				  } catch (NullPointerException e) {  
				         e.printStackTrace();  
			  }
              break;  
		case 2:  
              if (resultCode == RESULT_OK) {  
                  // When EXTRA_OUTPUT is set, the camera writes the photo to that file and usually
                  // returns no data, so the image is taken from the file. A non-null result is
                  // treated the same way.
                  if (data == null ) { 
                      File temp = new File(Environment.getExternalStorageDirectory() + "/rockphone.jpg");  
                      Uri fileUri = Uri.fromFile(temp);
                      ShopsImage_startPhotoZoom(fileUri);
                   } else {
                      ShopsImage_startPhotoZoom(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/rockphone.jpg")));
                   }  
              } else if (resultCode == RESULT_CANCELED) {  
                   // Returning here skips super.onActivityResult for a cancelled capture.
                   return; 
              }  
              break;  
         case 3:  
              // The crop sends the bitmap back in the extras because return-data is true. A
              // cancelled crop gives null data and is ignored.
              if (data != null ) {  
                   setPicToView(data);
              }  
              break;  
			case REQUESTCODE_PICK:// 直接从相册获取
				try {
					ShopsLogo_startPhotoZoom2(data.getData());
				} catch (NullPointerException e) {
					e.printStackTrace();// 用户点击取消操作
				}
				break;
			case REQUESTCODE_TAKE:// 调用相机拍照

				if (resultCode == RESULT_OK) {
					// Works like code 2 but with the logo file name: both branches crop the fixed
					// avatarImage.jpg file.
					if (data == null) {
						File temp = new File(Environment
								.getExternalStorageDirectory()
								+ "/avatarImage.jpg");
						 Uri avatarUri = Uri.fromFile(temp);
		                   ShopsLogo_startPhotoZoom2(avatarUri);
					} else {
						ShopsLogo_startPhotoZoom2(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/avatarImage.jpg")));
					}
				} else if (resultCode == RESULT_CANCELED) {
					return;
				}

				break;
			case REQUESTCODE_CUTTING:// 取得裁剪后的图片
				if (data != null) {
					ShopsLogo_setPicToView2(data);
				}
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}

	/**
	 * Asks the system crop activity for a 6:4 selection scaled to 350 by 250 pixels. The bitmap
	 * comes back as the "data" extra under request code 3.
	 */
	public void ShopsImage_startPhotoZoom(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		 intent.putExtra("crop", true);
         intent.putExtra("aspectX", 6);// 输出是X方向的比例  
         intent.putExtra("aspectY", 4);  
         intent.putExtra("outputX", 350);// 输出X方向的像素  
         intent.putExtra("outputY", 250);  
         intent.putExtra("return-data", true);  
         startActivityForResult(intent, 3);
	}

	/**
	 * 保存裁剪后的图片并上传为店铺主图
	 * 
	 * @param picdata
	 */
	private void setPicToView(Intent picdata) {
		// Saves the crop to temphead.jpg through FileUtils and stores the path in urlpath so
		// getImageBinary can read it, then starts the main-image upload. Exceptions thrown while
		// building the request are caught and printed.
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			Bitmap photo = bundle.getParcelable("data");
			drawable = new BitmapDrawable(null, photo);
			urlpath = FileUtils.saveFile(mContext, "temphead.jpg", photo);
			try {
				PostModifyShopsImage ();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private void ShopsLogo_setPicToView2(Intent picdata) {
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			Bitmap photo = bundle.getParcelable("data");
			drawable = new BitmapDrawable(null, photo);
			// Uses the same file name as the main-image flow, so a logo crop overwrites the
			// previous temphead.jpg.
			urlpath = FileUtils.saveFile(mContext, "temphead.jpg", photo);
			try {
				PostModifyShopsLogo ();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the whole file at urlpath into a buffer sized by available() and returns its Base64
	 * characters as a String. The builders put that same string into the text parameter and into
	 * the signed query.
	 */
	public static String getImageBinary() {
		File f = new File(urlpath);
		byte[] bt = null;
		try {
			FileInputStream fis = new FileInputStream(f);
			bt = new byte[fis.available()];
			fis.read(bt);
			fis.close();
		} catch (FileNotFoundException e) {
			OALog.e(OALog.getTag(), e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			OALog.e(OALog.getTag(), e.getMessage());
			e.printStackTrace();
		}

		return String.valueOf(Base64Coder.encode(bt));
	}
public void PostModifyShopsLogo () throws Exception {
	AsyncHttpClient client = new AsyncHttpClient();
	RequestParams params = new RequestParams();
	params.put("text", getImageBinary());
	// The posted form comes from UrlModifyShopsLogo, which carries cmdid, type, userid, checkcode,
	// text and sign. The response is parsed only when statusCode is 200.
	client.post("https://merchant-server.example/appserver/agentapp.action?",UrlModifyShopsLogo(),new AsyncHttpResponseHandler() {
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			OALog.e(OALog.getTag(), "成功");
			if (statusCode == 200) {
				try {
					String jsonString = new String(responseBody);
					JSONObject obj = new JSONObject(jsonString);
					String result = obj.getString("result");
					descript = obj.getString("descript");
					// Result "0" is the only value that shows the cropped drawable in the logo
					// view. descript from the response is kept in the field and set on a new
					// ShopsModifyImage.
					if (result.equals("0")) {
						 ShopsLogo_iv.setImageDrawable(drawable);
							Toast.makeText(getApplication(), "修改成功", Toast.LENGTH_LONG).show();
							
							ShopsModifyImage modifyImage = new ShopsModifyImage();
							modifyImage.setLogoImage(descript);
							System.out.println("==================="+descript);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			OALog.e(OALog.getTag(), "失败");
		}
	});

}

	// 多媒体编辑参数
	public RequestParams UrlModifyShopsLogo() {
		// Builds the form fields plus a sign computed over the same values, joined by hand in the
		// order cmdid, checkcode, type, userid and then text. For example, userid 42 gives
		// "cmdid=022&checkcode=…&type=1&userid=42" before text is appended. A field added to
		// requestParams is not covered by sign unless it is also appended to url.
		IAES iaes = new DfsNewAES();
		RequestParams requestParams = new RequestParams();
		String url;
		// 1：是店铺logo 3:是店铺全景图
		 String type = "1"; 
		 String userid = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
		requestParams.add("cmdid", "022");
		requestParams.add("type", type);
		requestParams.add("userid", userid);
		requestParams.add("checkcode", "CHECKCODE_PLACEHOLDER");
		url = "cmdid=022&checkcode=" + "CHECKCODE_PLACEHOLDER" + "&type=" + type
				+ "&userid=" + userid 
				;

		// text is added only once a crop has been saved. The image's Base64 is both sent as a
		// field and included in the signed string.
		if (urlpath != null && !"".equals(urlpath)) {
			String imgbinary = getImageBinary();
			requestParams.add("text", imgbinary);
			url += "&text=" + imgbinary;
		}
		String sign2 = iaes.encode(url);
		requestParams.add("sign", sign2);
		
			OALog.e(OALog.getTag(), "修改主图URL========" + requestParams);

		return requestParams;
	}

public void PostModifyShopsImage () throws Exception {
	AsyncHttpClient client = new AsyncHttpClient();
	RequestParams params = new RequestParams();
	params.put("text", getImageBinary());
	client.post("https://merchant-server.example/appserver/agentapp.action?",UrlModifyShopsImage(),new AsyncHttpResponseHandler() {
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			OALog.e(OALog.getTag(), "成功");
			if (statusCode == 200) {
				try {
					String jsonString = new String(responseBody);
					JSONObject obj = new JSONObject(jsonString);
					obj.getString("descript");
					String result = obj.getString("result");
					// Only result "0" puts the cropped drawable into the main image view. descript
					// is read but not stored.
					if (result.equals("0")) {
						ShopsMain_iv.setImageDrawable(drawable);
						Toast.makeText(getApplication(), "修改成功", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			OALog.e(OALog.getTag(), "失败");
		}
	});
}

	// 多媒体编辑参数
	public RequestParams UrlModifyShopsImage () {
		// Same as UrlModifyShopsLogo except that type is "3", which the code's own comment names
		// the shop panorama.
		IAES iaes = new DfsNewAES();
		RequestParams requestParams = new RequestParams();
		String url;
		// 1：是店铺logo 3:是店铺全景图
		 String type = "3"; 
		String userid = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
		requestParams.add("cmdid", "022");
		requestParams.add("type", type);
		requestParams.add("userid", userid);
		requestParams.add("checkcode", "CHECKCODE_PLACEHOLDER");
		url = "cmdid=022&checkcode=" + "CHECKCODE_PLACEHOLDER" + "&type=" + type
				+ "&userid=" + userid 
				;

		if (urlpath != null && !"".equals(urlpath)) {
			String imgbinary = getImageBinary();
			requestParams.add("text", imgbinary);
			url += "&text=" + imgbinary;
		}
		String sign2 = iaes.encode(url);
		requestParams.add("sign", sign2);
		
			OALog.e(OALog.getTag(), "修改主图URL========" + requestParams);

		return requestParams;
	}

	/**
	 * 调用系统提供的裁剪功能，根据Uri裁剪店铺LOGO
	 * 
	 * @param uri
	 */
	public void ShopsLogo_startPhotoZoom2(Uri uri) {
		// Requests a square 1:1 crop scaled to 150 by 150 pixels. The bitmap comes back as the
		// "data" extra under REQUESTCODE_CUTTING.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX , aspectY :宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX , outputY : 裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUESTCODE_CUTTING);
	}


	private void BasicSetReturnData() {
		// Posts with no body to the signed URL from BasicSetpostUrl, using the client from
		// getAsysHttpClientInstance. Failures are silently ignored.
		String BasicSeturl = BasicSetpostUrl();
		getAsysHttpClientInstance().post(BasicSeturl,
				new AsyncHttpResponseHandler() {
					public void onStart() {
						super.onStart();
					}

					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (statusCode == 200) {
							try {
								String jsonString = new String(responseBody);
								JSONObject obj = new JSONObject(jsonString);
								String result = obj.getString("result");
								String descript = obj.getString("descript");
								String agentsn = obj.getString("agentsn");
								String agentname = obj.getString("agentname");
								// These four values are stored in fields because onClick passes
								// them to the editor activities.
								agentshortname = obj.getString("agentshortname");
								String agentpic = obj.getString("agentpic");
								String logimage = obj.getString("logimage");
								officeman = obj.getString("officeman");
								officetel = obj.getString("officetel");
								agentemail = obj.getString("agentemail");
								ShopsInfo shopsInfo = new ShopsInfo(
										result,descript,agentsn,agentname,
										agentshortname,agentpic,
										logimage,officeman,
										officetel, agentemail);
								
								// The views are filled only when every value is non-null, so one
								// missing value leaves all of them showing their previous text.
								if (agentsn!=null &&agentname!=null&& agentshortname!=null &&agentpic!=null&& logimage!=null&& officeman!=null && officetel!=null&& agentemail!=null) {
									ShopsControlNo.setText(agentsn);
									ShopsEmail.setText(agentemail);
									ShopsAbbreviation.setText(agentshortname);
									ShopsContact.setText(officeman);
									ShopsName.setText(agentname);
									ContactPhone.setText(officetel);
									//ShopsImage
									displayImageOfMerchant(agentpic, ShopsMain_iv);
									//ShopsLogo
									displayImage(logimage, ShopsLogo_iv);
									OALog.e(OALog.getTag(), "agentshortname////"+agentshortname+"////agentname."+"///"+agentname);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
					}

					public void onFinish() {
						super.onFinish();
					}

				});

	}

	// 编辑参数
	private String BasicSetpostUrl() {
		// Signs the query cmdid=003, checkcode and userid with DfsNewAES and appends the result as
		// sign. For example, userid 42 gives "…&userid=42&sign=" followed by the encoded string.
		IAES iaes = new DfsNewAES();
		 String userid = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
		String urlpara = "cmdid=003&checkcode="+"CHECKCODE_PLACEHOLDER"+"&userid="+userid;
		String sign = iaes.encode(urlpara);
		String url = "https://merchant-server.example/appserver/agentapp.action?"  + urlpara + "&sign="
		+ sign;
		OALog.e(OALog.getTag(),"基本信息RUL===="+url);
		return url;
	}
	

	@Override
	protected void onResume(){
		super.onResume();
		// Reloading on every resume refreshes the screen when an editor activity returns, and also
		// after the camera or crop screens close.
		BasicSetReturnData ();
	}
	
}
