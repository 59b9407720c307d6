/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): the chart's
 * size and the rectangle inside it where the data is drawn, within the room left for the labels.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    protected final RectF mContentRect = new RectF();
    protected float mChartWidth;
    protected float mChartHeight;

    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
    }

    /** The content is the chart less the given room on each side. */
    public void restrainViewPort(float left, float top, float right, float bottom) {
        mContentRect.set(left, top, Math.max(left, mChartWidth - right), Math.max(top, mChartHeight - bottom));
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float contentHeight() {
        return mContentRect.height();
    }

    public float getChartWidth() {
        return mChartWidth;
    }

    public float getChartHeight() {
        return mChartHeight;
    }

    /** Whether a point in pixels lies in the content, its edges included (with half a pixel to spare). */
    public boolean isInBounds(float x, float y) {
        return x >= mContentRect.left - 0.5f && x <= mContentRect.right + 0.5f
                && y >= mContentRect.top - 0.5f && y <= mContentRect.bottom + 0.5f;
    }
}
