/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): finds the value that
 * a touch at a point of the chart highlights.
 */
package com.github.mikephil.charting.highlight;

public interface IHighlighter {
    Highlight getHighlight(float x, float y);
}
