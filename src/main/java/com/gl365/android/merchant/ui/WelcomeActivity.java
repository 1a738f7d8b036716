/*
 * Shows a three-page guide after first consent. A ViewPager holds full-size images, a row of dot
 * indicators follows the selected page, and a "go" button slides and fades in while swiping toward
 * the last page. Tapping the button records "database_initialized" and the current "versioncode"
 * in SPUtil, the values SplashActivity's permission handler compares on later runs, then opens
 * MainActivity. Back posts an ExitEvent on the EventBus.
 */
package com.gl365.android.merchant.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gl365.android.merchant.GLApplication;
import com.gl365.android.merchant.MainActivity;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.event.ExitEvent;
import com.gl365.android.merchant.util.DisplayUtil;
import com.gl365.android.merchant.util.SPUtil;
import com.gl365.android.merchant.util.ScreenUtils;
import com.gl365.android.merchant.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WelcomeActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private LinearLayout dotsContainer;

    private List<View> views;
    private List<ImageView> dots;

    /**
     * Each entry yields one page and one dot. onPageScrolled uses pics.length - 2 and pics.length
     * - 1, so the fade-in needs at least two pages.
     */
    private static final int[] pics = {R.drawable.guide1, R.drawable.guide2, R.drawable.guide3};

    private ViewPagerAdapter viewPagerAdapter;
    private Button btn_Go_Main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.statusBarColor(this);
        setContentView(R.layout.activity_welcome);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainActivity.isWelReady = true;
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpage);
        dotsContainer = (LinearLayout) findViewById(R.id.welcome_dots);
        btn_Go_Main = (Button) findViewById(R.id.go_to);
        btn_Go_Main.setOnClickListener(this);
    }

    /**
     * Computed once when the activity object is created. The value is negative, and it is applied
     * as translationY in onPageScrolled to move the button.
     */
    int distance = DisplayUtil.dip2px(GLApplication.getInstance(), -30);

    // 初始化数据
    private void initData() {
        views = new ArrayList<>();
        dots = new ArrayList<>();
        // Views and dots are built in the same loop, so index i in views, dots and pics refers to
        // the same page. onPageSelected relies on this alignment.
        for (int i = 0; i < pics.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);// 图片填充ImageView设置的大小
            imageView.setImageResource(pics[i]);
            views.add(imageView);
            initDots(i);
        }

        viewPagerAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    private void initDots(int postion) {
        ImageView imgDots = new ImageView(this);
        // The padding of 25 is in raw pixels, not dp.
        imgDots.setPadding(25, 0, 25, 0);
        imgDots.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dots.add(imgDots);
        // Page 0 starts selected because the ViewPager opens at position 0 and onPageSelected is
        // not called for the initial page.
        if (postion == 0) {
            imgDots.setImageResource(R.drawable.guide_dot_selected);
        } else {
            imgDots.setImageResource(R.drawable.guide_dot_unselected);
        }
        dotsContainer.addView(imgDots);
    }

    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.go_to:
                // Writes "true" only when the stored value is missing or "false". The versioncode
                // is always overwritten with the current one, so the next comparison in
                // SplashActivity sees matching versions.
                String s = (String) SPUtil.get(this, "database_initialized", "false");
                if ("false".equals(s)) {
                    SPUtil.put(this, "database_initialized", "true");
                }
                String bbcode = SystemUtil.getVersionCode(this);
                SPUtil.put(this, "versioncode", bbcode);
                startMainActivity();
                break;
        }

    }

    /**
     * 进入主页面
     */
    private void startMainActivity() {
        // CLEAR_TOP means that if MainActivity is already in this task, the activities above it
        // are removed and that instance comes forward.
        Intent intent = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_translate_right_in, R.anim.activity_translate_right_out);
        finish();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With three pictures, dragging from page 1 toward page 2 moves positionOffset from 0 to
        // 1. Halfway, at 0.5, the button sits at half of distance with alpha 0.5. On the last page
        // it is pinned at full offset and alpha 1, and duration 0 makes each alpha change
        // immediate.
        if (position == pics.length - 2) {
            btn_Go_Main.setTranslationY(distance * positionOffset);
            ViewCompat.animate(btn_Go_Main).alpha(positionOffset).setDuration(0).start();
        } else if (position == pics.length - 1) {
            btn_Go_Main.setTranslationY(distance);
            ViewCompat.animate(btn_Go_Main).alpha(1).setDuration(0).start();
        }

    }

    @Override
    public void onPageSelected(int position) {
        // Visits every dot, so exactly one shows the selected image after any page change.
        for (int i = 0; i < dots.size(); i++) {
            if (i == position) {
                dots.get(i).setImageResource(R.drawable.guide_dot_selected);
            } else {
                dots.get(i).setImageResource(R.drawable.guide_dot_unselected);
            }
        }
    }

    private class ViewPagerAdapter extends PagerAdapter {
        /**
         * The empty initial list is replaced in the constructor. The adapter then shares the
         * activity's views list, so its pages are the same ImageView instances.
         */
        private List<View> views = new ArrayList<>();

        public ViewPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key object.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view from the container. The instance stays in the list, so
            // instantiateItem can add it back later.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted after the normal back handling, so EventBus subscribers learn that the guide was
        // left with Back rather than through the go button.
        EventBus.getDefault().post(new ExitEvent());
        finish();
    }
}
