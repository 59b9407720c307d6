// Stand-in for the performance monitor's page: its root view and the time of its first frame.
package com.taobao.monitor.impl.processor.custom;

import android.view.View;

public class Page {
    private final View rootView;
    private volatile long firstFrameTime = -1;

    public Page(View rootView) {
        this.rootView = rootView;
    }

    public View getPageRootView() {
        return rootView;
    }

    public void setFirstFrameTime(long time) {
        firstFrameTime = time;
    }

    public long getFirstFrameTime() {
        return firstFrameTime;
    }
}
