/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): the legend
 * under the chart, a colour square and the label of each named data set.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
