package com.alibaba.icbu.app.aliexpress.seller.atm.ui;

/** Told by CycViewScroller which child screen is now current. */
public interface ScreenChangeListener {
    void onScreenChanged(int screen);
}
