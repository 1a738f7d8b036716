/*
 * Runs the update check as a chain of callbacks: the manifest download leads to parsing and
 * version comparison, then to a dialog, and a confirmed dialog leads to the APK download and the
 * installer. Each ending of the chain reports to the page through answer, at most once per check
 * when a callback context is given.
 */
package com.gl365.android.merchant.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.common.Constants;
import com.gl365.android.merchant.util.ToastUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * App update: reads the upgrade manifest (Constants.getAPK_UPDATE_URL), compares it with the
 * installed version, downloads the APK and opens the installer.
 */
public class UpdateManager {

    /**
     * With no callback context every answer is skipped, so only the dialog and toast show the
     * result.
     */
    public static void checkUpdate(CordovaInterface cordova) {
        checkUpdate(cordova, null);
    }

    /**
     * 版本更新：清单字段同 AboutPrepActivity 的升级接口 {result, uptype, updesc, loaddownhttp, upver}。
     * result "0"、upver 比已安装的 versionName 新、uptype 1/2/3（3 为强制更新，不能取消）时弹出升级框；
     * 确认后下载 loaddownhttp 并打开安装界面。callbackContext 可为 null：安装界面打开时得 code 1，
     * 无需更新、取消或失败时得 code 2 和 msg。清单读不到时什么也不做（只回复页面）。
     */
    public static void checkUpdate(CordovaInterface cordova, final CallbackContext callbackContext) {
        final Activity activity = cordova.getActivity();
        // A nanoTime suffix gives each check its own cache file, so overlapping checks do not
        // write the same file.
        File manifest = new File(activity.getCacheDir(), "bapp-upgrade" + System.nanoTime() + ".json");
        new FinalHttp().download(Constants.getAPK_UPDATE_URL(activity), manifest.getPath(), new AjaxCallBack<File>() {
            @Override
            public void onSuccess(File file) {
                String current = null;
                JSONObject obj = null;
                try {
                    byte[] bytes = new byte[(int) file.length()];
                    DataInputStream in = new DataInputStream(new FileInputStream(file));
                    in.readFully(bytes);
                    in.close();
                    obj = new JSONObject(new String(bytes, "UTF-8"));
                    current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Deleted whether or not parsing worked, so manifests do not pile up in the cache.
                file.delete();
                // A read or parse error or a missing package version ends the check as a failure.
                if (obj == null || current == null) {
                    answer(callbackContext, 2, "更新失败");
                    return;
                }
                String uptype = obj.optString("uptype");
                // uptype must be exactly one of the characters 1, 2 or 3; "12" or an empty value
                // ends the check as up to date, as does any result other than "0".
                if (!"0".equals(obj.optString("result")) || !uptype.matches("[123]") || !isNewer(obj.optString("upver"), current)) {
                    answer(callbackContext, 2, "当前已经是最新版本");
                    return;
                }
                showDialog(activity, obj.optString("updesc"), obj.optString("loaddownhttp"), "3".equals(uptype), callbackContext);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                answer(callbackContext, 2, "更新失败");
            }
        });
    }

    /** 升级说明对话框（同 AboutPrepActivity.upgradDialog） */
    private static void showDialog(final Activity activity, String updesc, final String url, boolean force,
                                   final CallbackContext callbackContext) {
        // The manifest download may finish after the activity has closed, and a dialog cannot be
        // shown on it then.
        if (activity.isFinishing() || activity.isDestroyed()) {
            answer(callbackContext, 2, "更新失败");
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.upgrade_describe_dialog);
        // In forced mode the back key cannot close the dialog and the cancel button is hidden,
        // leaving only the confirm button.
        dialog.setCancelable(!force);
        EditText description = (EditText) dialog.findViewById(R.id.upgrade_data_et);
        description.setText(updesc);
        description.setEnabled(false);
        View undo = dialog.findViewById(R.id.upgrade_undo_btn);
        undo.setVisibility(force ? View.GONE : View.VISIBLE);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                answer(callbackContext, 2, "取消更新");
            }
        });
        undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel rather than dismiss, so the cancel listener sends the single cancel
                // answer for both the button and the back key.
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.upgrade_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not fire the cancel listener, so no cancel answer precedes the
                // download.
                dialog.dismiss();
                upgradeApk(activity, url, callbackContext);
            }
        });
        dialog.show();
    }

    /** 版本升级：下载到应用缓存目录后打开安装界面 */
    private static void upgradeApk(final Activity activity, String url, final CallbackContext callbackContext) {
        // A fixed name, so each download replaces the previous APK.
        File apk = new File(activity.getCacheDir(), "bapp-upgrade.apk");
        new FinalHttp().download(url, apk.getPath(), new AjaxCallBack<File>() {
            @Override
            public void onSuccess(File file) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(file);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From Android 7 a file URI may not leave the app, so the APK goes through a
                    // FileProvider whose authority is the package name plus ".fileprovider", with
                    // read permission granted to the installer.
                    uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                activity.startActivity(intent);
                // Code 1 means the installer was opened, not that installation finished.
                answer(callbackContext, 1, "");
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                ToastUtil.showShort(activity, "更新失败");
                answer(callbackContext, 2, "更新失败");
            }
        });
    }

    /** 按点分的数字逐段比较，upver 更大时为 true（"0" 或与当前相同都不算新） */
    private static boolean isNewer(String upver, String current) {
        // Example: upver "2.10.0" against "2.9" compares 2 with 2, then 10 with 9 and returns
        // true; "1.0" against "1" pads the missing part with 0 and returns false.
        String[] a = upver.split("\\."), b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int d = part(a, i) - part(b, i);
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }

    private static int part(String[] parts, int i) {
        try {
            // Missing or non-numeric parts count as 0, so "2.x" compares like "2.0".
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void answer(CallbackContext callbackContext, int code, String msg) {
        if (callbackContext != null) {
            try {
                // Every outcome goes through success; the page tells them apart by code and msg.
                callbackContext.success(JSONManager.create(code).put("msg", msg).getJson());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
