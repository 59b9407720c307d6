package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import com.alibaba.icbu.app.aliexpress.seller.activity.setting.ATMSetActivity;

/** Opens the older IM's own menu of settings (presence, sync, notification). */
class CustomMenuClickListener extends PageClickListener {
    CustomMenuClickListener(AtmActions activity) {
        super(activity, ATMSetActivity.class);
    }
}
