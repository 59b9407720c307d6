/*
 * Stand-in for the seller-center SDK's login preparation (the maker's framework, not served): the
 * app's login page needs nothing set before it opens.
 */
package lib.seller.center.sdk.foundation.framework.login;

public class LoginHelper {
    public static void prepareLogin() {
    }
}
