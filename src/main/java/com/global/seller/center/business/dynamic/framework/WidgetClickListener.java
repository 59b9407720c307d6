/*
 * Defines the callback a widget uses to report clicks, tagging each one with an int click type.
 * Shared types use 1 to 10, and each nested group has its own range: HomeV2 100 to 112,
 * MyPerformance 150, Tools 200 to 202, OrderDetail 1000 to 1001. No two shown values collide, so
 * one listener can switch on clickType alone.
 */
package com.global.seller.center.business.dynamic.framework;

import android.view.View;

public interface WidgetClickListener {

    int CLICK_TYPE_BANNER_ITEM = 1;
    int CLICK_TYPE_CAMPAIGNS = 2;
    int CLICK_TYPE_CAMPAIGNS_ITEM = 3;
    int CLICK_TYPE_DASHBOARD_ITEM = 4;
    int CLICK_TYPE_DASHBOARD_ADD = 5;
    int CLICK_TYPE_PLUGIN_ITEM = 6;
    int CLICK_TYPE_TODO = 7;
    int CLICK_TYPE_COMMON_DASHBOARD = 8;
    int CLICK_TYPE_GROWTH_CENTER = 9;
    int CLICK_TYPE_AE_DASHBOARD_ITEM = 10;

    /**
     * item is typed as Object, so the receiver has to cast it according to clickType.
     */
    void onClick(View view, Object item, int clickType);

    interface HomeV2 {
        int CLICK_TYPE_TITLE_BAR_SCAN_BTN = 100;
        int CLICK_TYPE_TITLE_BAR_SHARE_BTN = 101;
        int CLICK_TYPE_ACCOUNT_INFO_MORE_DATA = 102;
        int CLICK_TYPE_KEY_DATA_REVENUE = 103;
        int CLICK_TYPE_KEY_DATA_VIEW = 104;
        int CLICK_TYPE_KEY_DATA_NEW_ORDER = 105;
        int CLICK_TYPE_HOME_ORDER_ARROW = 106;
        int CLICK_TYPE_HOME_ORDER_UNPAID = 107;
        int CLICK_TYPE_HOME_ORDER_PENDING = 108;
        int CLICK_TYPE_HOME_ORDER_RETURN = 109;
        int CLICK_TYPE_HOME_ORDER_REVIEW = 110;
        int CLICK_TYPE_TOOL_ITEM = 111;
        int CLICK_TYPE_MUST_DO_TAKE = 112;
    }

    interface MyPerformance {
        int CLICK_TYPE_QUESTION_MARK = 150;
    }

    interface Tools {
        int CLICK_TYPE_ADD_MORE_BTN = 200;
        int CLICK_TYPE_MY_TOOLS_DEL_BTN = 201;
        int CLICK_TYPE_ADD_BTN = 202;
    }

    interface OrderDetail {
        int CLICK_TYPE_CHAT_BTN = 1000;
        int CLICK_TYPE_COPY_BTN = 1001;
    }
}
