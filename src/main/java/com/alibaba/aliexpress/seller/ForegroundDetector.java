/*
 * Single query telling whether the app is currently in the foreground.
 */
package com.alibaba.aliexpress.seller;

public interface ForegroundDetector {
    boolean isAppForeground();
}
