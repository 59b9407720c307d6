package com.alibaba.icbu.app.aliexpress.seller.atm.ui;

/** A screen of CycViewScroller that can stop a drag from scrolling away from it. */
public interface ScrollVetoable {
    boolean isScrollVetoed();
}
