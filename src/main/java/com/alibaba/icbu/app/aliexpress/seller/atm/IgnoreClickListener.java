package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.atm.manager.ProfileRequest;

/**
 * Ignore answers the contact's friend request with no (only while the IM is logged in): the request is
 * marked rejected, also on the requests page, and the profile closes.
 */
class IgnoreClickListener implements View.OnClickListener {
    private final AtmProfileActivity activity;

    IgnoreClickListener(AtmProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!AtmLoginManager.getInstance().checkLogin(true)) {
            return;
        }
        new ProfileRequest(activity).answerRequest(activity.targetId, false, activity.handler, 0);
        AtmLoginManager.getInstance().getMessageCenter().answerFriendRequest(activity.targetId, 101);
        if (AtmSysFrdReqActivity.instance != null) {
            AtmSysFrdReqActivity.instance.markRejected(activity.targetId);
        }
        activity.finish();
    }
}
