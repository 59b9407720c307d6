/*
 * Hands AtmTabMain to the shared PageClickListener as the page to start.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import com.alibaba.icbu.app.aliexpress.seller.atm.AtmTabMain;

/** Opens the older IM's tabs. */
class GoAtmClickListener extends PageClickListener {
    GoAtmClickListener(AtmActions activity) {
        super(activity, AtmTabMain.class);
    }
}
