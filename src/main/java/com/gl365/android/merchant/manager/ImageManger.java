/*
 * Starts the system image sources from an Activity and reads back what the camera returns. There
 * are three paths: the gallery picker, the camera returning only a small bitmap, and the camera
 * writing a full photo to a timestamped file. Each launch calls startActivityForResult, so the
 * result arrives in that Activity's onActivityResult under request code 10 for the picker or 11
 * for either camera path. The static capturePath is the only shared state: getImageFromCamera sets
 * it, and it is how the caller later finds the full-size photo.
 */
package com.gl365.android.merchant.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageManger {

    //调用相机
    private static final int REQUEST_CODE_CAPTURE_CAMERA = 11;

    //调用相册
    private static final int REQUEST_CODE_PICK_IMAGE = 10;

    //裁剪
    private static final int REQUEST_CODE_CUTTING = 12;

    //最近一次拍照的保存路径
    public static String capturePath;

    /**
     * 有原生的选择图片功能。
     */
    public static void getImageFromAlbum(Activity context) {

        //借助Action_Pick，直接封装数据类型
        Intent getAlbum = new Intent(Intent.ACTION_PICK);
        // The MIME filter limits the picker to images in the external media store.
        getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The chosen image comes back as a content Uri in the result Intent's data, not as a
        // bitmap in its extras.
        context.startActivityForResult(getAlbum, REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * 有系统原生的拍照功能，可以调用
     */
    public static void getImageFromCameraZoom(final Activity context) {
        //调用系统相机，必须获取SD卡的读写权限
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            //系统提供获取图片的api方式
            Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            //调用android手机上的相机
            context.startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMERA);

        } else {// 无法找到SD卡
            // Posting the toast through runOnUiThread lets this method be called from a worker
            // thread.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    //调用相机
    public static void getImageFromCamera(final Activity context) {
        // The photo file lives under Config.SAVED_IMAGE_DIR_PATH, so nothing is launched unless
        // external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            //判断 如果文件目录中没有，则创建该文件夹
            String out_file_path = Config.SAVED_IMAGE_DIR_PATH + "image/";
            File dir = new File(out_file_path);
            if (!dir.exists()) {
                // mkdirs also creates any missing parent folders, so the camera app can write into
                // the target folder.
                dir.mkdirs();
            }

            //以当前时间作为文件名
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            // The pattern has second precision and yields a 14-digit name, which becomes the file
            // name before ".jpg".
            String name = dateFormat.format(new Date());

            //把文件地址转换成Uri格式
            capturePath = Config.SAVED_IMAGE_DIR_PATH + "image/" + name + ".jpg";
            // getUriForFile builds a content Uri under the authority packageName +
            // ".fileprovider". It throws IllegalArgumentException if the file lies outside the
            // paths that provider is configured to share.
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(capturePath)));
            // This flag lets the camera app write into the content Uri it receives.
            getImageByCamera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            //0：图片质量最低，1：图片质量最高
            getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

            //启动拍照类别，并且回调之后，用户操作结果。
            context.startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMERA);
        } else {
            // 无法找到SD卡
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    //读取返回数据中的图片
    public static Bitmap setPicToSave(Intent picdata) {

        //获取附加数据
        Bundle extras = picdata.getExtras();

        //获取图片
        if (extras != null) {
           // Without EXTRA_OUTPUT the camera puts a small thumbnail bitmap under "data". After
           // getImageFromCamera, the full photo is read from capturePath instead.
           return extras.getParcelable("data");
        }
        // Returns null when the result Intent has no extras; picdata itself must not be null.
        return null;
    }

}
