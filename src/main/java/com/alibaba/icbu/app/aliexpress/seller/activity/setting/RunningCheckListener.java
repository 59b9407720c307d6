package com.alibaba.icbu.app.aliexpress.seller.activity.setting;

import android.widget.CompoundButton;

import com.alibaba.icbu.app.aliexpress.seller.AppPreferences;

/** The IM settings page's running-notification switch: kept under "atmRunningNotify" as it changes. */
class RunningCheckListener implements CompoundButton.OnCheckedChangeListener {
    RunningCheckListener(ATMSetActivity page) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppPreferences.getInstance().putBoolean("atmRunningNotify", isChecked);
    }
}
