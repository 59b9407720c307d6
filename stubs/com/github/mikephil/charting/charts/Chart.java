/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): the chart view: its
 * data, its renderer and animator, the value highlighted (by the caller or by a touch, told to the
 * listener) and the marker drawn there, its x axis, description and legend.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.ChartHighlighter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.highlight.IHighlighter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the data, the highlight, the marker, the legend and the description state that subclasses
 * draw. It turns a touch into a highlight and tells the listener of it.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {
    protected T mData;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected DataRenderer mRenderer;
    protected IHighlighter mHighlighter;
    protected Highlight[] mIndicesToHighlight;
    protected IMarker mMarker;
    protected boolean mDrawMarkers = true;
    protected XAxis mXAxis;
    protected Description mDescription;
    protected Legend mLegend;
    protected OnChartValueSelectedListener mSelectionListener;
    protected boolean mLogEnabled;
    protected boolean mDragDecelerationEnabled = true;
    /** How much of a fling's speed is kept each step after a drag: 0 stops it at once, under 1 slows it down. */
    protected float mDragDecelerationFrictionCoef = 0.9f;
    protected String mNoDataText = "No chart data available.";
    protected Paint mInfoPaint;
    /** Room in dp kept free on each side of the chart, besides what its labels take. */
    protected float mExtraLeftOffset, mExtraTopOffset, mExtraRightOffset, mExtraBottomOffset;
    private final Paint mLegendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mDownX;
    private float mDownY;
    protected boolean mDragging;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        setWillNotDraw(false);
        mAnimator = new ChartAnimator(animation -> postInvalidate());
        mViewPortHandler = new ViewPortHandler();
        mXAxis = new XAxis();
        mDescription = new Description();
        mLegend = new Legend();
        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(dp(12f));
    }

    protected float dp(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        if (data != null) notifyDataSetChanged();
        if (mLogEnabled && data != null) Log.i("MPAndroidChart", "Data set with " + data.getEntryCount() + " entries");
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Recomputes what stands on the data (ranges, axes) after it changed. */
    public void notifyDataSetChanged() {
    }

    /** Empties the chart: no data, no highlight. */
    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeftOffset = left;
        mExtraTopOffset = top;
        mExtraRightOffset = right;
        mExtraBottomOffset = bottom;
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    /**
     * Only stored. Nothing here reads it or the friction coefficient, so no fling continues after
     * a drag. In MPAndroidChart, a drag on a zoomed chart keeps scrolling and slows by that
     * friction.
     */
    public void setDragDecelerationEnabled(boolean enabled) {
        mDragDecelerationEnabled = enabled;
    }

    public float getDragDecelerationFrictionCoef() {
        return mDragDecelerationFrictionCoef;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(coef, 0.999f));
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public IMarker getMarker() {
        return mMarker;
    }

    public void setDrawMarkers(boolean enabled) {
        mDrawMarkers = enabled;
    }

    public boolean isDrawMarkersEnabled() {
        return mDrawMarkers;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setHighlighter(ChartHighlighter<?> highlighter) {
        mHighlighter = highlighter;
    }

    public IHighlighter getHighlighter() {
        return mHighlighter;
    }

    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || mHighlighter == null) return null;
        return mHighlighter.getHighlight(x, y);
    }

    /** Highlights a value (none for null) without telling the listener. */
    public void highlightValue(Highlight highlight) {
        highlightValue(highlight, false);
    }

    public void highlightValue(Highlight highlight, boolean callListener) {
        Entry e = null;
        if (highlight == null || mData == null) {
            mIndicesToHighlight = null;
        } else {
            e = mData.getEntryForHighlight(highlight);
            mIndicesToHighlight = e == null ? null : new Highlight[]{highlight};
        }
        if (callListener && mSelectionListener != null) {
            if (valuesToHighlight()) {
                mSelectionListener.onValueSelected(e, highlight);
            } else {
                mSelectionListener.onNothingSelected();
            }
        }
        invalidate();
    }

    protected void touchDown(MotionEvent event) {
        mDownX = event.getX();
        mDownY = event.getY();
        mDragging = false;
    }

    /** Whether the finger has gone far enough to drag; the parent then leaves the touch to the chart. */
    protected boolean dragStarted(MotionEvent event) {
        if (!mDragging && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > dp(8f)) {
            mDragging = true;
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        }
        return mDragging;
    }

    /** A tap highlights the value under it (again, or none: no highlight), told to the listener. */
    protected void tap(Highlight highlight) {
        boolean same = highlight != null && valuesToHighlight() && highlight.equalTo(mIndicesToHighlight[0]);
        highlightValue(same ? null : highlight, true);
        performClick();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Where the marker of a highlight stands: where its renderer drew it. */
    protected float[] getMarkerPosition(Highlight highlight) {
        return new float[]{highlight.getDrawX(), highlight.getDrawY()};
    }

    protected void drawMarkers(Canvas canvas) {
        if (mMarker == null || !isDrawMarkersEnabled() || !valuesToHighlight()) return;
        for (Highlight highlight : mIndicesToHighlight) {
            Entry e = mData.getEntryForHighlight(highlight);
            if (e == null) continue;
            float[] pos = getMarkerPosition(highlight);
            if (!mViewPortHandler.isInBounds(pos[0], pos[1])) continue;
            mMarker.refreshContent(e, highlight);
            mMarker.draw(canvas, pos[0], pos[1]);
        }
    }

    public void animateX(int durationMillis) {
        mAnimator.animateX(durationMillis);
    }

    public void animateY(int durationMillis) {
        mAnimator.animateY(durationMillis);
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        mAnimator.animateX(durationMillisX);
        mAnimator.animateY(durationMillisY);
    }

    /** The legend's labels and colours: each data set that has a label. */
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getLabel() == null || set.getLabel().length() == 0) continue;
            labels.add(set.getLabel());
            colors.add(set.getColor());
        }
    }

    /** The legend's width and height in pixels, none where it is off or has nothing to show. */
    protected float[] legendSize(List<String> labels) {
        if (mData == null || !mLegend.isEnabled() || labels.isEmpty()) return new float[]{0, 0};
        float size = dp(mLegend.getTextSize());
        mLegendPaint.setTextSize(size);
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float width = 0;
        for (String label : labels) {
            float item = size + dp(3f) + mLegendPaint.measureText(label);
            width = vertical ? Math.max(width, item) : width + item + dp(8f);
        }
        return new float[]{vertical ? width : width - dp(8f), vertical ? labels.size() * size * 1.4f : size * 1.4f};
    }

    /** Room in pixels for the legend beside the content: left, top, right, bottom. */
    protected float[] legendRoom() {
        List<String> labels = new ArrayList<>();
        if (mData != null) collectLegend(labels, new ArrayList<>());
        float[] size = legendSize(labels);
        float[] room = new float[4];
        if (size[1] == 0 || mLegend.isDrawInsideEnabled()) return room;
        if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
            room[1] = size[1] + dp(5f);
        } else if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
            room[3] = size[1] + dp(5f);
        } else if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT) {
            room[0] = size[0] + dp(5f);
        } else if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
            room[2] = size[0] + dp(5f);
        }
        return room;
    }

    /** The legend at the edge that its alignments name, of the content or of the whole chart. */
    protected void drawLegend(Canvas canvas) {
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        if (mData != null) collectLegend(labels, colors);
        float[] size = legendSize(labels);
        if (size[1] == 0) return;
        if (mLegend.getDirection() == Legend.LegendDirection.RIGHT_TO_LEFT) {
            Collections.reverse(labels);
            Collections.reverse(colors);
        }
        RectF area = mLegend.isDrawInsideEnabled() ? mViewPortHandler.getContentRect()
                : new RectF(dp(5f), dp(5f), getWidth() - dp(5f), getHeight() - dp(5f));
        Legend.LegendHorizontalAlignment h = mLegend.getHorizontalAlignment();
        Legend.LegendVerticalAlignment v = mLegend.getVerticalAlignment();
        float x = h == Legend.LegendHorizontalAlignment.LEFT ? area.left
                : h == Legend.LegendHorizontalAlignment.RIGHT ? area.right - size[0] : area.centerX() - size[0] / 2f;
        float y = v == Legend.LegendVerticalAlignment.TOP ? area.top
                : v == Legend.LegendVerticalAlignment.BOTTOM ? area.bottom - size[1] : area.centerY() - size[1] / 2f;
        float textSize = dp(mLegend.getTextSize());
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        for (int i = 0; i < labels.size(); i++) {
            float bottom = y + textSize * 1.2f;
            mLegendPaint.setStyle(Paint.Style.FILL);
            mLegendPaint.setColor(colors.get(i));
            canvas.drawRect(x, bottom - textSize, x + textSize, bottom, mLegendPaint);
            mLegendPaint.setColor(mLegend.getTextColor());
            canvas.drawText(labels.get(i), x + textSize + dp(3f), bottom, mLegendPaint);
            if (vertical) {
                y += textSize * 1.4f;
            } else {
                x += textSize + dp(3f) + mLegendPaint.measureText(labels.get(i)) + dp(8f);
            }
        }
    }

    protected void drawDescription(Canvas canvas) {
        if (mDescription == null || !mDescription.isEnabled() || mDescription.getText().length() == 0) return;
        mLegendPaint.setTextSize(dp(mDescription.getTextSize()));
        mLegendPaint.setColor(mDescription.getTextColor());
        mLegendPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mDescription.getText(), getWidth() - dp(5f), getHeight() - dp(5f), mLegendPaint);
        mLegendPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
        mViewPortHandler.restrainViewPort(0, 0, 0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).layout(l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null && mNoDataText != null && mNoDataText.length() > 0) {
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
        }
    }
}
