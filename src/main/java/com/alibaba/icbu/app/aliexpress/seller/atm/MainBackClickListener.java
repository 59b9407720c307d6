package com.alibaba.icbu.app.aliexpress.seller.atm;

/** The contact list's back button in the IM's tabs: it closes the tabs. */
class MainBackClickListener extends TabBackClickListener {
    MainBackClickListener(AtmMain activity) {
        super(activity);
    }
}
