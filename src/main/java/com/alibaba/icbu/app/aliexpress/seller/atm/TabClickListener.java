package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.view.View;

/** A tab's button of the IM's tabs: shows that tab's page. */
class TabClickListener implements View.OnClickListener {
    private final AtmTabMain activity;
    private final int tab;

    TabClickListener(AtmTabMain activity, int tab) {
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public void onClick(View v) {
        activity.tabHost.setCurrentTab(tab);
    }
}
