package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

/** Opens the talking bar demo. */
class TalkingBarClickListener extends PageClickListener {
    TalkingBarClickListener(AtmActions activity) {
        super(activity, TalkingBarActivity.class);
    }
}
