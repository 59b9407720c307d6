// Stand-in for the push SDK's (Agoo) reporter (a push service, not rebuilt): the token of another
// push channel is kept in the app's preferences, under its channel, for the push server.
package org.android.agoo.control;

import android.content.Context;

public class NotifManager {
    public static final String PREFS = "agoo_third_push_tokens";
    private Context context;

    public void init(Context context) {
        this.context = context;
    }

    public void reportThirdPushToken(String token, String type) {
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(type, token).apply();
        }
    }
}
