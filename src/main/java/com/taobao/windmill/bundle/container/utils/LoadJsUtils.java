package com.taobao.windmill.bundle.container.utils;

import android.content.Context;

/** The JS runtime's own scripts (workers, module API), read from the app's assets. */
public class LoadJsUtils {

    /** The script's text, or null; the opening url is for a debug run's own copy, which this host has none of. */
    public static String readWorkerJs(Context context, String name, String orgUrl) {
        return FileUtils.loadAsset(name, context);
    }
}
