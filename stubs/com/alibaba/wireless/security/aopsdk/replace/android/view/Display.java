// Stand-in for the maker's security SDK wrapper around android.view.Display: the hooked size and
// metrics reads, here handed straight to the display.
package com.alibaba.wireless.security.aopsdk.replace.android.view;

public final class Display {

    private Display() {
    }

    public static void getMetrics(android.view.Display display, android.util.DisplayMetrics outMetrics) {
        display.getMetrics(outMetrics);
    }

    public static void getSize(android.view.Display display, android.graphics.Point outSize) {
        display.getSize(outSize);
    }

    public static void getRealSize(android.view.Display display, android.graphics.Point outSize) {
        display.getRealSize(outSize);
    }
}
