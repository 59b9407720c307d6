package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import com.alibaba.icbu.app.aliexpress.seller.atm.AtmAccountSearchActivity;

/** Opens the account search, where a contact is found and added. */
class AddContactClickListener extends PageClickListener {
    AddContactClickListener(AtmActions activity) {
        super(activity, AtmAccountSearchActivity.class);
    }
}
