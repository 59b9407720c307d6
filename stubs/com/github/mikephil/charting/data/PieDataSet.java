/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): the slices of a pie, the gap between them and how far a highlighted slice moves out; its values
 * white where no colour is given.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    private float mSliceSpace;
    private float mSelectionShift = 18f;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
        setValueTextColor(android.graphics.Color.WHITE);
    }

    /** In dp. */
    public void setSelectionShift(float shiftDp) {
        mSelectionShift = shiftDp;
    }

    public float getSelectionShift() {
        return mSelectionShift;
    }

    /** The gap between slices in dp, 0 to 20. */
    public void setSliceSpace(float spaceDp) {
        mSliceSpace = Math.max(0f, Math.min(20f, spaceDp));
    }

    public float getSliceSpace() {
        return mSliceSpace;
    }
}
