package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import android.content.Intent;

import com.alibaba.icbu.app.aliexpress.seller.atm.NotifyRedirectActivity;

/** Does what a tap on the IM's new-message notification does: the notice's redirect of type 1 (the IM's tabs). */
class NotifyClickListener extends PageClickListener {
    NotifyClickListener(AtmActions activity) {
        super(activity, NotifyRedirectActivity.class);
    }

    @Override
    Intent intent() {
        return super.intent().putExtra("notifyType", 1);
    }
}
