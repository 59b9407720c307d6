/*
 * Runs off the main thread. It records the answer (100) to the target's friend request in the
 * message centre, then posts the marking to the requests page's handler if that page exists.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm;

/** The contact added: its friend request is marked accepted, also on the requests page. */
class ContactAcceptedThread extends Thread {
    private final AtmProfileActivity activity;

    ContactAcceptedThread(AtmProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AtmLoginManager.getInstance().getMessageCenter().answerFriendRequest(activity.targetId, 100);
        // The static instance is read once into a local, so the null check and the post both use
        // the same page.
        final AtmSysFrdReqActivity requests = AtmSysFrdReqActivity.instance;
        if (requests != null) {
            requests.callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    requests.markAccepted(activity.targetId);
                }
            });
        }
    }
}
