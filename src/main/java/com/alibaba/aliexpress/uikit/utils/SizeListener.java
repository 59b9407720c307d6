package com.alibaba.aliexpress.uikit.utils;

/**
 * Size watcher listener
 */
public interface SizeListener {
    /**
     * Called once the watched view has a usable size. Both values are {@link Integer#MIN_VALUE}
     * when the view is no longer available. A wrap_content dimension may be reported as the
     * larger screen dimension, see {@link ViewSizeWatcher#getScreenMaxSize}.
     *
     * @param width  view width without padding
     * @param height view height without padding
     */
    void onSizeChanged(int width, int height);
}
