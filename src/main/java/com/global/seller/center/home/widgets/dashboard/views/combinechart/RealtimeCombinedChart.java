package com.global.seller.center.home.widgets.dashboard.views.combinechart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.highlight.CombinedHighlighter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.CombinedDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * Chart that combines bar, bubble, line, candle and scatter data in one view; drawing goes through
 * CombinedChartRenderer and touch selection through CombinedHighlighter.
 */
public class RealtimeCombinedChart  extends BarLineChartBase<CombinedData> implements
        CombinedDataProvider {

    public enum DrawOrder {
        BAR, BUBBLE, LINE, CANDLE, SCATTER
    }

    private boolean drawValueAboveBar = true;

    public boolean highlightFullBar = false;

    private boolean drawBarShadow = false;

    /**
     * the order in which the provided data objects should be drawn.
     * The earlier you place them in the provided array, the further they
     * will be in the background.
     * e.g. if you provide [DrawOrder.BAR, DrawOrder.LINE], the bars will be drawn
     * behind the lines.
     */
    public DrawOrder[] drawOrder;

    public RealtimeCombinedChart(Context context) {
        super(context);
    }

    public RealtimeCombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RealtimeCombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Extra vertical offset in pixels added to the marker's y position. The default of 0 draws the
     * marker at the highlighted point, and 12f draws it 12 px lower.
     */
    private float markViewPadding = 0f;
    @Override
    public void drawMarkers(Canvas canvas) {

        // if there is no marker view or drawing marker is disabled
        if (mMarker == null || !isDrawMarkersEnabled() || !valuesToHighlight())
            return;

        // Every active highlight gets its own marker, so several can be drawn in one pass.
        for (int i = 0; i < mIndicesToHighlight.length; i++) {

            Highlight highlight = mIndicesToHighlight[i];

            IDataSet set = mData.getDataSetByHighlight(highlight);

            Entry e = mData.getEntryForHighlight(highlight);

            // skip missing entries and entries not yet revealed by the animation
            if (e == null || (set.getEntryIndex(e) > set.getEntryCount() * mAnimator.getPhaseX()))
                continue;

            final float[] pos = getMarkerPosition(highlight);

            // check bounds
            if (!mViewPortHandler.isInBounds(pos[0], pos[1]))
                continue;

            // callbacks to update the content
            mMarker.refreshContent(e, highlight);

            // draw the marker, shifted down by the marker view padding
            mMarker.draw(canvas, pos[0], pos[1] + markViewPadding);
        }
    }

    public float getMarkViewPadding() {
        return markViewPadding;
    }

    public void setMarkViewPadding(float markViewPadding) {
        this.markViewPadding = markViewPadding;
    }

    @Override
    public void init() {
        super.init();

        // Default layering puts bars furthest back and scatter points in front.
        drawOrder = new DrawOrder[]{
                DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.LINE, DrawOrder.CANDLE, DrawOrder.SCATTER
        };
        // Installed here so touch selection works before any data is set; setData replaces it.
        setHighlighter(new CombinedHighlighter(this, this));

        // Full-bar highlighting is on by default, even though the field starts as false.
        setHighlightFullBarEnabled(true);

        mRenderer = new CombinedChartRenderer(this, mAnimator, mViewPortHandler);
    }

    public CombinedData getCombinedData() {
        return mData;
    }

    @Override
    public void setData(CombinedData data) {
        super.setData(data);
        // The highlighter is rebuilt after every data change so it works against the data now set.
        setHighlighter(new CombinedHighlighter(this, this));
        ((CombinedChartRenderer) mRenderer).createRenderers();
        mRenderer.initBuffers();
    }

    @Override
    public BarData getBarData() {
        // Each data getter returns null until setData has been called.
        return (mData == null) ? null : mData.getBarData();
    }

    @Override
    public LineData getLineData() {
        return (mData == null) ? null : mData.getLineData();
    }

    @Override
    public BubbleData getBubbleData() {
        return (mData == null) ? null : mData.getBubbleData();
    }

    @Override
    public CandleData getCandleData() {
        return (mData == null) ? null : mData.getCandleData();
    }

    @Override
    public ScatterData getScatterData() {
        return (mData == null) ? null : mData.getScatterData();
    }

    public boolean isDrawBarShadowEnabled() {
        return drawBarShadow;
    }

    public boolean isDrawValueAboveBarEnabled() {
        return drawValueAboveBar;
    }

    /**
     * If set to true, all values are drawn above their bars, instead of below their top.
     */
    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    /**
     * If set to true, a grey area is drawn behind each bar that indicates the maximum value
     */
    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    /**
     * Returns the currently set draw order of the data objects. Default value is BAR, BUBBLE, LINE, CANDLE, SCATTER.
     */
    public DrawOrder[] getDrawOrder() {
        return drawOrder;
    }

    /**
     * Sets the order in which the provided data objects should be drawn.
     * The earlier you place them in the provided array, the further they
     * will be in the background.
     * e.g. if you provide DrawOrder.BAR, DrawOrder.LINE, the bars will be drawn
     * behind the lines.
     */
    public void setDrawOrder(DrawOrder[] order) {
        // A null or empty order is ignored and the previous order stays. The array is stored by
        // reference, so later edits to it by the caller change the drawing.
        if (order == null || order.length <= 0)
            return;
        drawOrder = order;
    }

    /**
     * If set to true, all highlights drawn are calculated according to the combined
     * main-values, not to their respective data-object values.
     */
    public void setHighlightFullBarEnabled(boolean enabled) {
        highlightFullBar = enabled;
    }

    /**
     * @return true the highlight operation is calculated according to the combined
     * main-values, not to their respective data-object values.
     */
    public boolean isHighlightFullBarEnabled() {
        return highlightFullBar;
    }

    /**
     * Returns the Highlight for the touched point; with full-bar highlighting
     * enabled, its stack index is reset to -1.
     */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        // With no data, touch selection logs and returns null instead of throwing.
        if (mData == null) {
            Log.e("MPAndroidChart", "Can't select by touch. No data set.");
            return null;
        } else {
            Highlight h = getHighlighter().getHighlight(x, y);
            if (h == null || !isHighlightFullBarEnabled()) {
                return h;
            } else {

                // drop the stack index so the whole bar is highlighted
                return new Highlight(h.getX(), h.getY(), h.getXPx(), h.getYPx(), h.getDataSetIndex(), -1, h.getAxis());
            }
        }
    }
}
