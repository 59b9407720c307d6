/*
 * Stand-in for the seller-center framework's runtime helper (the maker's framework, not served): the
 * signed-in account as the app's session keeps it, and the tracking prefix (spm "a") that the app's
 * tracker takes by default.
 */
package common.seller.lib.base.foundation.core.runtime;

import com.global.seller.center.foundation.login.multi_account.AccountInfo;
import com.global.seller.center.foundation.session.LoginModule;

import app.session2.CurrentUserName;

public class AppRuntimeUtils {
    public static AccountInfo getCurrentAccountInfo() {
        LoginModule session = LoginModule.getInstance();
        return new AccountInfo(session.loginItem, session.email, null, null);
    }

    public static String getSpmPrefix() {
        return CurrentUserName.getUserName();
    }
}
