package com.zalnotra.android.share.api.vo;

/**
 * The campaign banner shown on the share panel, and where a tap on it leads.
 */
public class ShareBannerInfo {

    public String activityId;
    public String activityName;
    public String backImg;
    public String actionUrl;
}
