/*
 * Answers whether the device's active network is connected, by asking the system's connectivity
 * service.
 */
package com.taobao.qianniu.qap.bridge.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The plug-in's network: whether the device is connected. */
public class QAPNetworkApi {

    /**
     * False when the service is missing or no network is active; the context must not be null.
     */
    public static boolean checkNetworkStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
