package com.alibaba.icbu.app.aliexpress.seller.atm;

import com.alibaba.icbu.app.aliexpress.seller.ui.OnRefreshListener;

/** The contact list pulled down: the contacts are loaded again. */
class ContactRefreshListener implements OnRefreshListener {
    private final AtmMain activity;

    ContactRefreshListener(AtmMain activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadContacts();
    }
}
