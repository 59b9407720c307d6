/*
 * Debounces clicks using timestamps held in static fields that every caller shares;
 * checkClickEvent accepts a click only if more than floorTime milliseconds passed since the
 * previous call.
 */
package com.zalnotra.android.share.utils;

public class TouchUtils {

    public static final long CLICK_INTERVAL_NORMAL = 500;
    public static final long CLICK_INTERVAL_LONGER = 1000;
    public static long currentClickTime = 0;
    public static long lastClickTime = 0;

    public static boolean checkClickEvent() {
        return checkClickEvent(CLICK_INTERVAL_LONGER);
    }

    public static boolean checkClickEvent(long floorTime) {
        currentClickTime = System.currentTimeMillis();

        // Every call, even a rejected one, moves lastClickTime forward, so rapid taps stay
        // rejected until a long enough gap.
        if (currentClickTime - lastClickTime > floorTime) {
            lastClickTime = currentClickTime;
            return true;
        } else {
            lastClickTime = currentClickTime;
            return false;
        }
    }
}
