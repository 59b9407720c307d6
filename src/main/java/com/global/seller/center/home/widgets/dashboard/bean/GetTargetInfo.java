package com.global.seller.center.home.widgets.dashboard.bean;

/**
 * The dashboard's target answer: the API to read the live figures from, or that the cached ones are
 * to be shown; the seller's target and how often (in seconds) the figures are read again.
 */
public class GetTargetInfo {
    public boolean userLocalCache;
    public String refreshAPI;
    public String target;
    public int refreshFrequency;

    public boolean isUserLocalCache() {
        return userLocalCache;
    }

    public String getRefreshAPI() {
        return refreshAPI;
    }

    public String getTarget() {
        return target;
    }

    public int getRefreshFrequency() {
        return refreshFrequency;
    }
}
