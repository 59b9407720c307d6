/*
 * Sends a tap on a conversation row to the page's row action, so a tap follows the same path as
 * that action.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.view.View;
import android.widget.AdapterView;

/** A conversation tapped: handed to the page's row action. */
class ConversationItemClickListener implements AdapterView.OnItemClickListener {
    private final AtmConversationActivity activity;

    ConversationItemClickListener(AtmConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the row's view is passed on; the position and id go unused.
        activity.itemClickListener.onClick(view);
    }
}
