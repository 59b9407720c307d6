// Stand-in for a network helper library (org.garnevio.android.utils): whether the device is
// connected, and the active network as {type, subtype or extra info}.
package org.garnevio.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    /** {type name, subtype name or extra info}, or null when no network is active. */
    public static String[] getNetworkInfo(Context context) {
        NetworkInfo info = active(context);
        if (info == null) {
            return null;
        }
        String detail = info.getType() == ConnectivityManager.TYPE_MOBILE ? info.getSubtypeName() : info.getExtraInfo();
        return new String[]{String.valueOf(info.getTypeName()), String.valueOf(detail)};
    }
}
