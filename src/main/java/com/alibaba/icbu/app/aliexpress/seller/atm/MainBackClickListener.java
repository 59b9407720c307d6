package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.view.View;

/** The contact list's back button in the IM's tabs: it leaves the IM, as the tabs' back key does. */
class MainBackClickListener implements View.OnClickListener {
    private final AtmMain activity;

    MainBackClickListener(AtmMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        (activity.getParent() != null ? activity.getParent() : activity).finish();
    }
}
