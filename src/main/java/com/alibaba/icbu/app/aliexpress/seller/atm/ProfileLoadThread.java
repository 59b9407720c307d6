package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.os.Message;
import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.provider.data.SessionProvider;

/**
 * Reads the contact's profile kept on this device and hands it to the page (arg1 1 when forced: the
 * page then fetches it again); then shows the page's actions: accept and ignore while the contact's
 * friend request waits for an answer, else add contact and send message.
 */
class ProfileLoadThread extends Thread {
    private final AtmProfileActivity activity;
    private final boolean force;

    ProfileLoadThread(AtmProfileActivity activity, boolean force) {
        this.activity = activity;
        this.force = force;
    }

    @Override
    public void run() {
        Message.obtain(activity.callbackHandler, 0, force ? 1 : 0, 0, SessionProvider.findProfile(activity.targetId))
                .sendToTarget();
        final boolean requested = AtmLoginManager.getInstance().getMessageCenter()
                .findPendingFriendRequest(activity.targetId) != null;
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                int asked = requested ? View.VISIBLE : View.GONE;
                int other = requested ? View.GONE : View.VISIBLE;
                activity.acceptButton.setVisibility(asked);
                activity.ignoreButton.setVisibility(asked);
                activity.addContactButton.setVisibility(other);
                activity.sendMessageButton.setVisibility(other);
            }
        });
    }
}
