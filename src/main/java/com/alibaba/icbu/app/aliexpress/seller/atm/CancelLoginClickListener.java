/*
 * Wires the login page's cancel button to the app's navigation, which leaves the page through
 * AtmNavigation.back rather than a direct finish.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.atm.manager.AtmNavigation;

/** The login page's cancel button: leaves the page. */
class CancelLoginClickListener implements View.OnClickListener {
    private final AtmLoginActivity activity;

    CancelLoginClickListener(AtmLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AtmNavigation.back(activity);
    }
}
