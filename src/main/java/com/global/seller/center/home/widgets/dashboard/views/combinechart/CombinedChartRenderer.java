/*
 * Draws a combined chart by delegating to MPAndroidChart's bar and line renderers. createRenderers
 * builds one renderer for each DrawOrder entry whose data is set, so the list order is the
 * painting order. initBuffers, drawData and drawValues forward to each renderer in that order.
 * drawHighlighted sends each highlight only to the renderer of its data. The list is rebuilt only
 * by createRenderers, so bar or line data added later is not drawn until it is called again.
 */
package com.global.seller.center.home.widgets.dashboard.views.combinechart;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a RealtimeCombinedChart's bars and lines, one renderer for each kind of data that is set,
 * in the chart's draw order (the first furthest back).
 */
public class CombinedChartRenderer extends DataRenderer {
    private final RealtimeCombinedChart mChart;
    private final List<DataRenderer> mRenderers = new ArrayList<>();

    public CombinedChartRenderer(RealtimeCombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        createRenderers();
    }

    public void createRenderers() {
        // Clearing first makes a repeated call rebuild the list instead of adding duplicate
        // renderers.
        mRenderers.clear();
        // Example: a draw order of BAR then LINE, with only line data set, yields one
        // LineChartRenderer; any kind whose data is null is skipped.
        for (RealtimeCombinedChart.DrawOrder order : mChart.getDrawOrder()) {
            if (order == RealtimeCombinedChart.DrawOrder.BAR && mChart.getBarData() != null) {
                mRenderers.add(new BarChartRenderer(mChart, mAnimator, mViewPortHandler));
            } else if (order == RealtimeCombinedChart.DrawOrder.LINE && mChart.getLineData() != null) {
                mRenderers.add(new LineChartRenderer(mChart, mAnimator, mViewPortHandler));
            }
        }
    }

    @Override
    public void initBuffers() {
        for (DataRenderer renderer : mRenderers) renderer.initBuffers();
    }

    @Override
    public void drawData(Canvas c) {
        for (DataRenderer renderer : mRenderers) renderer.drawData(c);
    }

    @Override
    public void drawValues(Canvas c) {
        for (DataRenderer renderer : mRenderers) renderer.drawValues(c);
    }

    /** Each highlight goes to the renderer of the data that it is in (lines first, then bars, as the data lists them). */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        for (Highlight h : indices) {
            // getDataIndex indexes getAllData; an index outside it, such as -1, is skipped rather
            // than throwing.
            if (h.getDataIndex() < 0 || h.getDataIndex() >= mChart.getCombinedData().getAllData().size()) continue;
            Object data = mChart.getCombinedData().getAllData().get(h.getDataIndex());
            for (DataRenderer renderer : mRenderers) {
                // Data is compared by identity with the chart's own line and bar data, so each
                // highlight reaches only renderers of that one kind.
                if ((renderer instanceof LineChartRenderer && data == mChart.getLineData())
                        || (renderer instanceof BarChartRenderer && data == mChart.getBarData())) {
                    // The highlight is wrapped in a one-element array, so each renderer draws only
                    // the highlight meant for it.
                    renderer.drawHighlighted(c, new Highlight[]{h});
                }
            }
        }
    }
}
