/*
 * Reports an account switch as a custom tracking event carrying the change type and the old and
 * new account ids. The two-argument form takes the new id from the login provider, which already
 * returns the new account during a switch, and then delegates to the three-argument form.
 */
package com.taobao.message.sync.util;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.LoginProvider;
import com.taobao.message.kit.provider.UTTrackProvider;

import java.util.HashMap;

public class AccountChangeTrackHelper {

    /**
     * 注意,切换账户时,loginAdapter.getIdentifier()拿到 newId
     * oldId 需要从另外的地方拿
     */
    public static void trackAccountChange(String type, String oldAccountId) {
        LoginProvider loginProvider = ConfigManager.getInstance().getLoginAdapter();
        // Falls back to "" as the new id when no login provider is registered.
        trackAccountChange(type, oldAccountId, loginProvider != null ? loginProvider.getIdentifier() : "");
    }

    public static void trackAccountChange(String type, String oldAccountId, String newAccountId) {
        UTTrackProvider utTrackProvider = ConfigManager.getInstance().getUtTrackProvider();
        // With no tracking provider nothing is reported.
        if (utTrackProvider == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>(3);
        params.put("type", type);
        params.put("old_account_id", oldAccountId);
        params.put("new_account_id", newAccountId);

        utTrackProvider.commitCustomEvent("im_client_sync_account_change", params);
    }
}
