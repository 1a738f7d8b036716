/*
 * Shows one system message from the intent extras "date", "title" and "content", setting each view
 * only when its extra is non-null and non-empty. Content is shown only if it contains ':' together
 * with ',' or '|'.
 */
package com.gl365.android.merchant.ui.im;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.utils.OALog;

/**
 * 
 * 文件名：SystemMsgDetailActivity描      述：系统消息详情
 * 
 */

public class SystemMsgDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call sits outside the try, so a layout failure propagates, while exceptions from
		// initView are only printed.
		setContentLayout(R.layout.activity_system_msg_detail);
		try {
			initView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		String date = getIntent().getStringExtra("date");
		String content = getIntent().getStringExtra("content");
		OALog.e(OALog.getTag(), "-------tui--content--->initView()--content=" + content);
		String title = getIntent().getStringExtra("title");

		setTitle("系统消息");

		TextView tv_stock_hint = (TextView) findViewById(R.id.tv_stock_hint);
		tv_stock_hint.setVisibility(View.GONE);
		
		ImageView iv_stock_hint = (ImageView) findViewById(R.id.iv_stock_hint);
		iv_stock_hint.setVisibility(View.GONE);
		
		
		TextView tv_systemdetail_time = (TextView) findViewById(R.id.tv_systemdetail_time);
		TextView tv_system_title = (TextView) findViewById(R.id.tv_system_title);
		TextView tv_system_ordertype_left1 = (TextView) findViewById(R.id.tv_system_ordertype_left1);
		if (date != null && (!date.equals(""))) {
			tv_systemdetail_time.setText(date);
		}

		if (title != null && (!title.equals(""))) {
			tv_system_title.setText(title);
		}
		
		// 内容按 "," 或 "|" 分行显示
		if (content != null && (!content.equals("")) && (content.contains(",") && content.contains(":"))) {
			// Example: "a:1,b:2" becomes "a: 1" and "b: 2" on separate lines. When both ',' and
			// '|' are present, this branch wins and any '|' stays in the text.
			String text1 = content.replaceAll("\\:", ": ").replaceAll("\\,", "\n");
            tv_system_ordertype_left1.setText(text1);
        }else if (content != null && (!content.equals("")) && (content.contains("|") && content.contains(":"))) {
			String text1 = content.replaceAll("\\:", ": ").replaceAll("\\|", "\n");
			tv_system_ordertype_left1.setText(text1);
		}
		
	}


}
