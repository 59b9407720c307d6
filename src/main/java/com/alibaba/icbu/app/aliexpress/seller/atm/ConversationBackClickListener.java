package com.alibaba.icbu.app.aliexpress.seller.atm;

/** The conversation list's back button in the IM's tabs: it closes the tabs. */
class ConversationBackClickListener extends TabBackClickListener {
    ConversationBackClickListener(AtmConversationActivity activity) {
        super(activity);
    }
}
