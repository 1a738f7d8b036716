/*
 * Shows the details of an activity found by a scanned code and lets the merchant confirm its
 * start. onCreate posts a signed request (cmdid 137) built from the "qrcode" extra and the
 * session's agent number. A successful reply fills the text views and keeps the activity number in
 * acsns. The confirm button then posts a second signed request (cmdid 129) that sends that acsns,
 * the session user id and the same qrcode as checkrandom; result "0" opens FashionDetailsActivity
 * for that activity. A failed first request shows a toast and closes the screen.
 */
package com.gl365.android.merchant.home.ui.fashion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.utils.DateUtilthow;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.OALog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanFashionActivity extends BaseActivity {

	private TextView tv_activemoney, tv_vipalias, tv_title, tv_acivenum,
			tv_begdate, tv_desc;

	/**
	 * Set only by the scan reply; until that reply arrives it is null, and string concatenation
	 * then puts the text "null" into the confirm request as acsn.
	 */
	private String acsns;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_fashion);
		initView();
		// Called after initView, so the response handler can write into text views that are
		// already found.
		PostScanQRcode();
	}

	private void initView() {

		tv_activemoney = (TextView) findViewById(R.id.tv_activemoney);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_vipalias = (TextView) findViewById(R.id.tv_vipalias);
		tv_acivenum = (TextView) findViewById(R.id.tv_acivenum);
		tv_begdate = (TextView) findViewById(R.id.tv_begdate);
		tv_desc = (TextView) findViewById(R.id.tv_desc);

		Button bt_ok_start = (Button) findViewById(R.id.bt_ok_start);
		bt_ok_start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PostOkstart();
			}
		});

		RelativeLayout rl_return = (RelativeLayout) findViewById(R.id.rl_scan_fashion);
		rl_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ScanFashionActivity.this.finish();
			}
		});
	}

	private String UrlScanQRcode() {
		IAES iaes = new DfsNewAES();
		String url = "";

		String qrcode = getIntent().getStringExtra("qrcode");
		String agentsn = MerchantSession.getSession()
				.getCurrentMerchantEntry().getAgentSn();

		// signStr holds the same parameters in the same order as the query below, without the
		// sign; the encoded result is appended as the last query parameter.
		String signStr = "cmdid=137&checkcode=CHECKCODE_PLACEHOLDER" + "&agentsn="
				+ agentsn + "&qrcode=" + qrcode;

		String sign = iaes.encode(signStr);

		url = "https://api.merchant-service.example/appserver/agentapp.action?cmdid=137&checkcode=CHECKCODE_PLACEHOLDER&agentsn="
				+ agentsn + "&qrcode=" + qrcode + "&sign=" + sign;
		return url;
	}

	private void PostScanQRcode() {

		String url = UrlScanQRcode();

		getAsysHttpClientInstance().post(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

				// Only HTTP 200 is handled. Each getString throws JSONException on a missing key,
				// which ends parsing at that key, so views not yet set keep their layout text.
				if (arg0 == 200) {
					try {
						// The response bytes are decoded with the platform default charset.
						String json = new String(arg2);
						JSONObject obj = new JSONObject(json);

						String result = obj.getString("result");
						String descript = obj.getString("descript");
						acsns = obj.getString("acsn");
						String activemoney = obj.getString("activemoney");
						String vipalias = obj.getString("vipalias");
						String sex = obj.getString("sex");

						String age = obj.getString("age");

						String title = obj.getString("title");
						String state = obj.getString("state");
						String statename = obj.getString("statename");
						String acivenum = obj.getString("acivenum");
						String desc = obj.getString("desc");
						String begdate = obj.getString("begdate");

						tv_activemoney.setText(activemoney);
						tv_title.setText(title);
						tv_vipalias.setText(vipalias);
						tv_acivenum.setText(acivenum);
						
						// begdate is reformatted by DateUtilthow into the year-month-day
						// hour:minute pattern before it is shown.
						String begtime = DateUtilthow.formatXmppTime(begdate, "yyyy-MM-dd HH:mm");
						tv_begdate.setText(begtime);
						tv_desc.setText(desc);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				Toast.makeText(getApplication(), "获取活动信息失败",
						Toast.LENGTH_SHORT).show();
				ScanFashionActivity.this.finish();
			}
		});

	}

	private String UrlOkstart() {
		IAES iaes = new DfsNewAES();
		String url = "";
		String acsn = acsns;
		String agentsn = MerchantSession.getSession()
				.getCurrentMerchantEntry().getAgentSn();
		String userid = MerchantSession.getSession()
				.getCurrentMerchantEntry().getUserId();
		// The scanned code from the Intent is sent again as checkrandom and is also part of the
		// signed text.
		String checkrandom = getIntent().getStringExtra("qrcode");

		String signStr = "cmdid=129&checkcode=CHECKCODE_PLACEHOLDER" + "&acsn=" + acsn
				+ "&agentsn=" + agentsn + "&userid=" + userid + "&checkrandom="
				+ checkrandom;

		String sign = iaes.encode(signStr);

		url = "https://api.merchant-service.example/appserver/agentapp.action?cmdid=129&checkcode=CHECKCODE_PLACEHOLDER&acsn="
				+ acsn
				+ "&agentsn="
				+ agentsn
				+ "&userid="
				+ userid
				+ "&checkrandom=" + checkrandom + "&sign=" + sign;

		OALog.e(OALog.getTag(), "确认活动acsn===" + acsn);
		return url;
	}

	private void PostOkstart() {

		String url = UrlOkstart();

		getAsysHttpClientInstance().post(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

				if (arg0 == 200) {
					try {
						String json = new String(arg2);
						JSONObject obj = new JSONObject(json);

						String result = obj.getString("result");
						String descript = obj.getString("descript");

						// Result "0" means the start was confirmed: a toast is shown and the
						// details screen opens with acsns; any other result shows the server's
						// descript text instead.
						if (result.equals("0")) {
							Toast.makeText(getApplication(), "确认开始活动成功",
									Toast.LENGTH_SHORT).show();
							Intent intent = new Intent();
							intent.putExtra("acsn", acsns);
							intent.setClass(getApplication(),
									FashionDetailsActivity.class);
							startActivity(intent);
						} else {
							Toast.makeText(getApplication(), descript,
									Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}

			// A failed confirm request leaves the screen open with no message.
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {

			}
		});

	}

}
