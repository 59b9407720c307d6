package com.taobao.message.platform.dataprovider;

/**
 * Called on the main thread once the screen's list holds every change made before it was asked.
 */
public interface RefreshToAdapter {

    void notifyDataSetChanged();
}
