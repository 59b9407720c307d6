/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): a chart with x and y
 * axes, as its highlighters and renderers read it.
 */
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.utils.Transformer;

public interface BarLineScatterCandleBubbleDataProvider {
    Transformer getTransformer(YAxis.AxisDependency axis);

    BarLineScatterCandleBubbleData<?> getData();
}
