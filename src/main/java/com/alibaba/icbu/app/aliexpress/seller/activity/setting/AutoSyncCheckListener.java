package com.alibaba.icbu.app.aliexpress.seller.activity.setting;

import android.widget.CompoundButton;

import com.alibaba.icbu.app.aliexpress.seller.atm.AtmLoginManager;

/**
 * The IM settings page's auto-sync switch: tells the IM client at once; the page keeps the setting
 * when it is left.
 */
class AutoSyncCheckListener implements CompoundButton.OnCheckedChangeListener {
    AutoSyncCheckListener(ATMSetActivity page) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AtmLoginManager.getInstance().getClient().setAutoSyncMsg(isChecked);
    }
}
