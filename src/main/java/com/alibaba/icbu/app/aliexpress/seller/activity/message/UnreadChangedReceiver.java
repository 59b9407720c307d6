package com.alibaba.icbu.app.aliexpress.seller.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.AppPreferences;

/** The message page's unread counts change (the broadcast "17"): the page shows them again. */
class UnreadChangedReceiver extends BroadcastReceiver {
    private final NotifyMessageActivity activity;

    UnreadChangedReceiver(NotifyMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        showUnread(activity);
    }

    /** Each tab's unread count on its badge, the badge hidden while none is unread. */
    static void showUnread(NotifyMessageActivity activity) {
        show(activity.sysMsg, AppPreferences.getSysUnreadCount());
        show(activity.aeMessageMsg, AppPreferences.getAeMessageUnreadCount());
        show(activity.aeOrderMsg, AppPreferences.getAeOrderUnreadCount());
    }

    private static void show(TextView badge, int count) {
        badge.setText(String.valueOf(count));
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
