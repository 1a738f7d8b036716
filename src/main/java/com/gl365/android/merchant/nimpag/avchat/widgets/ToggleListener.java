/*
 * Callback contract for a toggle control, one method per state it can enter.
 */
package com.gl365.android.merchant.nimpag.avchat.widgets;

import android.view.View;

public interface ToggleListener {

    void toggleOn(View v);

    void toggleOff(View v);

    void toggleDisable(View v);
}
