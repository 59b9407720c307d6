package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.content.Intent;
import android.view.View;

/** The own avatar on the conversation list: the own profile page. */
class ConversationHeadClickListener implements View.OnClickListener {
    private final AtmConversationActivity activity;

    ConversationHeadClickListener(AtmConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AtmProfileSelfActivity.class));
    }
}
