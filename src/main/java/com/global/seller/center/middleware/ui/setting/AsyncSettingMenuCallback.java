package com.global.seller.center.middleware.ui.setting;

/** Told when a component's settings rows, registered later than the page was built, are ready. */
public interface AsyncSettingMenuCallback {
    void refreshSetting();
}
