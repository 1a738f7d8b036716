/*
 * Shows stored push messages of type 3 for the current merchant's user in a list. onCreate loads
 * them through PushMsgManager before initView wraps them in an ActivityMessageAdapter, so the
 * adapter sees the loaded list. The return area closes the screen, and the delete-all control
 * removes the stored rows and rebuilds the adapter from a fresh query.
 */
package com.gl365.android.merchant.ui.im.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.datamanager.PushMsgManager;
import com.gl365.android.merchant.entity.PushMsgEntity;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.ui.im.adapter.ActivityMessageAdapter;
import com.gl365.android.merchant.utils.OALog;

import java.util.ArrayList;
import java.util.List;

public class ActivityMessageActivity extends BaseActivity {
    private List<PushMsgEntity> itemList = new ArrayList<PushMsgEntity>();
    private ActivityMessageAdapter adapter;
    private ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // The field's initial empty list is replaced here; this must run before initView, which
        // hands itemList to the adapter.
        itemList = PushMsgManager.getInstance(context).getMsgList(MerchantSession.getSession().getCurrentMerchantEntry().getUserId(), 3);
        OALog.e(OALog.getTag(),"活动数据============"+itemList);
        initView();
    }

    private void initView(){
        adapter = new ActivityMessageAdapter(this,itemList);
        listview = (ListView) findViewById(R.id.lv_activity_message);
        listview.setAdapter(adapter);
        RelativeLayout rl_activity_message_return = (RelativeLayout) findViewById(R.id.rl_activity_message_return);
        rl_activity_message_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView delde = (TextView) findViewById(R.id.tv_activity_delde_all);
        delde.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes stored rows for the same user id and type 3, then reloads the list from
                // storage; the returned count is only logged.
                int ret = PushMsgManager.getInstance(context).deletePushMsgByType(MerchantSession.getSession().getCurrentMerchantEntry().getUserId(),3);
                OALog.e(OALog.getTag(),"delete rows ============"+ret);
                itemList = PushMsgManager.getInstance(context).getMsgList(MerchantSession.getSession().getCurrentMerchantEntry().getUserId(), 3);
                // A new adapter is set rather than notifying the old one, which still holds the
                // list from before the delete.
                adapter = new ActivityMessageAdapter(ActivityMessageActivity.this,itemList);
                listview.setAdapter(adapter);
            }
        });
    }
}
