package com.gl365.android.merchant.nimpag.avchat.widgets;

/**
 * DISABLE means the toggle is not shown at all, unlike OFF.
 */
public enum ToggleState {
    DISABLE, // 无效状态（不显示）
    OFF, // 按钮关闭
    ON, // 按钮开启
}
