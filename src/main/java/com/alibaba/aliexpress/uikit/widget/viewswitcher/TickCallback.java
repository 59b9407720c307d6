package com.alibaba.aliexpress.uikit.widget.viewswitcher;

/**
 * What a ticker and a lifecycle observer drive in an auto-scrolling switcher.
 */
public interface TickCallback {

    void onTick();

    boolean isRunning();

    void onStop();

    void onStart();

    void onDetach();
}
