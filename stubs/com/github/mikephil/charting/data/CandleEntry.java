/* Stand-in for the chart library MPAndroidChart (no registry reached here serves it): one candle: its high and low, at x (its y the middle of the two). */
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    private final float mShadowHigh;

    public CandleEntry(float x, float shadowHigh, float shadowLow) {
        super(x, (shadowHigh + shadowLow) / 2f);
        mShadowHigh = shadowHigh;
    }

    public float getHigh() {
        return mShadowHigh;
    }
}
