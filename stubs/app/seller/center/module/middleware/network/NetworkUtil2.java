/*
 * Stand-in for the seller-center framework's network helper under another of its packages (the
 * maker's framework, not served): app.seller.center.common.util.network's.
 */
package app.seller.center.module.middleware.network;

import android.content.Context;

public class NetworkUtil2 {
    public static boolean isConnected(Context context) {
        return app.seller.center.common.util.network.NetworkUtil2.isNetworkAvailable(context);
    }
}
