/*
 * Lets the merchant change a contact phone number. The screen opens filled from the "officetel"
 * intent extra. Tapping save checks the input length, builds a signed query URL and posts it. The
 * JSON reply's "result" field decides what happens: "0" closes the screen, while "-1" or "1" shows
 * a failure toast and keeps the screen open.
 */
package com.gl365.android.merchant.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.OALog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

//修改商家联系人电话号码
public class ModifyPhoneNum extends BaseActivity implements View.OnClickListener{

	private EditText PhoneNum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_contact_phone_num);
		initViews();
	}

	private void initViews() {
		Intent data = getIntent();
		String officetel =data.getStringExtra("officetel");
		PhoneNum = (EditText)findViewById(R.id.phone_num);
		PhoneNum.setText(officetel);
		RelativeLayout Save_tv = (RelativeLayout)findViewById(R.id.phone_num_save_rl);
		RelativeLayout return_rl = (RelativeLayout)findViewById(R.id.modify_phone_num_return_rl);
		return_rl.setOnClickListener(this);
		Save_tv.setOnClickListener(this);
		// The filter is set after setText, so it limits typing to 11 characters but does not
		// shorten a longer prefilled value; that value then fails PhoneNumVerify.
		PhoneNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});//限制电话号码输入的长度
	}
	/**
	 * 修改电话号码的URL
	 * 
	 * @return String
	 */
	private String UrlModifyPhoneNum() {
		IAES aes = new DfsNewAES();
		String url = "";
		String PhoneNumStr = new String(PhoneNum.getText().toString());
		boolean is = PhoneNumVerify(PhoneNumStr);//验证手机号码是否有效
		// An empty URL tells PostModifyPhoneNum not to send anything; PhoneNumVerify has already
		// shown the toast.
		if (is == false) {
			url = "";
		} else {
			String type="5";
			String userid = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
			String checkcode = "CHECKCODE_PLACEHOLDER";
			String cmdid = "022";
			// The signed string has the same five parameters, in the same order, as the query
			// below; for example number 13800000000 ends in "&type=5&text=13800000000", and the
			// encoded string is added as sign.
			String signStr="cmdid="+cmdid+"&checkcode="+checkcode+"&userid="+userid+"&type="+type+"&text="+PhoneNumStr;
			String sign=aes.encode(signStr);
			url = "https://merchant.example/appserver/agentapp.action?cmdid="+cmdid+"&checkcode="+checkcode+"&userid="
					+ userid + "&type="+type+"&text="+PhoneNumStr+"&sign="+sign;
			OALog.e(OALog.getTag(),"修改联系人号码URL////");
		}
		return url;
	}
	/**
	 * 验证手机号码
	 * @param Phonenum
	 * @return boolean
	 */
	private boolean PhoneNumVerify(String Phonenum) {
		// Only the length is checked, so any 11 characters pass; with the input filter in place, a
		// failure here means fewer than 11 were entered.
		if (!(Phonenum.length() == 11)) {
			Toast.makeText(getApplication(), "请输入11位电话号码!", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	/**
	 * 发送修改联系人电话号码请求
	 */
	private void PostModifyPhoneNum() {
		String url= UrlModifyPhoneNum();
		// 号码无效时不发送请求
		if (TextUtils.isEmpty(url)) {
			return;
		}
		getAsysHttpClientInstance().post(url, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					// Only status 200 is parsed; other success codes are ignored without a
					// message.
					if(arg0==200){
						String str = new String(arg2);
						JSONObject obj = new JSONObject(str);
						// getString throws JSONException if "result" or "descript" is missing, and
						// the catch below only logs it, so the user sees nothing.
						String result = obj.getString("result");
						String descript = obj.getString("descript");
						// On success the server's descript is shown instead of the default text,
						// and the screen closes; for "-1" or "1" it stays open for another try,
						// and any other code does nothing.
						if(result.equals("0")){
							if (!TextUtils.isEmpty(descript)) {
								showToast(descript, "");
							} else {
								showToast("修改成功", "");
							}
							finish();
						}else if(result.equals("-1")||result.equals("1")){
							if (!TextUtils.isEmpty(descript)) {
								showToast(descript, "");
							} else {
								showToast("修改失败", "error");
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				Toast.makeText(getApplication(), "设置失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone_num_save_rl:
			PostModifyPhoneNum();
			break;
		case R.id.modify_phone_num_return_rl:
			finish();
			break;
		}
	}

}
