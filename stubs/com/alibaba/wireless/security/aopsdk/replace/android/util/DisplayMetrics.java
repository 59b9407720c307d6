// Stand-in for the maker's security SDK wrapper around android.util.DisplayMetrics: the hooked
// field reads, here straight from the metrics.
package com.alibaba.wireless.security.aopsdk.replace.android.util;

public final class DisplayMetrics {

    private DisplayMetrics() {
    }

    public static int getwidthPixels(android.util.DisplayMetrics metrics) {
        return metrics.widthPixels;
    }

    public static int getheightPixels(android.util.DisplayMetrics metrics) {
        return metrics.heightPixels;
    }
}
