/*
 * Carries the account search's answer from the IM channel's notifier back to the search page. Each
 * answer is posted to the page's handler, so the progress dialog, the toast and the profile page
 * are all handled on that handler's thread.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.content.Intent;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.util.DialogUtil;
import com.alibaba.mobileim.channel.event.ResultNotifier;

/**
 * The account search's answer, on the page's thread: a found account's profile opens (the account as
 * searched, lower-cased); none found, or a failure, is told.
 */
class AccountSearchCallback implements ResultNotifier {
    private final AtmAccountSearchActivity activity;
    private final String account;

    AccountSearchCallback(AtmAccountSearchActivity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onResult(final Object... result) {
        // Both callbacks close the progress dialog first, so it goes away whether the search found
        // an account, found none or failed.
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismiss(activity.progressDialog);
                // An empty result counts as not found. Any non-empty result opens the profile
                // without its contents being read.
                if (result.length == 0) {
                    DialogUtil.showToast(activity, R.string.search_account_not_found);
                    return;
                }
                // The profile's target id is the account given to the constructor, not a value
                // taken from the result.
                activity.startActivity(new Intent(activity, AtmProfileActivity.class).putExtra("targetId", account));
            }
        });
    }

    @Override
    public void onResult(int code, final String info) {
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismiss(activity.progressDialog);
                DialogUtil.showToast(activity, R.string.search_account_failed);
            }
        });
    }
}
