package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.atm.manager.ProfileRequest;

/** Accept answers the contact's friend request with yes (only while the IM is logged in). */
class AcceptClickListener implements View.OnClickListener {
    private final AtmProfileActivity activity;

    AcceptClickListener(AtmProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (AtmLoginManager.getInstance().checkLogin(true)) {
            new ProfileRequest(activity).answerRequest(activity.targetId, true, activity.acceptHandler, 0);
        }
    }
}
