package com.zalnotra.android.share.api.vo;

/**
 * The share panel's title, subtitle and banner that the caller sets on the request.
 */
public class SharePanelConfig {

    public String panelTitle;
    public String panelSubTitle;
    public ShareBannerInfo bannerInfo;
}
