/*
 * Edits an existing goods item: it shows the name, price, description and image passed in through
 * the intent, and posts the changes with a signed request. The user can replace the image from the
 * camera or gallery. Image selection runs as a chain of activity results: the camera or gallery
 * result is sent to a fixed-size crop, and the crop result's bitmap becomes the new image. Saving
 * disables the save button and builds parameters plus a matching sign string in UrlCompile. A "0"
 * result closes the screen, and the button is re-enabled on every reply.
 */
package com.gl365.android.merchant.home.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.utils.Base64Coder;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.FileUtils;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.OALog;
import com.gl365.android.merchant.widget.SelectPicPopupWindow;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑商品详细信息
 */
public class CompileCommodityInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate to the activity being created; a later instance replaces it.
     */
    public static CompileCommodityInfoActivity instance = null;
    private ImageView CommodityImage_iv;//商品图片
    private EditText CommodityName_et,CommodityPrice_et,CommodityDesc_et;//商品名字,商品价格,商品描述
    private RelativeLayout CompileSave_rl;//保存
    private SelectPicPopupWindow menuWindow; // 选择图片的弹出框
    /* 头像名称 */
    private static final String IMAGE_FILE_NAME = "avatarImage.jpg";
    /**
     * REQUESTCODE_PICK and REQUESTCODE_TAKE tag the gallery and camera requests, and
     * PHOTO_REQUEST_CUT tags the crop request.
     */
    protected static final int REQUESTCODE_PICK = 0; //  相册选图标记
    protected static final int REQUESTCODE_TAKE = 1; // 相机拍照标记
    private static final int REQUESTCODE_CUTTING = 2; // 图片裁切标记
    /**
     * Camera output file in the external storage root; onActivityResult rebuilds the same path to
     * crop it.
     */
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    private static final int PHOTO_REQUEST_CUT = 3;
    private Context mContext;
    /**
     * Values from the launching intent. comitemid is sent unchanged as itemid on save, and the
     * others only prefill the form.
     */
    private String comitemid, itemmainimage, itemname, itemprice, itemdesc;//商品ID,商品图片,商品名字,商品价格,商品描述
    /**
     * Null until a crop result arrives; UrlCompile uploads an image only when it is non-null.
     */
    private Bitmap bitmap;
    /**
     * Set by getImageBinary to the path that FileUtils.saveFile returns; UrlCompile only logs it.
     */
    private static String urlpath;			// 图片的Base64字符串
    /**
     * Set only when a camera result returns, and deleted after cropping.
     */
    private File tempFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compile_commodity_activity);
        instance = this;
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//隐藏软键盘
        /* 上个界面返回的信息 */
        Intent intent = getIntent();
        comitemid = intent.getStringExtra("itemid");
        itemmainimage = getIntent().getStringExtra("itemmainimage");
        itemname = getIntent().getStringExtra("itemname");
        itemprice = getIntent().getStringExtra("itemprice");
        itemdesc = getIntent().getStringExtra("itemdesc");
        mContext = this;
        initViews();
        initData();
    }
    private void initViews() {
        CommodityImage_iv = (ImageView) findViewById(R.id.commodity_image_iv);//商品图片
        CommodityName_et = (EditText) findViewById(R.id.commodity_name_et);//商品名字
        CommodityPrice_et = (EditText) findViewById(R.id.commodity_price_et);//商品价格
        CommodityDesc_et = (EditText) findViewById(R.id.commodity_desc_et);//商品描述
        CompileSave_rl = (RelativeLayout) findViewById(R.id.compile_save_rl);//保存
        RelativeLayout Rturn_rl = (RelativeLayout) findViewById(R.id.compile_return_rl);//返回
        Rturn_rl.setOnClickListener(this);
        if (itemdesc != null) {
            CommodityDesc_et.setText(itemdesc);//商品描述
        }
    }
    private void initData() {

        CommodityImage_iv.setOnClickListener(this);
        CompileSave_rl.setOnClickListener(this);
        CommodityName_et.setText(itemname);//商品名字
        CommodityPrice_et.setText(itemprice);//商品价格
        /**显示图片*/
        displayImageRectOfGoods(itemmainimage, CommodityImage_iv);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.compile_return_rl://返回
                finish();
                break;
            case R.id.compile_save_rl://保存
                try {
                    // Disabled before the request so repeated taps cannot send duplicates. Every
                    // reply path and a thrown exception turn it back on.
                    CompileSave_rl.setClickable(false);//点击保存按钮,按钮不能再点击
                    uploadFile();
                } catch (Exception e) {
                    e.printStackTrace();
                    CompileSave_rl.setClickable(true);//保存按钮,能再点击
                }
                break;
            case R.id.commodity_image_iv://更换商品图片
                menuWindow = new SelectPicPopupWindow(mContext, itemsOnClick);
                menuWindow.showAtLocation(this.findViewById(R.id.commodity_image_iv), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                /**关闭键盘*/
                closeInput();
                break;

        }
    }
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The popup is dismissed first, whatever button id was tapped.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.takePhotoBtn:// 拍照
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 判断存储卡是否可以用，可用进行存储
                    if (hasSdcard()) {
                        intent.putExtra(
                                MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(Environment
                                        .getExternalStorageDirectory(),
                                        PHOTO_FILE_NAME)));
                    }
                    startActivityForResult(intent,REQUESTCODE_TAKE);
                    break;
                case R.id.pickPhotoBtn:// 相册选择图片
                    Intent intent2 = new Intent(Intent.ACTION_PICK);
                    intent2.setType("image/*");
                    startActivityForResult(intent2, REQUESTCODE_PICK);
                    break;
                default:
                    break;
            }
        }
    };
    /** 检查设备是否存在SDCard的工具方法 */
    private boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts as usable; any other state returns false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // 有存储的SDCard
            return true;
        } else {
            return false;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A gallery pick goes to crop whenever data is present, without checking resultCode; a
        // camera shot needs RESULT_OK.
        if (requestCode == REQUESTCODE_PICK) {
            if (data != null) {
                // 得到uri，进行裁剪
                Uri uri = data.getData();
                crop(uri);
            }
        } else if (requestCode == REQUESTCODE_TAKE && resultCode == RESULT_OK) {
            if (hasSdcard()) {
                // The camera wrote its image to this path through EXTRA_OUTPUT, so the path is
                // rebuilt here rather than read from data.
                tempFile = new File(Environment.getExternalStorageDirectory(),
                        PHOTO_FILE_NAME);
                crop(Uri.fromFile(tempFile));
            } else {
                showToast("未找到存储卡，无法存储照片！", "error");
            }
        } else if (requestCode == PHOTO_REQUEST_CUT) {
            try {
                // Because crop asks for return-data, the cropped image comes back as the "data"
                // parcelable extra. It is shown before the temp file is deleted, so a failure in
                // the delete, caught below, still keeps the new image for upload.
                bitmap = data.getParcelableExtra("data");
                CommodityImage_iv.setImageBitmap(bitmap);//显示图片
                boolean delete = tempFile.delete();//删除
                System.out.println("delete = " + delete);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
    private void crop(Uri uri) {
        // Asks an external crop activity for a 6:4 selection scaled to 350 by 250 pixels, returned
        // as a bitmap under PHOTO_REQUEST_CUT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 6);
        intent.putExtra("aspectY", 4);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 350);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }
    // 图片的base64编码
    public String getImageBinary() {
        // Writes the current bitmap to temphead.jpg and reads the whole file back; if reading
        // fails, data stays null before encoding.
        urlpath = FileUtils.saveFile(getApplication(), "temphead.jpg", bitmap);
        File f = new File(urlpath);
        byte[] data = null;
        try {
            FileInputStream fis = new FileInputStream(f);
            // available() is taken as the full file length, and the file is read in one call.
            data = new byte[fis.available()];
            fis.read(data);
            fis.close();
        } catch (FileNotFoundException e) {
            OALog.e(OALog.getTag(), e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            OALog.e(OALog.getTag(), e.getMessage());
            e.printStackTrace();
        }
        // base encode
        return String.valueOf(Base64Coder.encode(data));
    }
    //上传
    public void uploadFile() throws Exception {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Posts the form built by UrlCompile. On a 200 reply, result "0" closes the screen, and
        // the server's descript is shown as a toast either way.
        client.post("https://api.merchant.example/appserver/agentapp.action?", UrlCompile(),new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] header, byte[] responseBody) {
                OALog.e(OALog.getTag(), "成功");
                CompileSave_rl.setClickable(true);//保存按钮,能再点击

                if (statusCode == 200) {
                    try {
                        String jsonString = new String(responseBody);
                        JSONObject obj = new JSONObject(jsonString);
                        String result = obj.getString("result");
                        String descript = obj.getString("descript");
                        if (result.equals("0")) {
                            finish();
                        }
                        CompileSave_rl.setClickable(true);//保存按钮,能再点击
                        showToast(descript,"");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                OALog.e(OALog.getTag(), "失败");
                CompileSave_rl.setClickable(true);//保存按钮,能再点击
            }
        });
    }
    /**
     * 准备约定的参数
     * @return 带签名的请求参数
     */
    public RequestParams UrlCompile() {
        // Each added parameter is appended to signStr in the same order with the same value, and
        // the sign is the IAES encoding of that string, so the parameters and the sign must stay
        // in step.
        IAES iaes = new DfsNewAES();
        RequestParams params = new RequestParams();
        String itemid = comitemid;//商品ID号
        String itemname = new String(CommodityName_et.getText().toString().trim());//商品名字
        String itemprice = new String(CommodityPrice_et.getText().toString().trim());//商品价格
        String itemdesc = new String(CommodityDesc_et.getText().toString().trim());//商品描述
        params.add("cmdid", "042");
        params.add("checkcode", "YOUR_CHECK_CODE");
        params.add("itemid", itemid);
        String signStr="cmdid="+"042"+"&checkcode="+"YOUR_CHECK_CODE"+"&itemid="+itemid;
        // A blank name or description is left out of both the request and the sign, and a blank
        // price is sent as "0". For example, name "Tea" with empty price and description signs
        // cmdid=042&checkcode=…&itemid=<id>&itemname=Tea&itemprice=0.
        if (itemname != null && !"".equals(itemname)) {
            params.add("itemname", itemname);
            signStr+="&itemname="+itemname;
        }
        if (itemprice != null && !"".equals(itemprice)) {
            params.add("itemprice", itemprice);
            signStr+="&itemprice="+itemprice;
        }else {
            params.add("itemprice", "0");
            signStr+="&itemprice=0";
        }
        if (itemdesc != null && !"".equals(itemdesc)) {
            params.add("itemdesc", itemdesc);
            signStr+="&itemdesc="+itemdesc;
        }
        // The image and the agent number are sent only after a new picture was cropped on this
        // screen.
        if (bitmap != null && !"".equals(bitmap)) {
            System.out.println("图片url================="+urlpath);
            String agentsn = MerchantSession.getSession().getCurrentMerchantEntry().getAgentSn();
            // The same Base64 text goes into both the itemmainimage parameter and the signed
            // string.
            String bitmapstr = convertIconToString(bitmap);
            params.add("itemmainimage", bitmapstr);
            signStr+="&itemmainimage="+bitmapstr;
            params.add("agentsn",agentsn);
            signStr+="&agentsn="+agentsn;
        }
        params.add("sign",iaes.encode(signStr));
        OALog.e(OALog.getTag(), "修改图片URL========" + params);
        return params;
    }
    //用户的数据bitmap转String的过程
    public String convertIconToString(Bitmap bitmap)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        byte[]b =out.toByteArray();
        return  Base64.encodeToString(b, Base64.DEFAULT);
    }

}
