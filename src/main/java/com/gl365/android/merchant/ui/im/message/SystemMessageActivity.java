/*
 * Screen for system messages: onCreate sets the activity_system_message layout and makes the
 * return control finish the activity.
 */
package com.gl365.android.merchant.ui.im.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.PushMsgEntity;
import com.gl365.android.merchant.ui.BaseActivity;
import com.gl365.android.merchant.ui.im.adapter.SystemMessageAdapter;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageActivity extends BaseActivity {
    private List<PushMsgEntity> itemList = new ArrayList<PushMsgEntity>();
    private SystemMessageAdapter adapter;
    private ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        findViewById(R.id.rl_system_message_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Binds lv_system_message to a SystemMessageAdapter over itemList; the adapter keeps that list
     * object, so changes to it show only after the adapter is notified.
     */
    private void initView(){
        adapter = new SystemMessageAdapter(this,itemList);
        listview = (ListView) findViewById(R.id.lv_system_message);
        listview.setAdapter(adapter);
    }
}
