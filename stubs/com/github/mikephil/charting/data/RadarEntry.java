/* Stand-in for the chart library MPAndroidChart (no registry reached here serves it): one value of a radar chart, on the spoke of its index. */
package com.github.mikephil.charting.data;

public class RadarEntry extends Entry {
    public RadarEntry(float value) {
        super(0f, value);
    }
}
