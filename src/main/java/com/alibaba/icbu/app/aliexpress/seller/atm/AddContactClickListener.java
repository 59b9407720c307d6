package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.content.Intent;
import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.atm.manager.ProfileRequest;

/**
 * The contact list's add button: the account search, where a contact to add is found. A profile's add
 * button asks the IM server to add its contact (only while the IM is logged in).
 */
class AddContactClickListener implements View.OnClickListener {
    private final AtmMain activity;
    private final AtmProfileActivity profile;

    AddContactClickListener(AtmMain activity) {
        this.activity = activity;
        this.profile = null;
    }

    AddContactClickListener(AtmProfileActivity profile) {
        this.activity = null;
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, AtmAccountSearchActivity.class));
        } else if (AtmLoginManager.getInstance().checkLogin(true)) {
            profile.addContactButton.setEnabled(false);
            new ProfileRequest(profile).addContact(profile.targetId, "", profile.addHandler, 0);
        }
    }
}
