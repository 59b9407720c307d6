package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.os.Message;
import android.os.Handler;

import com.alibaba.icbu.app.aliexpress.seller.atm.model.ContactGroup;

import java.util.List;

/**
 * The contacts loaded or found: they fill the default group (and the list's children); the first
 * list shown opens that group.
 */
class ContactSearchCallback implements Handler.Callback {
    private final AtmMain activity;

    ContactSearchCallback(AtmMain activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        List found = (List) msg.obj;
        List contacts = ((ContactGroup) activity.groups.get(0)).getContacts();
        contacts.clear();
        contacts.addAll(found);
        activity.children.clear();
        activity.children.addAll(found);
        activity.adapter.notifyDataSetChanged();
        if (!activity.isInitialized) {
            activity.listView.expandGroup(0);
            activity.isInitialized = true;
        }
        return true;
    }
}
