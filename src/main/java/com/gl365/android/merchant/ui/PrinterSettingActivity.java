/*
 * Binds one checkbox to a preference of the logged-in member, so each user keeps a separate
 * printer setting. The box starts from the stored value, where a missing key counts as "0" (off),
 * and every toggle writes "1" or "0" back at once, so there is no save step.
 */
package com.gl365.android.merchant.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.cache.MemberSession;
import com.gl365.android.merchant.common.Constants;
import com.gl365.android.merchant.util.SPUtil;

/**
 * The printer switch of the logged-in member ("1" on, "0" off).
 */
public class PrinterSettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_setting);
        // The key is the printer switch constant with the member's user id appended, which
        // separates the settings of users who sign in on the same device.
        final String key = Constants.SwitchKey.PRINTER_SWITCH + MemberSession.getSession().getMemberEntity().getUser_id();
        CheckBox printerSwitch = (CheckBox) findViewById(R.id.printer_switch);
        // Only the exact string "1" turns the box on; any other stored value shows it off.
        printerSwitch.setChecked("1".equals(SPUtil.get(this, key, "0")));
        printerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtil.put(PrinterSettingActivity.this, key, isChecked ? "1" : "0");
            }
        });
    }
}
