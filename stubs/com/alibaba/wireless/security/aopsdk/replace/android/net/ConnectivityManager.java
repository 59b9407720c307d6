// Stand-in for the maker's security SDK wrapper around android.net.ConnectivityManager: the hooked
// read of the active network, here straight from the platform.
package com.alibaba.wireless.security.aopsdk.replace.android.net;

import android.net.NetworkInfo;

public final class ConnectivityManager {

    private ConnectivityManager() {
    }

    public static NetworkInfo getActiveNetworkInfo(android.net.ConnectivityManager manager) {
        return manager.getActiveNetworkInfo();
    }
}
