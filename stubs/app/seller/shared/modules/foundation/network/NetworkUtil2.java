/*
 * Stand-in for the seller-center framework's network check (the maker's framework, not served):
 * handed on to the one under lib.core.app.center.
 */
package app.seller.shared.modules.foundation.network;

import android.content.Context;

public class NetworkUtil2 {
    public static boolean isConnected(Context context) {
        return lib.core.app.center.middleware.net.NetworkUtil2.isNetworkAvailable(context);
    }
}
