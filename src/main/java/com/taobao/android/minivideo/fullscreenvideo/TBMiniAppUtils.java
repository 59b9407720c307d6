package com.taobao.android.minivideo.fullscreenvideo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Helpers of the mini app's video player. */
public class TBMiniAppUtils {

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
