package com.taobao.monitor.impl.data.windowevent;

/**
 * What the window proxy hands on of a touch: its action and coordinates, so that listeners keep
 * no MotionEvent that the platform recycles.
 */
public class CopyMotionEvent {

    private final int action;

    public final float x;

    public final float y;

    public CopyMotionEvent(int action, float x, float y) {
        this.action = action;
        this.x = x;
        this.y = y;
    }

    public int getAction() {
        return action;
    }
}
