/*
 * Stand-in for the mini-app runtime's app-config helpers (the maker's runtime, which no file
 * holds): the network timeouts that a mini app's config sets; no config is loaded here, so none
 * is set (0).
 */
package com.taobao.windmill.api.basic.utils;

import android.content.Context;

public class AppConfigUtils {
    public enum NetworkTimeout {
        REQUEST, CONNECT_SOCKET, UPLOAD
    }

    public static int getNetworkTimeout(NetworkTimeout type, Context context) {
        return 0;
    }
}
