// Stand-in for the network library's set-up: it keeps the app's context for the library's
// client; started once.
package anetwork.channel.http;

import android.content.Context;

public class NetworkSdkSetting {
    private static volatile Context context;

    public static synchronized void init(Context ctx) {
        if (context == null && ctx != null) {
            context = ctx;
        }
    }

    public static Context getContext() {
        return context;
    }
}
