package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import com.alibaba.icbu.app.aliexpress.seller.atm.AtmMain;

/** Opens the older IM's contact list. */
class ContactListClickListener extends PageClickListener {
    ContactListClickListener(AtmActions activity) {
        super(activity, AtmMain.class);
    }
}
