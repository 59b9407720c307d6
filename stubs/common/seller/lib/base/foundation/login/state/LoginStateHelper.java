/*
 * Stand-in for the seller-center framework's login state helper (the maker's framework, not
 * served): after the account changes, the session takes again the account that the login saved.
 */
package common.seller.lib.base.foundation.login.state;

import com.global.seller.center.foundation.session.LoginModule;

public class LoginStateHelper {
    public static void resetAccountState() {
        LoginModule.getInstance().loadSavedLogin();
    }
}
