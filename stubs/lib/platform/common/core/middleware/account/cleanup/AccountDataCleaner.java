/*
 * Stand-in for the framework's account data cleaner (the maker's framework, not served): the data
 * kept for the signed-in account (its preferences) and the app's general cache, dropped before
 * the account leaves.
 */
package lib.platform.common.core.middleware.account.cleanup;

import com.global.seller.center.foundation.session.LoginModule;

import appkit.seller.center.core.common.runtime.EnvPreferences;
import lib.common.base.core.framework.base.cache.CacheCleaner;

public class AccountDataCleaner {
    public static void clear() {
        String userId = LoginModule.getInstance().getUserId();
        if (userId != null) {
            EnvPreferences.forUser(userId).clear();
        }
        CacheCleaner.clear();
    }
}
