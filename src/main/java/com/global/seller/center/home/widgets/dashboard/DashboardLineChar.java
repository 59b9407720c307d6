/*
 * Extends the chart library's line chart so that init installs DashboardLineRenderer, and adds
 * setters that pass line drawing and line colour settings on to that renderer.
 */
package com.global.seller.center.home.widgets.dashboard;

import android.content.Context;
import android.util.AttributeSet;

import lib.app.core.modules.home.widgets.dashboard.DashboardLineRenderer;

import com.github.mikephil.charting.charts.LineChart;

public class DashboardLineChar extends LineChart {
    public DashboardLineChar(Context context) {
        super(context);
    }

    public DashboardLineChar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashboardLineChar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawLine(boolean drawLine) {
        ((DashboardLineRenderer)mRenderer).setDrawLine(drawLine);
    }

    @Override
    public void init() {
        super.init();
        // Replaces the renderer the base init created; setDrawLine and setLineColor cast mRenderer
        // to this type and depend on it.
        mRenderer = new DashboardLineRenderer(this, mAnimator, mViewPortHandler);
    }

    public void setLineColor(int color) {
        ((DashboardLineRenderer)mRenderer).setLineColor(color);
    }
}
