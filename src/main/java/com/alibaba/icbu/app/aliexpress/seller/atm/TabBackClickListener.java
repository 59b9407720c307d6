package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.app.Activity;
import android.view.View;

/** The back button of a page shown in a tab: it closes the tabs' page that holds it. */
class TabBackClickListener implements View.OnClickListener {
    private final Activity activity;

    TabBackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        (activity.getParent() != null ? activity.getParent() : activity).finish();
    }
}
