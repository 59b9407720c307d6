/*
 * Reports whether the calling thread runs the Android main looper.
 */
package com.alibaba.aliexpress.painter.util;

import android.os.Looper;

public class ThreadUtils {
    public static boolean isOnMainThread() {
       return Looper.myLooper() == Looper.getMainLooper();
    }
}
