package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.content.Intent;
import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.activity.setting.ATMSetActivity;

/** The presence on the conversation list: the IM settings page, where it is chosen. */
class StatusLayoutClickListener implements View.OnClickListener {
    private final AtmConversationActivity activity;

    StatusLayoutClickListener(AtmConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ATMSetActivity.class));
    }
}
