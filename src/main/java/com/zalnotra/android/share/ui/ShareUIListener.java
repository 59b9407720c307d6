package com.zalnotra.android.share.ui;

import com.zalnotra.android.share.platform.ISharePlatform;

/**
 * What the share panel reports: a banner tap, a chosen platform, or a cancel.
 */
public interface ShareUIListener {

    void onBannerClick();

    void onPlatformSelected(ISharePlatform platform);

    void onUiCancel(boolean isUserClickCancel);
}
