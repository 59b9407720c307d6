package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.view.View;

/** Send message asks the page to open the chat with the contact (SendResultCallback). */
class SendMessageClickListener implements View.OnClickListener {
    private final AtmProfileActivity activity;

    SendMessageClickListener(AtmProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.sendHandler.sendEmptyMessage(0);
    }
}
