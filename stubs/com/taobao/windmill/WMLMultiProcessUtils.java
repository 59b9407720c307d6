/*
 * Stand-in for the mini-app runtime's process helper (the maker's runtime, which no file holds): the
 * mini app runs in the app's own process here, on a phone of no measured class.
 */
package com.taobao.windmill;

import android.app.Application;

public class WMLMultiProcessUtils {
    public static boolean isInSubProcess() {
        return false;
    }

    public static String getCurrentProcessName() {
        return Application.getProcessName();
    }

    public static String getPhoneClass() {
        return "unknown";
    }
}
