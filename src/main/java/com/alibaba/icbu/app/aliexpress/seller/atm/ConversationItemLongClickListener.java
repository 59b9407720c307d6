/*
 * Turns a long press on a conversation row into a confirm dialog. On OK, ConversationLoader
 * deletes the contact's sessions and messages, and the page reloads its list.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.ConversationItem;

/** A long press on a conversation asks whether to delete it; deleted, it leaves the device's store and the list. */
class ConversationItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final AtmConversationActivity activity;

    ConversationItemLongClickListener(AtmConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final ConversationItem item = (ConversationItem) view.getTag();
        // A row with no conversation in its tag returns false, so the press is not consumed.
        if (item == null) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.atm_conversation_delete)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete runs before the reload, so the reloaded list no longer has
                        // this contact.
                        new ConversationLoader().delete(item.getConversationId());
                        activity.reloadConversations();
                    }
                }).show();
        // Returns true, consuming the long press whether or not OK is tapped later.
        return true;
    }
}
