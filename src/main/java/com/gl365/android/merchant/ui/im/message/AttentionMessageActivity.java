/*
 * Lists the current merchant user's stored push messages of type 4 and lets the user clear them.
 * onCreate queries PushMsgManager first, then initView builds an AttentionMessageAdapter over the
 * result and wires the return and clear-all controls. Clearing deletes the type-4 rows from
 * storage, shows a toast and empties the on-screen list without querying again.
 */
package com.gl365.android.merchant.ui.im.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.datamanager.PushMsgManager;
import com.gl365.android.merchant.entity.PushMsgEntity;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.ui.im.adapter.AttentionMessageAdapter;
import com.gl365.android.merchant.utils.OALog;

import java.util.ArrayList;
import java.util.List;

public class AttentionMessageActivity extends BaseActivity {
    private List<PushMsgEntity> itemList = new ArrayList<PushMsgEntity>();
    private AttentionMessageAdapter adapter;
    private ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_message);
        // The query runs before initView so the adapter is created over the loaded rows.
        itemList = PushMsgManager.getInstance(context).getMsgList(MerchantSession.getSession().getCurrentMerchantEntry().getUserId(), 4);
        OALog.e(OALog.getTag(),"关注数据============"+itemList);
        initView();
    }

    private void initView(){
        adapter = new AttentionMessageAdapter(this,itemList);
        listview = (ListView) findViewById(R.id.lv_attention_message);
        listview.setAdapter(adapter);
        findViewById(R.id.rl_attention_message_return).setOnClickListener(new View.OnClickListener() {          //返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView delde = (TextView) findViewById(R.id.tv_delde_all);
        delde.setOnClickListener(new View.OnClickListener() {            //垃圾桶清除全部图标
            @Override
            public void onClick(View v) {
                // Uses the same user id and type 4 that onCreate loaded, so exactly the listed
                // kind of message is removed from storage.
                PushMsgManager.getInstance(context).deletePushMsgByType(MerchantSession.getSession().getCurrentMerchantEntry().getUserId(),4);
                Toast.makeText(getApplication(),"清除成功",Toast.LENGTH_SHORT).show();
                // Empties itemList, sets a fresh adapter, then drops the row views and requests a
                // redraw from any thread.
                itemList.clear();
                adapter = new AttentionMessageAdapter(AttentionMessageActivity.this, itemList);
                listview.setAdapter(adapter);
                listview.removeAllViewsInLayout();
                listview.postInvalidate();
            }
        });
    }
}
