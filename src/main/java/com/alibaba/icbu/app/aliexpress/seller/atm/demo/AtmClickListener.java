package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import com.alibaba.icbu.app.aliexpress.seller.atm.AtmTabMain;

/** The test page's button: opens the older IM's tabs. */
class AtmClickListener extends PageClickListener {
    AtmClickListener(AtmTest activity) {
        super(activity, AtmTabMain.class);
    }
}
