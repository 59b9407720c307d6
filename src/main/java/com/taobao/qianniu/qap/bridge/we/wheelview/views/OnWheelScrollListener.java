package com.taobao.qianniu.qap.bridge.we.wheelview.views;

/**
 * Told when the user starts and ends dragging a wheel.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
