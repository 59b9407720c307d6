/*
 * Stand-in for the network layer's session cleaner, a helper that no registry serves: before the
 * network starts, it drops the cookies that a former session left in the cookie store.
 */
package cleanup;

import android.content.Context;

import cookie.CookieStore;

public class SessionCleaner {
    public static void clear(Context context) {
        CookieStore.clear();
    }
}
