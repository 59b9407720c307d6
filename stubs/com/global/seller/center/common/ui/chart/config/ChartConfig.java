/*
 * Stand-in for the seller-center framework's chart settings (the maker's framework, not served):
 * the width of one column of labels under a chart, as a part of the view's width.
 */
package com.global.seller.center.common.ui.chart.config;

public class ChartConfig {
    public static final float LABEL_WIDTH_RATIO = 0.2f;
}
