/*
 * Opens the profile page for the account typed on the demo page, with its long id added as the
 * "targetId" extra.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import android.content.Intent;

import com.alibaba.icbu.app.aliexpress.seller.atm.AtmProfileActivity;
import com.alibaba.mobileim.channel.util.AccountUtils;

/** Opens the profile of the account typed. */
class FriendProfileClickListener extends PageClickListener {
    private final AtmActions actions;

    FriendProfileClickListener(AtmActions activity) {
        super(activity, AtmProfileActivity.class);
        this.actions = activity;
    }

    @Override
    Intent intent() {
        // The input is read at click time, not when the listener is built.
        return super.intent().putExtra("targetId", AccountUtils.toLongId(actions.accountIdInput.getText().toString()));
    }
}
