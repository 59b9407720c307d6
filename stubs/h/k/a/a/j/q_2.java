/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): the x axis renderer under its obfuscated name: where the x axis's labels stand, evenly from
 * its minimum at the interval that computeIntervalForForceLabels gives where the labels are forced,
 * else as the axis sets them.
 */
package h.k.a.a.j;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class q_2 {
    protected final ViewPortHandler mViewPortHandler;
    protected final XAxis mXAxis;
    protected final Transformer mTrans;

    public q_2(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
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
