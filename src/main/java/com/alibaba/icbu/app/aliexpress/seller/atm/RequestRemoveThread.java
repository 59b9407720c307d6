/*
 * Does the removal on its own thread, then posts the row's removal to the page's handler so that
 * the list changes on that handler's thread.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm;

/** Deletes a friend request from the message centre, then from the page's list. */
class RequestRemoveThread extends Thread {
    private final AtmSysFrdReqActivity activity;
    private final long requestId;

    RequestRemoveThread(AtmSysFrdReqActivity activity, long requestId) {
        this.activity = activity;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        // Only a true result drops the row; on false the request stays listed as before.
        if (AtmLoginManager.getInstance().getMessageCenter().removeFriendRequest(requestId)) {
            activity.callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    activity.removeRequestById(requestId);
                }
            });
        }
    }
}
