/*
 * Passes OFFLINE to OnlineStateClickListener, so a click stores that state and shows only this
 * row's check mark.
 */
package com.alibaba.icbu.app.aliexpress.seller.activity.setting;

import com.alibaba.icbu.app.aliexpress.seller.atm.AtmLoginManager;

/** The IM settings page's "offline" row. */
class OfflineStateClickListener extends OnlineStateClickListener {
    OfflineStateClickListener(ATMSetActivity page) {
        super(page, AtmLoginManager.Client.OFFLINE);
    }
}
