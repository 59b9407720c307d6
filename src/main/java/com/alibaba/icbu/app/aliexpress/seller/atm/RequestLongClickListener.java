/*
 * Offers to delete a friend request on a long press. A one-item dialog passes the request's
 * message id to the page's removeRequest.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.FriendRequest;

/** A long press on a friend request asks whether to delete it. */
class RequestLongClickListener implements AdapterView.OnItemLongClickListener {
    private final AtmSysFrdReqActivity activity;

    RequestLongClickListener(AtmSysFrdReqActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // A row whose adapter item is not a FriendRequest returns false, so the press is not
        // consumed.
        if (!(item instanceof FriendRequest)) {
            return false;
        }
        // Only the message id is kept for the dialog, so the delete names the request rather than
        // the row position it had.
        final long requestId = ((FriendRequest) item).getMessage().getMessageId();
        new AlertDialog.Builder(activity)
                .setItems(new CharSequence[] {activity.getString(R.string.atm_delete_request)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.removeRequest(requestId);
                            }
                        })
                .show();
        // Returns true, consuming the press once the dialog is shown.
        return true;
    }
}
