// Stand-in for the network library's network status helper (its members keep their obfuscated
// names): once started with the app's context it answers from the platform's active network
// whether the device is connected, whether that network is Wi-Fi, and its type's name.
package anet.channel.status;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatusHelper {
    private static volatile Context context;

    /** Starts the helper with the app's context; a null context leaves it unstarted. */
    public static void w(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    private static NetworkInfo active() {
        Context ctx = context;
        if (ctx == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Connected: true until the helper is started, then the active network's state. */
    public static boolean p() {
        if (context == null) {
            return true;
        }
        NetworkInfo info = active();
        return info != null && info.isConnected();
    }

    /** Whether the active network is Wi-Fi. */
    public static boolean s() {
        NetworkInfo info = active();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The active network's type name ("WIFI", "MOBILE", ...), or "NONE". */
    public static String g() {
        NetworkInfo info = active();
        return info == null ? "NONE" : info.getTypeName();
    }
}
