package com.global.seller.center.home.widgets.dashboard.sub;

/** Told when a metric's switch starts and ends its update request. */
public interface IAddDataUpdate {
    void onStartNet();

    void onEndNet(boolean success, String code);
}
