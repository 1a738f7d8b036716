/*
 * Lists the two main menu tabs, each binding an index, a reminder id, the fragment class, a title
 * string and a layout. The static lookups scan values() in declaration order and return the first
 * match, or null when nothing matches.
 */
package com.gl365.android.merchant.entity;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.ui.fragment.NIMMainTabFragment;

/**
 * 主菜单标签
 */
public enum MainTab {
    RECENT_CONTACTS(0,0, NIMMainTabFragment.class,R.string.main_tab_session,R.layout.fragment_nim),
    CONTACT(1,1, NIMMainTabFragment.class,R.string.main_tab_contact,R.layout.fragment_nim);

    // 标签的index，从0开始
    public final int tabIndex;
    public final int fragmentId;
    public final int layoutId;

    public final int reminderId;

    // fragment的类
    public final Class<? extends NIMMainTabFragment> clazz;

    public final int resId;

    MainTab(int tabIndex, int reminderId,Class<? extends NIMMainTabFragment> clazz,int id,int layoutId) {
        this.tabIndex = tabIndex;
        // fragmentId is copied from tabIndex rather than passed in, so the two always hold the
        // same number.
        this.fragmentId = tabIndex;
        this.layoutId = layoutId;
        this.reminderId = reminderId;
        this.clazz = clazz;
        this.resId = id;
    }

    public static final MainTab fromReminderId(int viewId) {
        for (MainTab tab : values()) {
            if (tab.reminderId == viewId) {
                return tab;
            }
        }
        // An unknown id gives null, so callers must check the result before use.
        return null;
    }

    public static final MainTab fromTabIndex(int tabIndex) {
        for (MainTab mainTab : MainTab.values()) {
            if (mainTab.tabIndex == tabIndex) {
                return mainTab;
            }
        }
        return null;
    }
}
