package com.global.seller.center.home.widgets.dashboard.bean;

/** The dashboard's target answer: the API to read the live figures from, or that the cached ones are to be shown. */
public class GetTargetInfo {
    public boolean userLocalCache;
    public String refreshAPI;

    public boolean isUserLocalCache() {
        return userLocalCache;
    }

    public String getRefreshAPI() {
        return refreshAPI;
    }
}
