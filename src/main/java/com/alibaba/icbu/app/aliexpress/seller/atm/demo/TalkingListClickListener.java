/*
 * A page button with no extras: a tap starts the conversation list page over the demo page.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import com.alibaba.icbu.app.aliexpress.seller.atm.AtmConversationActivity;

/** Opens the older IM's conversation list. */
class TalkingListClickListener extends PageClickListener {
    TalkingListClickListener(AtmActions activity) {
        super(activity, AtmConversationActivity.class);
    }
}
