package com.taobao.statistic.core;

import android.util.Log;

/** The statistics' log: written only in dev mode. */
public class StatisticLog {
    public static volatile boolean devMode = false;

    public static void log(int level, String tag, String message) {
        if (devMode) {
            Log.println(level + 2, tag, message);
        }
    }
}
