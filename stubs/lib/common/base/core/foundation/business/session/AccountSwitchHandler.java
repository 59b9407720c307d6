/*
 * Stand-in for the seller-center framework's account switch handler (the maker's framework, not
 * served): after a switch, the session takes again the account that the login saved.
 */
package lib.common.base.core.foundation.business.session;

import com.global.seller.center.foundation.session.LoginModule;

public class AccountSwitchHandler {
    public static void onAccountSwitched() {
        LoginModule.getInstance().loadSavedLogin();
    }
}
