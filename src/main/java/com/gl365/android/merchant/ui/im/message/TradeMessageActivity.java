/*
 * Lists stored push messages of type 1 for the current merchant user through TradeMessageAdapter
 * and offers return and clear-all controls. onCreate loads the rows before initView binds them, so
 * the first adapter sees the loaded list. Clearing deletes the type-1 rows through PushMsgManager,
 * shows a toast and swaps in an adapter over a new empty list.
 */
package com.gl365.android.merchant.ui.im.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.datamanager.PushMsgManager;
import com.gl365.android.merchant.entity.PushMsgEntity;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.ui.im.adapter.TradeMessageAdapter;
import com.gl365.android.merchant.utils.OALog;

import java.util.ArrayList;
import java.util.List;

public class TradeMessageActivity extends BaseActivity {
    private TradeMessageAdapter adapter;
    private ListView listview;
    private List<PushMsgEntity> itemList = new ArrayList<PushMsgEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_message);
        // Type 1 selects this screen's rows; the delete below uses the same user id and type.
        itemList = PushMsgManager.getInstance(context).getMsgList(MerchantSession.getSession().getCurrentMerchantEntry().getUserId(),1);
        OALog.e(OALog.getTag(),"交易数据============"+itemList);
        initView();
    }

    private void initView(){
        adapter = new TradeMessageAdapter(this,itemList);
        listview = (ListView) findViewById(R.id.lv_trade_message);
        listview.setAdapter(adapter);
        RelativeLayout rl_return = (RelativeLayout) findViewById(R.id.rl_trade_message_return);        //  返回图标
        rl_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView  delder = (TextView) findViewById(R.id.tv_delde_all);
        delder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushMsgManager.getInstance(context).deletePushMsgByType(MerchantSession.getSession().getCurrentMerchantEntry().getUserId(),1);
                Toast.makeText(getApplication(),"清除成功",Toast.LENGTH_SHORT).show();
                // Removes the shown row views and posts a redraw, then shows an empty list in a
                // new adapter.
                listview.removeAllViewsInLayout();
                listview.postInvalidate();
                // A new empty list is made instead of clearing the loaded one, which the previous
                // adapter still references until it is replaced below.
                itemList = new ArrayList<PushMsgEntity>();
                adapter = new TradeMessageAdapter(TradeMessageActivity.this,itemList);
                listview.setAdapter(adapter);
            }
        });


    }
}
