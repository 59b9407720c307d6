package com.alibaba.icbu.app.aliexpress.seller.activity.setting;

import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.atm.AtmLoginManager;

/**
 * The IM settings page's "online" row (and, through its subclasses, the other state rows): keeps the
 * row's state on the IM client and checks only that row.
 */
class OnlineStateClickListener implements View.OnClickListener {
    private final ATMSetActivity page;
    private final int state;

    OnlineStateClickListener(ATMSetActivity page) {
        this(page, AtmLoginManager.Client.ONLINE);
    }

    OnlineStateClickListener(ATMSetActivity page, int state) {
        this.page = page;
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        AtmLoginManager.getInstance().getClient().setOnlineState(state);
        page.onlineCheckedMark.setVisibility(state == AtmLoginManager.Client.ONLINE ? View.VISIBLE : View.INVISIBLE);
        page.hideCheckedMark.setVisibility(state == AtmLoginManager.Client.HIDDEN ? View.VISIBLE : View.INVISIBLE);
        page.offlineCheckedMark.setVisibility(state == AtmLoginManager.Client.OFFLINE ? View.VISIBLE : View.INVISIBLE);
    }
}
