package com.alibaba.icbu.app.aliexpress.seller.provider.atm;

import com.alibaba.icbu.app.aliexpress.seller.atm.AtmLoginManager;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.CloudInfo;

/** The older IM's cloud (message roaming) data of an account kept on this device: its own profile, once fetched. */
public final class CloudProvider {
    private CloudProvider() {
    }

    /** The account's own profile as last fetched, null when none was fetched for it. */
    public static CloudInfo getCloudInfo(String accountId) {
        CloudInfo profile = AtmLoginManager.getInstance().getSelfProfile();
        return profile != null && profile.getUserId() != null && profile.getUserId().equals(accountId) ? profile : null;
    }
}
