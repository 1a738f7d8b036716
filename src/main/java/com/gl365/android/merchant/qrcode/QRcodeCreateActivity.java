/*
 * Screen where a merchant shows a fixed QR code for the agent and can request a QR code for a
 * payment amount. On create it lays out the views and draws a 300-pixel code from "SCB*" plus the
 * merchant's agent number. Pressing the button reads the typed amount into num, validates it, and
 * posts a signed URL to the server. On a reply with result "0" it opens ScanActivity with the
 * returned code text and the amount. The field num is shared between the click handler, the URL
 * builder and the response handler.
 */
package com.gl365.android.merchant.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.OALog;
import com.google.zxing.WriterException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class QRcodeCreateActivity extends BaseActivity implements View.OnClickListener {
	public EditText inputEt;
	private Button btn;
	com.gl365.android.merchant.qrcode.QRcodeCreateActivity qRcodeCreateActivity;
	/**
	 * Holds the code text from the most recent server reply, set even when that reply reports
	 * failure.
	 */
	public String twodimension = null;
	private ImageView QRCode_iv;
	/**
	 * Bounds used only by the watcher in setRegion; a value of -1 in either one switches its
	 * checks off.
	 */
	private int MIN_MARK = 0;
	private int MAX_MARK = 5000;
	/**
	 * Trimmed amount text from the last button press, read later by UrlQRcode and by the reply
	 * handler.
	 */
	String num;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcode_create_activity);
		// initView must run first because onClickas draws into QRCode_iv, which is only bound
		// there.
		initView();
		onClickas();
	}

	private void initView() {
		inputEt = (EditText) findViewById(R.id.input);
		btn = (Button) findViewById(R.id.btn);  
		btn.setOnClickListener(this);
		RelativeLayout return_rl = (RelativeLayout)findViewById(R.id.create_return_rl);
		return_rl.setOnClickListener(this);
		QRCode_iv = (ImageView) findViewById(R.id.qr_code_iv);
    }
	
	
	public void onClickas() {
		try {
			// The content is "SCB*" followed by the agent number of the current merchant entry in
			// the session.
			String Sb = "SCB*" + MerchantSession.getSession().getCurrentMerchantEntry().getAgentSn();
			Sb.getBytes("utf-8");
			if (Sb != null && Sb.trim().length() > 0) {
				Bitmap bm = EncodingHandler.createQRCode(Sb, 300);
				QRCode_iv.setImageBitmap(bm);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the query string from cmdid 029, the check code, the user ID and the amount. It
	 * passes that string to DfsNewAES.encode and appends the result as the sign parameter. The
	 * same fields appear unencoded in the URL, so the server can rebuild the string and compare it
	 * with sign.
	 */
	private String UrlQRcode () {
		IAES iaes = new DfsNewAES();
		String billmoney = num;		// 二维码收款金额
		String userid = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();	// 用户ID
		String AeRsaStr = "cmdid=029" + "&checkcode=" + "CHECKCODE_PLACEHOLDER" + "&userid=" + userid + "&billmoney="
				+ billmoney;
		String sign = iaes.encode(AeRsaStr);
		String url = "https://api.merchant-pay.example" + "/appserver/" + "agentapp.action?cmdid=029" + "&checkcode=" + "CHECKCODE_PLACEHOLDER" + "&userid=" + userid
				+ "&billmoney=" + billmoney + "&sign=" + sign;
		OALog.e(OALog.getTag(), "二维码的URL======"+url);		
		return url;
	}
	
	
	private void PostQrcode () {		
		// The URL is built at call time, so it uses whatever num held at the moment of the click.
		String url = UrlQRcode();
		getAsysHttpClientInstance().post(url, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
		        super.onStart();		        
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			    // Any other success status is dropped without feedback.
			    if (statusCode == 200) {
			        try {
		                String jsonString = new String(responseBody);
		                JSONObject obj = new JSONObject(jsonString);
		                // optString gives an empty string when a key is absent, so a reply that
		                // lacks result, twodimension or descript still reaches the result check
		                // below.
		                String result = obj.optString("result");
		                twodimension = obj.optString("twodimension");
		                String descript = obj.optString("descript");
		                OALog.e( OALog.getTag(), "返回数据============" + twodimension);
		                // Only result "0" opens ScanActivity; any other value shows the server's
		                // descript text, which may be empty.
		                if(result.equals("0")) {
		                	Intent intent=new Intent();
		                	intent.putExtra("twodimension", twodimension);	
		                	intent.putExtra("num", num);
		                	OALog.e( OALog.getTag(), "条码数据==========" + twodimension);
		                	OALog.e( OALog.getTag(), "输入数据==========" + num);
		                	intent.setClass(QRcodeCreateActivity.this, ScanActivity.class);
		                	startActivity(intent);
		                }else {
		                    Toast.makeText(QRcodeCreateActivity.this.getApplication(), descript, Toast.LENGTH_SHORT).show();
		                }
		            } catch (JSONException e) {
		                e.printStackTrace();
		            }
			    }
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			    // A failed request is only logged; the user sees nothing.
			    OALog.e( OALog.getTag(), "请求失败");
			}
			
			@Override
			public void onFinish() {
			    super.onFinish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.create_return_rl:
			finish();
			break;
		case R.id.btn:
			// The amount is validated before the request, and txtWbgs_Validating shows its own
			// toast when it rejects a value.
			num = new String(inputEt.getText().toString().trim());
			boolean num_state = txtWbgs_Validating(num);
			if(num_state == true) {
				if (num != null && num.trim().length() > 0) {
					OALog.e( OALog.getTag(), "二维码的======"+num);
					PostQrcode();
				} else {
					Toast.makeText(getApplicationContext(), "不支持此金额输入", Toast.LENGTH_SHORT).show();
				}	
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Attaches a watcher that replaces any whole-number amount above MAX_MARK with 5000 and shows
	 * a toast.
	 */
	private void setRegion(final EditText et) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The start > 1 check means this only acts once the edit begins at the third
                // character or later.
                if(start > 1 && MIN_MARK != -1 && MAX_MARK != -1) {
                    int num = Integer.parseInt(s.toString());
                    if(num > MAX_MARK) {
                        String s1 = String.valueOf(MAX_MARK);
                        et.setText(s1);
                    } else if(num < MIN_MARK) {
                        String.valueOf(MIN_MARK);
                    }
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            	
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(s != null && !s.equals("") && MIN_MARK != -1 && MAX_MARK != -1) {
                    // Text that does not parse as an int, such as "12.5", leaves markVal at 0 and
                    // is never capped.
                    int markVal = 0;
                    try {
                        markVal = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                    }
                    if(markVal > MAX_MARK) {
                    	Toast.makeText(getBaseContext(), "输入金额不能超过5000", Toast.LENGTH_SHORT).show();
                        et.setText(String.valueOf(MAX_MARK));
                    } 
                    
                }
            }
        });
    }
	
	/**
	 * Returns true only for decimal text whose value lies from 0.01 to 5000 inclusive. Some
	 * out-of-range values also show a toast.
	 */
	private boolean txtWbgs_Validating(String value){
        // The pattern accepts 0 or a number without a leading zero, optionally followed by a dot
        // and at least one digit. So "12.50" and "0.5" pass, while "05", ".5" and "1." fail.
        String Pattern = "^(?:[1-9][0-9]*|0)(\\.[0-9]+)?$";    
        boolean valid = false;
        Pattern pattern = java.util.regex.Pattern.compile(Pattern, java.util.regex.Pattern.CASE_INSENSITIVE);           
        Matcher matcher = pattern.matcher(value);        
        if(matcher.matches()){
            Float istr = Float.valueOf(value); 
            // For "0", this branch toasts, the range check below fails, and the method returns
            // false.
            if(istr <=0.0f) {
            	Toast.makeText(getApplicationContext(), "金额必须大于0元", Toast.LENGTH_SHORT).show();
            }
            // Values from 5000 up to 5001, such as "5000.5", and values from 0 up to 0.01, such as
            // "0.001", reach neither branch. They return false with no toast.
            if(istr >= 5001.0f) {
            	Toast.makeText(getApplicationContext(), "单笔金额不高于5000元", Toast.LENGTH_SHORT).show();
            }
            else if(istr >= 0.01f && istr <= 5000.0f){
                return true;
            }
        }
        System.out.println("false");
        return valid;
      }

}
