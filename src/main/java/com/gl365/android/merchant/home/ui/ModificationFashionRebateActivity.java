/*
 * Edits the rebate rate of a tiered activity and saves it to the server. onCreate reads the
 * begsalemoney, salerate and flowid extras before initView, which shows the threshold and
 * pre-fills the rate field. On save, UrlModificationRebate combines these fields, the session's
 * agent sn and user id and the edited rate into a query, signs it with DfsNewAES, and
 * PostModificationRebate posts it, showing a success toast when result is "0" and the server's
 * descript otherwise.
 */
package com.gl365.android.merchant.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ModificationFashionRebateActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_begsalemoney;
    /**
     * Set from the intent extras in onCreate; flowid and begsalemoney are sent back unchanged in
     * the save request.
     */
    private String begsalemoney,salerates,flowid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modification_fashion_rebate);

        Intent intent = getIntent();
        begsalemoney = intent.getStringExtra("begsalemoney");
        salerates = intent.getStringExtra("salerate");
        flowid = intent.getStringExtra("flowid");

        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        et_begsalemoney = (EditText) findViewById(R.id.et_modification_salerate);
        TextView tv_salerate = (TextView)findViewById(R.id.tv_modification_rangemoney);
        // When an extra is absent the label and field keep their layout defaults.
        if(begsalemoney != null){
            tv_salerate.setText("活动总额≥" + begsalemoney + "元达人返利");
        }
        if(salerates != null){
            et_begsalemoney.setText(salerates);
        }


        Button bt_save = (Button) findViewById(R.id.bt_save_modification_rebate);
        bt_save.setOnClickListener(this);
        Button bt_undo = (Button) findViewById(R.id.bt_undo_modification_rebate);
        bt_undo.setOnClickListener(this);
        RelativeLayout rl_return = (RelativeLayout) findViewById(R.id.rl_modification_rebate_return);
        rl_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModificationFashionRebateActivity.this.finish();
            }
        });
    }
    /**
     * 保存修改：组装URL
     * */
    private String UrlModificationRebate(){
        IAES iaes = new DfsNewAES();
        String agentsn = MerchantSession.getSession().getCurrentMerchantEntry().getAgentSn();
        String userid = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
        // Trimmed so that leading or trailing spaces typed by the user are neither sent nor
        // signed.
        String rebate = et_begsalemoney.getText().toString().trim();
        // signStr must carry the same parameters, in the same order and with the same values, as
        // the query in url below. Here rangemoney holds the begsalemoney extra and salerate holds the
        // edited text.
        String signStr = "cmdid=123&checkcode=YOUR_CHECKCODE&flowid="+flowid+"&agentsn="+agentsn+"&userid="+userid+"&rangemoney="+begsalemoney+"&salerate="+rebate;
        // Whatever encode returns for the joined string is appended as the sign parameter.
        String sign = iaes.encode(signStr);
        String url = "https://eba.portal-host.example/appserver/agentapp.action?cmdid=123&checkcode=YOUR_CHECKCODE" +
                "&flowid="+flowid+"&agentsn="+agentsn+"&userid="+userid+"&rangemoney="+begsalemoney+"&salerate="+rebate+"&sign="+sign;

        return url;
    }
    /**
     * 保存修改的请求
     * */
    private void PostModificationRebate(){
        String url = UrlModificationRebate();

        // All parameters travel in the query string; no request body is posted.
        getAsysHttpClientInstance().post(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    // Decoded with the platform default charset.
                    String jsonString = new String(bytes);
                    JSONObject obj = new JSONObject(jsonString);

                    // Read before the result check, so a reply without descript throws
                    // JSONException and no toast is shown even when result is "0".
                    String descript = obj.getString("descript");
                    if(obj.getString("result").equals("0")){
                        // Uses the application context because this activity has usually finished
                        // by the time the reply arrives.
                        Toast.makeText(getApplication(),"修改成功",Toast.LENGTH_SHORT).show();
                        ModificationFashionRebateActivity.this.finish();
                    }else {
                        Toast.makeText(getApplication(),descript,Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Reached on network errors and non-2xx statuses.
                Toast.makeText(getApplication(),"修改失败",Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_save_modification_rebate :
                /**
                 * 发送请求
                 * */
                PostModificationRebate();
                // The activity finishes as soon as the request is queued; the reply is handled
                // later by the callbacks above.
                finish();
                break;
            case R.id.bt_undo_modification_rebate :
                finish();
                break;
            default:
                break;
        }
    }
}
