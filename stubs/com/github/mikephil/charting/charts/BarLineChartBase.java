/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): a chart on x and y
 * axes: the axes' ranges from the data (or the caller), their grid lines and labels drawn around
 * the data, a tap highlighting the nearest value (again: none) and a drag moving the highlight.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.ChartHighlighter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;

/**
 * Computes the axes' ranges again on every onDraw, so changed data shows without a call to
 * notifyDataSetChanged. That differs from MPAndroidChart, where the caller must make that call
 * before the chart reflects new data. The scale and double-tap flags are kept but never read, so
 * this stub does no pinch or double-tap zoom.
 */
public abstract class BarLineChartBase<T extends BarLineScatterCandleBubbleData<? extends IDataSet<? extends Entry>>> extends Chart<T>
        implements BarLineScatterCandleBubbleDataProvider {
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    /**
     * The grid background is drawn by default in this stub. In MPAndroidChart it stays off until
     * setDrawGridBackground(true) is called.
     */
    protected boolean mDrawGridBackground = true;
    protected int mGridBackgroundColor = Color.rgb(240, 240, 240);
    protected boolean mScaleEnabled = true;
    protected boolean mDragEnabled = true;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mDrawBorders;
    protected int mBorderColor = Color.BLACK;
    protected float mBorderWidth = 1f;
    protected int mMaxVisibleCount = 100;
    protected XAxisRenderer mXAxisRenderer;
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        setHighlighter(new ChartHighlighter<>(this));
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    /** In dp. */
    public void setBorderWidth(float width) {
        mBorderWidth = width;
    }

    /** Values are drawn only while the data has fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    /** Whether the x range takes in the whole of the first and last bars. */
    protected boolean isFitBars() {
        return true;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    /**
     * This flag is only stored and nothing here reads it, so a pinch never zooms this stub.
     * MPAndroidChart zooms on a pinch while scaling is enabled.
     */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /**
     * This flag is only stored as well, so a double tap does not zoom here. MPAndroidChart zooms
     * in on a double tap by default.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    /** The axes' ranges from the data: bars take half their width on each side of their x. */
    @Override
    public void notifyDataSetChanged() {
        if (mData == null) return;
        mData.notifyDataChanged();
        float xMin = mData.getXMin();
        float xMax = mData.getXMax();
        if (xMin > xMax) {
            xMin = 0;
            xMax = 1;
        }
        BarData bars = this instanceof BarDataProvider ? ((BarDataProvider) this).getBarData() : null;
        if (bars != null && bars.getDataSetCount() > 0 && isFitBars()) {
            xMin -= bars.getBarWidth() / 2f;
            xMax += bars.getBarWidth() / 2f;
        }
        mXAxis.calculate(xMin, xMax);
        calculateY(mAxisLeft, YAxis.AxisDependency.LEFT, YAxis.AxisDependency.RIGHT);
        calculateY(mAxisRight, YAxis.AxisDependency.RIGHT, YAxis.AxisDependency.LEFT);
    }

    private void calculateY(YAxis axis, YAxis.AxisDependency side, YAxis.AxisDependency other) {
        float min = mData.getYMin(side);
        float max = mData.getYMax(side);
        if (min > max) {
            min = mData.getYMin(other);
            max = mData.getYMax(other);
        }
        if (min > max) {
            min = 0;
            max = 1;
        }
        axis.calculate(min, max);
    }

    private float labelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled() || axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART) return 0;
        mLabelPaint.setTextSize(dp(axis.getTextSize()));
        float width = 0;
        for (float v : axis.computeEntries()) width = Math.max(width, mLabelPaint.measureText(axis.getFormattedLabel(v)));
        return width + dp(5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            super.onDraw(canvas);
            return;
        }
        // Recomputing on each frame is the stub's own step. It keeps the axes in step with data
        // that was changed in place.
        notifyDataSetChanged();
        float pad = dp(5f);
        float xLabel = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? dp(mXAxis.getTextSize()) + pad : 0;
        boolean xTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED;
        boolean xBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED;
        float[] legend = legendRoom();
        mViewPortHandler.restrainViewPort(pad + labelWidth(mAxisLeft) + legend[0] + dp(mExtraLeftOffset),
                pad + (xTop ? xLabel : 0) + legend[1] + dp(mExtraTopOffset),
                pad + labelWidth(mAxisRight) + legend[2] + dp(mExtraRightOffset),
                pad + (xBottom ? xLabel : 0) + legend[3] + dp(mExtraBottomOffset));
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
        if (mDrawGridBackground) {
            mAxisPaint.setStyle(Paint.Style.FILL);
            mAxisPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(mViewPortHandler.getContentRect(), mAxisPaint);
        }
        drawXAxis(canvas, xTop, xBottom);
        drawYAxis(canvas, mAxisLeft, mLeftAxisTransformer, true);
        drawYAxis(canvas, mAxisRight, mRightAxisTransformer, false);
        if (mRenderer != null) {
            mRenderer.drawData(canvas);
            if (valuesToHighlight()) mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
            if (mData.getEntryCount() < mMaxVisibleCount) mRenderer.drawValues(canvas);
        }
        if (mDrawBorders) {
            mAxisPaint.setStyle(Paint.Style.STROKE);
            mAxisPaint.setColor(mBorderColor);
            mAxisPaint.setStrokeWidth(dp(mBorderWidth));
            canvas.drawRect(mViewPortHandler.getContentRect(), mAxisPaint);
        }
        drawMarkers(canvas);
        drawDescription(canvas);
        drawLegend(canvas);
    }

    private void line(Canvas canvas, AxisBase axis, boolean grid, float x0, float y0, float x1, float y1) {
        mAxisPaint.setStyle(Paint.Style.STROKE);
        mAxisPaint.setColor(grid ? axis.getGridColor() : axis.getAxisLineColor());
        mAxisPaint.setStrokeWidth(dp(grid ? axis.getGridLineWidth() : axis.getAxisLineWidth()));
        canvas.drawLine(x0, y0, x1, y1, mAxisPaint);
    }

    private void drawXAxis(Canvas canvas, boolean top, boolean bottom) {
        if (!mXAxis.isEnabled()) return;
        mLabelPaint.setTextSize(dp(mXAxis.getTextSize()));
        mLabelPaint.setColor(mXAxis.getTextColor());
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        float[] entries = mXAxisRenderer.computeEntries();
        float half = mXAxis.isCenterAxisLabelsEnabled() && entries.length > 1 ? (entries[1] - entries[0]) / 2f : 0;
        for (float v : entries) {
            float[] pt = {v, 0, v + half, 0};
            mLeftAxisTransformer.pointValuesToPixel(pt);
            if (pt[0] < mViewPortHandler.contentLeft() - 1 || pt[0] > mViewPortHandler.contentRight() + 1) continue;
            if (mXAxis.isDrawGridLinesEnabled()) {
                line(canvas, mXAxis, true, pt[0], mViewPortHandler.contentTop(), pt[0], mViewPortHandler.contentBottom());
            }
            if (mXAxis.isDrawLabelsEnabled() && pt[2] <= mViewPortHandler.contentRight() + 1) {
                String label = mXAxis.getFormattedLabel(v);
                float x = pt[2];
                if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                    float w = mLabelPaint.measureText(label) / 2f;
                    x = Math.max(w, Math.min(getWidth() - w, x));
                }
                if (bottom) canvas.drawText(label, x, mViewPortHandler.contentBottom() + dp(mXAxis.getTextSize()) + dp(2f), mLabelPaint);
                if (top) canvas.drawText(label, x, mViewPortHandler.contentTop() - dp(3f), mLabelPaint);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            if (bottom) line(canvas, mXAxis, false, mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom(), mViewPortHandler.contentRight(), mViewPortHandler.contentBottom());
            if (top) line(canvas, mXAxis, false, mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(), mViewPortHandler.contentRight(), mViewPortHandler.contentTop());
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, Transformer transformer, boolean left) {
        if (!axis.isEnabled()) return;
        mLabelPaint.setTextSize(dp(axis.getTextSize()));
        mLabelPaint.setColor(axis.getTextColor());
        boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        mLabelPaint.setTextAlign(left != inside ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = left ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        float labelX = left != inside ? x - dp(3f) : x + dp(3f);
        for (float v : axis.computeEntries()) {
            float[] pt = {0, v};
            transformer.pointValuesToPixel(pt);
            if (axis.isDrawGridLinesEnabled()) {
                line(canvas, axis, true, mViewPortHandler.contentLeft(), pt[1], mViewPortHandler.contentRight(), pt[1]);
            }
            if (axis.isDrawLabelsEnabled()) {
                canvas.drawText(axis.getFormattedLabel(v), labelX, pt[1] + dp(axis.getTextSize()) / 3f, mLabelPaint);
            }
        }
        float[] zero = {0, 0};
        transformer.pointValuesToPixel(zero);
        if (axis.isDrawZeroLineEnabled() && mViewPortHandler.isInBounds(mViewPortHandler.contentLeft(), zero[1])) {
            mAxisPaint.setStyle(Paint.Style.STROKE);
            mAxisPaint.setColor(axis.getZeroLineColor());
            mAxisPaint.setStrokeWidth(dp(axis.getZeroLineWidth()));
            canvas.drawLine(mViewPortHandler.contentLeft(), zero[1], mViewPortHandler.contentRight(), zero[1], mAxisPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            line(canvas, axis, false, x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom());
        }
    }

    /** A tap highlights the nearest value (a second tap on it, or off the data, none); a drag moves the highlight. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null) return false;
        Highlight h;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragEnabled) return true;
                if (dragStarted(event)) {
                    h = getHighlightByTouchPoint(event.getX(), event.getY());
                    if (h != null && !(valuesToHighlight() && h.equalTo(mIndicesToHighlight[0]))) highlightValue(h, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) tap(getHighlightByTouchPoint(event.getX(), event.getY()));
                mDragging = false;
                return true;
            default:
                return true;
        }
    }
}
