package com.zalnotra.android.share.api.vo;

/**
 * The share panel's settings fetched from the server.
 */
public class PanelConfigBean {

    public ShareBannerInfo shareActivityData;
}
