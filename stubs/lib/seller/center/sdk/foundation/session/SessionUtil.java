/*
 * Stand-in for the seller-center SDK's tracking session (the maker's framework, not served): the
 * app's tracker needs no session set up.
 */
package lib.seller.center.sdk.foundation.session;

import android.content.Context;

public class SessionUtil {
    public static void init(Context context) {
    }
}
