/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): a point in
 * pixels, such as a marker's offset from the point that it marks.
 */
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
