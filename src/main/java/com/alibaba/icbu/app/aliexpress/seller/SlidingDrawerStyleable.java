package com.alibaba.icbu.app.aliexpress.seller;

/** Styleable attributes of ui.MSlidingDrawer; index 0 is the handle's offset from the top, in dp. */
public final class SlidingDrawerStyleable {
    public static final int[] MSlidingDrawer = R.styleable.MSlidingDrawer;
}
