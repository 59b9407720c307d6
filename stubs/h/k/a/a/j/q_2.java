/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): the x axis renderer under its obfuscated name: where the x axis's labels stand, evenly from
 * its minimum at the interval that computeIntervalForForceLabels gives where the labels are forced,
 * else as the axis sets them.
 */
package h.k.a.a.j;

import com.github.mikephil.charting.components.XAxis;

import h.k.a.a.k.g_2;
import h.k.a.a.k.j_2;

public class q_2 {
    protected final j_2 mViewPortHandler;
    protected final XAxis mXAxis;
    protected final g_2 mTrans;

    public q_2(j_2 viewPortHandler, XAxis xAxis, g_2 trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
    }

    public double computeIntervalForForceLabels(double range, int labelCount) {
        return range / (labelCount - 1);
    }

    public float[] computeEntries() {
        if (!mXAxis.isForceLabelsEnabled()) {
            return mXAxis.computeEntries();
        }
        double interval = computeIntervalForForceLabels(mXAxis.mAxisRange, mXAxis.getLabelCount());
        if (!(interval > 0) || Double.isInfinite(interval)) {
            return new float[]{mXAxis.mAxisMinimum};
        }
        int count = (int) Math.floor(mXAxis.mAxisRange / interval + 1e-4) + 1;
        float[] entries = new float[count];
        for (int i = 0; i < count; i++) {
            entries[i] = (float) (mXAxis.mAxisMinimum + interval * i);
        }
        return entries;
    }
}
