/*
 * Shows the payment QR code built from the code text and amount that QRcodeCreateActivity passes
 * in the "twodimension" and "num" extras, together with the merchant's name. onCreate reads the
 * code text, fills the views, then draws the code from the text view's contents. On resume, a name
 * from a new Abbreviation replaces the shop name when it is not null.
 */
package com.gl365.android.merchant.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.Abbreviation;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.utils.OALog;
import com.google.zxing.WriterException;

import java.io.UnsupportedEncodingException;

public class ScanActivity extends BaseActivity implements View.OnClickListener {

    private static final int SCANER_CODE = 1;
    ImageView iv;
    TextView et,tv;
    TextView ShopsName;
    String s;
    Button btnGenerate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_qrcode);
        s = getIntent().getStringExtra("twodimension");
        OALog.e( OALog.getTag(), "返回=========" + s);
        // initViews must run before onClickas, which reads the code text back from et.
        initViews();
        onClickas();
    }

    private void initViews() {
    	
        iv = (ImageView) findViewById(R.id.iv);
        et = (TextView) findViewById(R.id.et);
        et.setText(s);
        String getMoney = getIntent().getStringExtra("num");
        TextView money_Tv = (TextView)findViewById(R.id.money_tv);
        // When the "num" extra is missing, this shows "null元".
        money_Tv.setText(getMoney + "元");
        OALog.e( OALog.getTag(), "金钱==========" + getMoney);
        String getShopsName = MerchantSession.getSession().getCurrentMerchantEntry().getSpaceStyle();
        OALog.e( OALog.getTag(), "商家名称==========" + getShopsName);
        ShopsName = (TextView)findViewById(R.id.shops_name);
        ShopsName.setText(getShopsName);
        RelativeLayout return_rl = (RelativeLayout)findViewById(R.id.create_qrcode_return_rl);
        return_rl.setOnClickListener(this);
    }

    public void onClickas() {
        try {
            // The text's UTF-8 bytes are reread as ISO-8859-1, so each byte becomes one character.
            // For example, a three-byte Chinese character becomes three characters.
            s = new String(et.getText().toString().trim().getBytes("utf-8"), "ISO-8859-1");
            if (s != null && s.trim().length() > 0) {
                Bitmap bm = EncodingHandler.createQRCode(s, 300);
                iv.setImageBitmap(bm);
            } else {
                // This toast appears when the screen was opened without a usable "twodimension"
                // extra.
                Toast.makeText(this, "生成二维码的内容不能为空", Toast.LENGTH_SHORT).show();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request SCANER_CODE is handled, and its "result" extra
        // replaces s.
        if (resultCode == RESULT_OK && requestCode == SCANER_CODE) {
            Bundle bundle = data.getExtras();
            s = bundle.getString("result");
            tv.setText(s);
        }
    }

    @Override
    public void onResume(){
    	// onResume follows onCreate, so ShopsName is already bound here.
    	Abbreviation abbreviation = new Abbreviation();
		String name = abbreviation.getName();
		if(name != null) {
			ShopsName.setText(name);
		}
		super.onResume();
	}
    
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.create_qrcode_return_rl:
			finish();
			break;
		}
	}

}
