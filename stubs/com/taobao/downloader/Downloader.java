/*
 * Stand-in for the maker's download SDK, which the update SDK downloads a new version with. It
 * keeps the context it is set up with; no update is ever found to download here (see processor/).
 */
package com.taobao.downloader;

import android.content.Context;

public final class Downloader {
    private static volatile Context context;

    private Downloader() {
    }

    public static void init(Context appContext) {
        context = appContext == null ? null : appContext.getApplicationContext();
    }
}
