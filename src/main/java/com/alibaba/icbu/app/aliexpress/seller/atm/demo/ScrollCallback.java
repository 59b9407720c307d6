package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import com.alibaba.icbu.app.aliexpress.seller.atm.ui.ScreenChangeListener;

/** The smiley page shown is the one that the talking bar goes back to when its pages are built again. */
class ScrollCallback implements ScreenChangeListener {
    private final TalkingBarActivity activity;

    ScrollCallback(TalkingBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScreenChanged(int screen) {
        activity.scrollTarget = screen;
    }
}
