package com.alibaba.icbu.app.aliexpress.seller.provider.data;

import com.alibaba.icbu.app.aliexpress.seller.atm.manager.ProfileRequest;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.ChatSession;

import appcontext.AppContextHolder;

/** The older IM's contacts kept on this device, for the pages that read them. */
public final class SessionProvider {
    private SessionProvider() {
    }

    /** The contact's profile as the message SDK keeps it for the account, or null. */
    public static ChatSession findProfile(String contactId) {
        return new ProfileRequest(AppContextHolder.getContext()).findProfile(contactId);
    }
}
