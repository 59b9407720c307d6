/*
 * Stand-in for the seller-center framework's network helper (the maker's framework, not served): the
 * device's active network, as the platform reports it.
 */
package app.seller.middleware.core.kit.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.runtime.global.AppGlobals;
import lib.core.app.base.support.net.NetworkUtil2;

public class NetworkUtil {
    public static boolean isWifi(Context context) {
        return NetworkUtil2.isWifi(context);
    }

    /** The active network's type name (WIFI, MOBILE, ...), or NONE. */
    public static String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) AppGlobals.application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }
}
