/*
 * Stand-in for the seller-center framework's session cache (the maker's framework, not served):
 * each user's session id, kept in the app's preferences.
 */
package shared.seller.app.core.kit.session.cache;

import android.content.Context;

import app.runtime.global.AppGlobals;

public class SessionCache {
    public static void saveSession(String userId, String sid) {
        AppGlobals.getContext().getSharedPreferences("session_cache", Context.MODE_PRIVATE)
                .edit().putString(String.valueOf(userId), sid).apply();
    }
}
