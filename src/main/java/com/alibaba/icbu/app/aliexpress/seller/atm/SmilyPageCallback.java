package com.alibaba.icbu.app.aliexpress.seller.atm;

import com.alibaba.icbu.app.aliexpress.seller.atm.ui.ScreenChangeListener;

/** Keeps the chat's smiley page that is shown, for the panel to come back to. */
class SmilyPageCallback implements ScreenChangeListener {
    private final TalkingActivity activity;

    SmilyPageCallback(TalkingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScreenChanged(int screen) {
        activity.smilyPageIndex = screen;
    }
}
