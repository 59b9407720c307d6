/*
 * Tapping posts the login id that the seller config keeps, set into a string resource, as the demo
 * page's message.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** Shows the account that the demo page keeps. */
class QueryDataClickListener implements View.OnClickListener {
    private final AtmActions activity;

    QueryDataClickListener(AtmActions activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Reads the key that SaveDataClickListener writes when the account is kept.
        activity.postMessage(activity.getString(R.string.atm_demo_kept_account, activity.sellerConfig.getString("atmLoginId")));
    }
}
