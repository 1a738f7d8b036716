/*
 * Acts as the launch screen. It shows a launcher image through LauncherManager, and when that
 * callback fires it either goes straight to MainActivity or starts the first-launch privacy
 * consent flow. Consent state lives in the SPUtil key "Privacyvison". An empty value means not yet
 * accepted; accepting writes the key and moves on to WelcomeActivity. Declining opens a second
 * dialog that can loop back to the first dialog or close the screen. A separate storage-permission
 * path ends in a handler that compares the stored "versioncode" with the running version before
 * opening WelcomeActivity.
 */
package com.gl365.android.merchant.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.gl365.android.merchant.GLApplication;
import com.gl365.android.merchant.MainActivity;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.manager.LauncherManager;
import com.gl365.android.merchant.ui.view.FirstPrivacy2Dialog;
import com.gl365.android.merchant.ui.view.FirstPrivacyDialog;
import com.gl365.android.merchant.ui.view.FirstQuanXingDialog;
import com.gl365.android.merchant.util.SPUtil;
import com.gl365.android.merchant.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {
    EditText user_nameV;
    EditText user_pswV;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // If this activity is not the root of its task, an app task already exists, so it closes
        // at once and the early return skips the launcher image and the consent flow. Without
        // this, a second splash could stack on top of the running app.
        if ( ! isTaskRoot()) {
            finish();
            return;
        }
        // 隐藏顶部bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ImageView launcher_imageV = (ImageView) findViewById(R.id.launcher_image);
        // No navigation happens until LauncherManager invokes handle. The consent check lives only
        // inside this callback.
        LauncherManager.start(this,launcher_imageV, new LauncherManager.CallBack() {
            @Override
            public void handle() {
                // The default is "", so a missing key counts as not yet consented. Any non-empty
                // value, such as the "11" written on accept, sends later launches directly to
                // MainActivity.
                String privacyvison = (String) SPUtil.get(GLApplication.getInstance(), "Privacyvison", "");
                if (TextUtils.isEmpty(privacyvison)) {
                    showPrivacy();
                } else {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Both dialogs are created lazily and kept in these fields. Repeated showPrivacy calls and
     * repeated declines reuse the same instances instead of building new ones.
     */
    FirstPrivacyDialog firstPrivacyDialog;
    FirstPrivacy2Dialog firstPrivacy2Dialog;

    /**
     * Shows the first consent dialog. When the second dialog's positive answer calls this method
     * again, the cached firstPrivacyDialog is shown again rather than recreated. Its negative
     * answer finishes the activity and ends the app's launch.
     */
    public void showPrivacy() {
        if (firstPrivacyDialog == null) {
            firstPrivacyDialog = new FirstPrivacyDialog(this, new FirstPrivacyDialog.ResultOnclick() {
                @Override
                public void onclick(boolean isok) {
                    if (isok) {
                        GLApplication application = (GLApplication) getApplication();
                        // initAfterConsent runs only on this accept path, before the flag is written. Later
                        // launches take the MainActivity branch and never call it from here.
                        application.initAfterConsent();
                        SPUtil.put(GLApplication.getInstance(), "Privacyvison", "11");
                        Intent intent = new Intent(SplashActivity.this, WelcomeActivity.class);
                        startActivity(intent);
                        // Finishing the splash removes it from the back stack, so pressing Back
                        // from WelcomeActivity does not return to the consent dialog.
                        finish();
                    } else {
                        if (firstPrivacy2Dialog == null) {
                            firstPrivacy2Dialog = new FirstPrivacy2Dialog(SplashActivity.this
                                    , new FirstPrivacy2Dialog.ResultOnclick() {
                                @Override
                                public void onclick(boolean isok) {
                                    if (isok) {
                                        showPrivacy();
                                    } else {
                                        finish();
                                    }
                                }

                                @Override
                                public void onclickurl() {

                                }
                            });
                        }
                        // Runs on every decline of the first dialog. The first time, it shows the
                        // newly built instance; after that, it shows the cached one.
                        firstPrivacy2Dialog.show();
                    }
                }

                @Override
                public void onclickurl(String url) {
                    // Links tapped inside the consent text open in WebWXPayActivity, with the URL
                    // in the "url" extra. The splash is not finished here, so it is still
                    // underneath afterwards.
                    Intent i = new Intent(SplashActivity.this, WebWXPayActivity.class);
                    i.putExtra("url", url);
                    startActivity(i);
                }
            });
        }
        firstPrivacyDialog.show();
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked. All the work sits inside the API level M (23) test,
     * so on older levels neither branch runs and no screen is started.
     */
    void checkPermission() {
        List<String> permissionsList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED)) {
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            // When a permission is missing, an explanation dialog comes first. Accepting requests
            // the permission with request code 100, answered in onRequestPermissionsResult.
            // Declining goes to MainActivity without asking. When nothing is missing, it goes
            // straight to MainActivity.
            if (permissionsList.size() > 0) {
                final FirstQuanXingDialog firstQuanXingDialog
                        = new FirstQuanXingDialog(SplashActivity.this, new FirstQuanXingDialog.ResultOnclick() {
                    @Override
                    public void onclick(boolean isok) {
                        if (isok) {
                            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 100);
                        } else {
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onclickurl(String url) {
                    }
                });
                firstQuanXingDialog.show();
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Neither requestCode nor grantResults is read, so the next screen is WelcomeActivity whether
     * the permission was granted or refused.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // s starts as the stored "database_initialized" value, defaulting to "false". A stored
        // "versioncode" that differs from the current one forces s to "false". For example, stored
        // "5" with current "6" gives "false", while a stored "" leaves s as read. In the "false"
        // case the privacy flag is also written before moving on.
        String s = (String) SPUtil.get(this, "database_initialized", "false");
        String versioncode = (String) SPUtil.get(getApplicationContext(), "versioncode", "");
        String bbcode = SystemUtil.getVersionCode(this);
        if ( ! "".equals(versioncode)) {
            if ( ! bbcode.equals(versioncode)) {
                s = "false";
            }
        }
        if ("false".equals(s)) {
            Log.e("wwwwwwww", "小版本不一致  升級复制数据库          上版本：" + versioncode + "   ----------   本版本：" + bbcode);
            SPUtil.put(GLApplication.getInstance(), "Privacyvison", "11");
        } else {
            Log.e("wwwwwwww", "版本一致        上版本：" + versioncode + "   ----------   本版本：" + bbcode);
        }
        Intent intent = new Intent(this, WelcomeActivity.class);
        startActivity(intent);
        finish();
    }
}
