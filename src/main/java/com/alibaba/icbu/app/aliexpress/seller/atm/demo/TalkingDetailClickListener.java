/*
 * Opens the chat page with extras built from the account field when the button is tapped, not when
 * the listener is made.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import android.content.Intent;

import com.alibaba.icbu.app.aliexpress.seller.atm.TalkingActivity;
import com.alibaba.mobileim.channel.util.AccountUtils;

/** Opens the older IM's chat with the account typed. */
class TalkingDetailClickListener extends PageClickListener {
    /**
     * This is the same object as the base class's activity, kept as AtmActions so the account
     * field can be reached.
     */
    private final AtmActions actions;

    TalkingDetailClickListener(AtmActions activity) {
        super(activity, TalkingActivity.class);
        this.actions = activity;
    }

    @Override
    Intent intent() {
        String name = actions.accountIdInput.getText().toString();
        // targetId is the text in its long-id form, and targetName is the text as typed.
        return super.intent().putExtra("targetId", AccountUtils.toLongId(name)).putExtra("targetName", name);
    }
}
