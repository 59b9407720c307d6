/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): a pie: a slice for each entry of its set, in the set's colours taken in turn, with a gap
 * between slices, the highlighted one moved out; a hole in its middle with a half-transparent ring
 * around it and a text inside; each slice's label and value (or share in percent) on it.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class PieChart extends PieRadarChartBase<PieData> {
    private CharSequence mCenterText = "";
    private int mCenterTextColor = Color.BLACK;
    private float mCenterTextSize = 12f;
    private boolean mDrawCenterText = true;
    private boolean mUsePercentValues;
    private float mHoleRadius = 50f;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private float mTransparentCircleRadius = 55f;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private int mEntryLabelColor = Color.WHITE;
    private float mEntryLabelTextSize = 13f;
    private boolean mDrawEntryLabels = true;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
    }

    /**
     * Only the Context constructor exists here. The library's PieChart also has constructors
     * taking an AttributeSet and a default style.
     */
    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
        invalidate();
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
    }

    /** In dp. */
    public void setCenterTextSize(float size) {
        mCenterTextSize = size;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    /** Values shown as each slice's share of the whole, in percent. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    /** In percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    /** 0 to 255. */
    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    /** In dp. */
    public void setEntryLabelTextSize(float size) {
        mEntryLabelTextSize = size;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    /** Each slice is its own legend entry. */
    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        PieDataSet set = mData.getDataSet();
        for (int i = 0; set != null && i < set.getEntryCount(); i++) {
            String label = set.getEntryForIndex(i).getLabel();
            if (label == null || label.length() == 0) continue;
            labels.add(label);
            colors.add(set.getColor(i));
        }
    }

    private float total(PieDataSet set) {
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) total += Math.abs(set.getEntryForIndex(i).getValue());
        return total;
    }

    @Override
    protected int getIndexForAngle(float angle) {
        PieDataSet set = mData.getDataSet();
        float total = set == null ? 0 : total(set);
        float end = 0;
        for (int i = 0; total > 0 && i < set.getEntryCount(); i++) {
            end += 360f * Math.abs(set.getEntryForIndex(i).getValue()) / total;
            if (angle < end) return i;
        }
        return -1;
    }

    @Override
    protected Highlight highlightAt(int index, float distance) {
        PieDataSet set = mData.getDataSet();
        if (index < 0 || set == null || !set.isHighlightEnabled()) return null;
        return new Highlight(index, set.getEntryForIndex(index).getValue(), 0);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        float cx = centerX();
        float cy = centerY();
        float shift = set == null ? 0 : dp(set.getSelectionShift());
        float radius = Math.max(0, getRadius() - shift);
        float total = set == null ? 0 : total(set);
        int highlighted = valuesToHighlight() ? (int) mIndicesToHighlight[0].getX() : -1;
        float angle = mRotationAngle;
        float phase = mAnimator.getPhaseY();
        for (int i = 0; total > 0 && i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = 360f * Math.abs(e.getValue()) / total * phase;
            double mid = Math.toRadians(angle + sweep / 2f);
            float out = i == highlighted ? shift : 0;
            float ox = cx + (float) Math.cos(mid) * out;
            float oy = cy + (float) Math.sin(mid) * out;
            float gap = radius > 0 ? (float) Math.toDegrees(dp(set.getSliceSpace()) / radius) : 0;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(new RectF(ox - radius, oy - radius, ox + radius, oy + radius), angle + gap / 2f,
                    Math.max(0, sweep - gap), true, mPaint);
            // Without a hole, labels sit at 0.7 of the radius here. The library puts them at 0.64
            // of it, the radius less 3.6 tenths.
            float labelRadius = mDrawHole ? radius * (1 + mHoleRadius / 100f) / 2f : radius * 0.7f;
            float lx = ox + (float) Math.cos(mid) * labelRadius;
            float ly = oy + (float) Math.sin(mid) * labelRadius;
            if (i == highlighted) mIndicesToHighlight[0].setDraw(lx, ly);
            drawSliceTexts(canvas, set, e, lx, ly, total);
            angle += sweep;
        }
        if (mDrawHole) {
            mPaint.setColor(mTransparentCircleColor);
            mPaint.setAlpha(mTransparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * mTransparentCircleRadius / 100f, mPaint);
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, radius * mHoleRadius / 100f, mPaint);
        }
        if (mDrawCenterText && mCenterText.length() > 0) {
            mPaint.setColor(mCenterTextColor);
            mPaint.setTextSize(dp(mCenterTextSize));
            mPaint.setTextAlign(Paint.Align.CENTER);
            // The centre text is drawn as one line by drawText, so line breaks in it are ignored
            // and it is not fitted to the hole. The library lays it out with a StaticLayout inside
            // the hole.
            canvas.drawText(mCenterText.toString(), cx, cy + mPaint.getTextSize() / 3f, mPaint);
        }
    }

    private void drawSliceTexts(Canvas canvas, PieDataSet set, PieEntry e, float x, float y, float total) {
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Here the entry label goes first and the value one text height below it. The library
        // draws the value at the point and the label a line below.
        if (mDrawEntryLabels && e.getLabel() != null) {
            mPaint.setColor(mEntryLabelColor);
            mPaint.setTextSize(dp(mEntryLabelTextSize));
            canvas.drawText(e.getLabel(), x, y, mPaint);
            y += mPaint.getTextSize();
        }
        if (set.isDrawValuesEnabled()) {
            mPaint.setColor(set.getValueTextColor());
            mPaint.setTextSize(dp(set.getValueTextSize()));
            String value = mUsePercentValues
                    ? String.format(java.util.Locale.US, "%.1f %%", 100f * Math.abs(e.getValue()) / total)
                    : String.valueOf(e.getValue());
            canvas.drawText(value, x, y, mPaint);
        }
    }
}
