/*
 * Decides at launch whether the welcome page is ready, then fades in the launcher image and hands
 * control to the caller's callback when the fade ends. Readiness comes from the stored
 * "database_initialized" flag read through SPUtil. A stored newest version code that differs from
 * the installed one forces the flag to false. The result is published only through the static
 * MainActivity.isWelReady, which is set before the animation is attached, so the callback can read
 * it.
 */
package com.gl365.android.merchant.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.gl365.android.merchant.MainActivity;
import com.gl365.android.merchant.ui.WelcomeActivity;
import com.gl365.android.merchant.util.SPUtil;
import com.gl365.android.merchant.util.SystemUtil;

/**
 * 启动界面管理类
 *
 */
public class LauncherManager {

    /**
     * Fade length in milliseconds; it also delays the callback by the same amount.
     */
    public static long animTime = 1200;

    public static void start (final Activity activity, ImageView image_launcher, final CallBack cb) {

        // The default "false" makes a first launch with nothing stored count as not initialized.
        String isInitialized = (String) SPUtil.get(activity, "database_initialized", "false");

        String appNewestVersionCode = (String) SPUtil.get(activity.getApplicationContext(),
                "versioncode", "");
        String appVersionCode = SystemUtil.getVersionCode(activity);
        // An empty stored code, meaning none was saved, skips the check. A stored "5" against an
        // installed "6" resets isInitialized to "false".
        if (!"".equals(appNewestVersionCode) && !appVersionCode.equals(appNewestVersionCode)) { // 版本升级
            isInitialized = "false";
        }
        // Only the exact string "false" means not ready; any other stored value counts as ready.
        if ("false".equals(isInitialized)) {// 未执行初始化， 欢迎页未就绪
            MainActivity.isWelReady = false;
        } else {// 已执行初始化， 欢迎页已就绪
            MainActivity.isWelReady = true;
        }

        // 显示动画
        AlphaAnimation welAnima = new AlphaAnimation(0.3f, 1.0f);
        welAnima.setDuration(animTime);
        // Only onAnimationEnd does anything; the start and repeat hooks are empty.
        welAnima.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                startMainActivity(cb);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // setAnimation only attaches the fade, which starts when the view is next drawn; if the
        // view is never drawn, the callback never fires.
        image_launcher.setAnimation(welAnima);
    }

    private static void startMainActivity (final CallBack cb) {
        // A null callback is allowed, in which case the fade runs and nothing follows it.
        if (cb != null) {
            cb.handle();
        }
    }

    /**
     * A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, so callers pass an
     * Activity here.
     */
    public static void startWelcomeActivity(Context context){
        context.startActivity(new Intent(context, WelcomeActivity.class));
    }

    public interface CallBack {
        void handle();
    }

}
