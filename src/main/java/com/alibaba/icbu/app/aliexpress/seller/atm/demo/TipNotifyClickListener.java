package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import android.content.Intent;

import com.alibaba.icbu.app.aliexpress.seller.atm.NotifyRedirectActivity;
import com.alibaba.mobileim.channel.util.AccountUtils;

/** Does what a tap on a contact's message tip does: the notice's redirect of type 2 (the chat with the account typed). */
class TipNotifyClickListener extends PageClickListener {
    private final AtmActions actions;

    TipNotifyClickListener(AtmActions activity) {
        super(activity, NotifyRedirectActivity.class);
        this.actions = activity;
    }

    @Override
    Intent intent() {
        String name = actions.accountIdInput.getText().toString();
        return super.intent().putExtra("notifyType", 2).putExtra("targetId", AccountUtils.toLongId(name))
                .putExtra("targetName", name);
    }
}
