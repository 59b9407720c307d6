// Stand-in for the maker's monitoring SDK (not served): a point's success or failure is written
// to the log, and so is a counted point.
package com.alibaba.mtl.appmonitor;

import android.util.Log;

public class AppMonitor {
    public static class Alarm {
        public static void commitSuccess(String page, String point) {
            Log.i("AppMonitor", page + "/" + point + " success");
        }

        public static void commitSuccess(String page, String point, String arg) {
            Log.i("AppMonitor", page + "/" + point + "/" + arg + " success");
        }

        public static void commitFail(String page, String point, String code, String message) {
            Log.w("AppMonitor", page + "/" + point + " failed: " + code + " " + message);
        }

        public static void commitFail(String page, String point, String arg, String code, String message) {
            Log.w("AppMonitor", page + "/" + point + "/" + arg + " failed: " + code + " " + message);
        }
    }

    public static class Counter {
        public static void commit(String page, String point, String arg, double value) {
            Log.i("AppMonitor", page + "/" + point + "/" + arg + " += " + value);
        }
    }
}
