/*
 * Shows the merchant's orders in three swipeable tabs (paid, consumed, all) and keeps the header
 * row above them in sync. onCreate first sends a signed POST for the paid-order count, then
 * measures the screen for the sliding underline, binds the header views and builds the ViewPager.
 * Header taps only move the pager, and the page-change listener then recolors the headers and
 * slides the underline, so taps and swipes both go through onPageSelected. When the count response
 * arrives, parseDataAndSave writes a badge into the paid header, which initView must have assigned
 * by then.
 */
package com.gl365.android.merchant.home.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.home.ui.adapter.MyFragmentPagerAdapter;
import com.gl365.android.merchant.home.ui.fragment.AllOrderFragment;
import com.gl365.android.merchant.home.ui.fragment.YetConsumptionFragment;
import com.gl365.android.merchant.home.ui.fragment.YetPayFragment;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.OALog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 订单页
 */
public class HomeOrderActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_yetPay;
    private TextView tv_yetConsumption;
    private TextView tv_allOrder;
    private ViewPager mPager;
    /**
     * Index of the highlighted tab; onPageSelected reads it as the start point of the underline
     * animation before overwriting it with the new page.
     */
    private int currIndex = 0;//当前页卡编号
    private int offset = 0;//动画图片偏移量
    private int bottomLineWidth;
    private ArrayList<Fragment> fragmentsList;
    private ImageView ivBottomLine;
    /**
     * X offsets of the underline for tabs 1 and 2, measured from its laid-out position at tab 0;
     * each step is a third of the screen width, e.g. 360 and 720 on a 1080 px screen.
     */
    private int position_one;
    private int position_two;
    private int position_three;
    private String totalpage;
    /**
     * Page number sent with the paid-order request; nothing shown changes it from 1, so only the
     * first page of pagesize rows is requested.
     */
    private int curpage = 1;
    private int totalcount = 10;
    private int pagesize = 10;//一页显示条目
    private Resources resources;
    /**
     * Raw result field of the last paid-order response, stored by parseDataAndSave.
     */
    private String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_order);
        resources = getResources();
        // The request is asynchronous and is sent before initView runs; parseDataAndSave relies on
        // the response being handled after onCreate has assigned tv_yetPay.
        PostYetPay();
        // Must run before any page change, because onPageSelected reads the position fields
        // computed here.
        initWidth();
        initView();
        initViewPager();
    }

    /**
     * 初始化view和监听
     */
    private void initView() {
        //订单页头标
        tv_yetPay = (TextView) findViewById(R.id.tv_yet_pay);
        tv_yetConsumption = (TextView) findViewById(R.id.tv_yet_consumption);
        tv_allOrder = (TextView) findViewById(R.id.tv_all_order);

        // Each header carries its page index, so tapping it selects that ViewPager page and the
        // highlight follows through onPageSelected.
        tv_yetPay.setOnClickListener(new MyOnClickListener(0));
        tv_yetConsumption.setOnClickListener(new MyOnClickListener(1));
        tv_allOrder.setOnClickListener(new MyOnClickListener(2));

        //查找
        RelativeLayout rl_orderSeek = (RelativeLayout) findViewById(R.id.rl_home_order_seek);
        // The search row is handled by the activity's own onClick, which switches on the view id.
        rl_orderSeek.setOnClickListener(this);

        //返回
        RelativeLayout orderReturn = (RelativeLayout) findViewById(R.id.rl_home_order_return);
        orderReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化viewPager
     */
    private void initViewPager() {
        mPager = (ViewPager) findViewById(R.id.vPager_order);
        fragmentsList = new ArrayList<>();
        YetPayFragment yetPayFragment = new YetPayFragment();
        YetConsumptionFragment yetConsumption = new YetConsumptionFragment();
        AllOrderFragment allOrderFragment = new AllOrderFragment();

        fragmentsList.add(yetPayFragment);
        fragmentsList.add(yetConsumption);
        fragmentsList.add(allOrderFragment);

        // The commission rate from the launching intent's salerate extra is handed on unchanged to
        // all three pages; it is null if the caller did not set it.
        Bundle data = new Bundle();
        String salerate = getIntent().getStringExtra("salerate");//佣金
        data.putString("salerate", salerate);

        yetPayFragment.setArguments(data);
        yetConsumption.setArguments(data);
        allOrderFragment.setArguments(data);


        // The order of fragmentsList must match the header indices 0, 1 and 2 used by
        // MyOnClickListener and onPageSelected.
        mPager.setAdapter(new MyFragmentPagerAdapter(this.getSupportFragmentManager(), fragmentsList));
        // Selecting page 0 before the listener is attached fires no onPageSelected, which matches
        // currIndex starting at 0.
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }


    /**
     * 初始化长度
     */
    private void initWidth() {
        ivBottomLine = (ImageView) findViewById(R.id.iv_order_bottom_line);
        // Reads the width declared in the layout params rather than a measured width, since the
        // view has not been laid out yet during onCreate.
        bottomLineWidth = ivBottomLine.getLayoutParams().width;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        offset = (int) (((screenW / 4.0) - bottomLineWidth) / 2);
        // Integer division: on a 1080 px screen this gives 360, 720 and 1080, the distances the
        // underline slides from its starting x.
        position_one = screenW / 3;
        position_two = screenW / 3 * 2;
        position_three = screenW / 3 * 3;
    }

    /**
     * OnPageChangeListener监听器
     */

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            Animation animation = null;
            switch (position) {
                case 0:
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, 0, 0, 0);
                        tv_yetConsumption.setTextColor(resources.getColor(R.color.order_title));
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(position_two, 0, 0, 0);
                        tv_allOrder.setTextColor(resources.getColor(R.color.order_title));
                    }
                    tv_yetPay.setTextColor(resources.getColor(R.color.order_btn_bg_nor));
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, position_one, 0, 0);
                        tv_yetPay.setTextColor(resources.getColor(R.color.order_title));
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(position_two, position_one, 0, 0);
                        tv_allOrder.setTextColor(resources.getColor(R.color.order_title));
                    }
                    tv_yetConsumption.setTextColor(resources.getColor(R.color.order_btn_bg_nor));
                    break;
                case 2:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, position_two, 0, 0);
                        tv_yetPay.setTextColor(resources.getColor(R.color.order_title));
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, position_two, 0, 0);
                        tv_yetConsumption.setTextColor(resources.getColor(R.color.order_title));
                    }
                    tv_allOrder.setTextColor(resources.getColor(R.color.order_btn_bg_nor));
                    break;
            }
            // Updated before the animation starts so that the next selection slides from this
            // page.
            currIndex = position;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            ivBottomLine.startAnimation(animation);
        }
    }

    /**
     * 头标点击监听
     */
    public class MyOnClickListener implements View.OnClickListener {

        /**
         * Page index this header selects, fixed at construction.
         */
        private int index = 0;

        public MyOnClickListener(int position) {
            index = position;
        }

        @Override
        public void onClick(View v) {
            // When the page is already current, ViewPager reports no new selection, so the header
            // colors and underline stay as they are.
            mPager.setCurrentItem(index);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the search row is registered with this listener; any other id falls through to
        // default.
        switch (v.getId()) {
            case R.id.rl_home_order_seek:
                Intent intent = new Intent();
                intent.setClass(getApplication(), OrderSeekActivity.class);
                startActivity(intent);
                break;

            default:
                break;

        }
    }

    //生成URL
    private String UrlYetPay() {
        // signStr lists checkcode, agentsn, ordertype, curpage and pagesize in the same order as
        // the query string, and the output of IAES.encode on it is appended as the sign parameter.
        IAES iaes = new DfsNewAES();
        String agentsn = MerchantSession.getSession().getCurrentMerchantEntry().getAgentSn();//商戶ID
        String ordertype = "1";
        String signStr = "cmdid=011&checkcode=YOUR_CHECK_CODE&agentsn=" + agentsn + "&ordertype=" + ordertype + "&curpage=" + curpage + "&pagesize=" + pagesize;
        String sign = iaes.encode(signStr);
        String url = "https://api.merchant-service.example/appserver/agentapp.action?" + "cmdid=011" + "&checkcode=YOUR_CHECK_CODE"
                + "&agentsn=" + agentsn + "&ordertype=" + ordertype + "&curpage=" + curpage
                + "&pagesize=" + pagesize + "&sign=" + sign;
        OALog.e(OALog.getTag(), "订单url============="+url);
        return url;

    }

    public void PostYetPay() {
        // Uses a new client for each call; every parameter travels in the URL, so the POST is sent
        // without request params.
        String url = UrlYetPay();
        final AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // Only HTTP 200 responses are parsed; with any other status the header keeps its
                // layout text.
                if (statusCode == 200) {
                    try {
                        parseDataAndSave(bytes);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {//返回失败
                // Failures are only logged, and the paid header keeps its layout text.
                OALog.e(OALog.getTag(), "失败");
            }
        });


    }

    //解析返回的json数据
    protected void parseDataAndSave(byte[] bytes) throws Exception {
        // Decodes the body with the platform default charset and expects a JSON object with result
        // and, on success, totalcount. Any parse error or missing key is caught and printed here,
        // so nothing is thrown to the caller.
        try {
            String jsonString = new String(bytes);
            JSONObject obj = new JSONObject(jsonString);
            result = obj.getString("result");

            // Passes whenever the result string contains the character 0.
            if (result.contains("0")) {
                int payTotalcount = obj.getInt("totalcount");

                // Badge rule: counts above 9 show 9+, counts from 1 to 9 show the number, and 0 or
                // less show the plain label; e.g. 12 gives 已付款(9+) and 3 gives 已付款(3).
                if (payTotalcount > 9) {
                    tv_yetPay.setText("已付款(9+)");
                } else if (payTotalcount > 0) {
                    tv_yetPay.setText("已付款(" + payTotalcount + ")");
                } else if (payTotalcount == 0 || payTotalcount < 0) {
                    tv_yetPay.setText("已付款");
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
