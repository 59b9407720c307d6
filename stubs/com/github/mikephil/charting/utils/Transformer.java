/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): maps values
 * to pixels of the content and back, for the x range of the chart and the y range of one axis.
 */
package com.github.mikephil.charting.utils;

public class Transformer {
    protected final ViewPortHandler mViewPortHandler;
    private float mXMin;
    private float mXRange = 1f;
    private float mYMin;
    private float mYRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        mXMin = xChartMin;
        mXRange = deltaX == 0 ? 1f : deltaX;
        mYMin = yChartMin;
        mYRange = deltaY == 0 ? 1f : deltaY;
    }

    /** Turns pairs of values (x, y, x, y...) into pixels in place. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = mViewPortHandler.contentLeft() + (pts[i] - mXMin) / mXRange * mViewPortHandler.contentWidth();
            pts[i + 1] = mViewPortHandler.contentBottom() - (pts[i + 1] - mYMin) / mYRange * mViewPortHandler.contentHeight();
        }
    }

    /** Turns pairs of pixels into values in place. */
    public void pixelsToValue(float[] pixels) {
        for (int i = 0; i + 1 < pixels.length; i += 2) {
            float width = mViewPortHandler.contentWidth();
            float height = mViewPortHandler.contentHeight();
            pixels[i] = mXMin + (width == 0 ? 0 : (pixels[i] - mViewPortHandler.contentLeft()) / width * mXRange);
            pixels[i + 1] = mYMin + (height == 0 ? 0 : (mViewPortHandler.contentBottom() - pixels[i + 1]) / height * mYRange);
        }
    }
}
