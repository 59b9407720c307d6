/*
 * Passes HIDDEN to OnlineStateClickListener, so a click stores that state and shows only this
 * row's check mark.
 */
package com.alibaba.icbu.app.aliexpress.seller.activity.setting;

import com.alibaba.icbu.app.aliexpress.seller.atm.AtmLoginManager;

/** The IM settings page's "invisible" row. */
class HideStateClickListener extends OnlineStateClickListener {
    HideStateClickListener(ATMSetActivity page) {
        super(page, AtmLoginManager.Client.HIDDEN);
    }
}
