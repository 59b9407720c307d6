package com.global.seller.center.home.widgets.dashboard.bean;

/** The dashboard's answer: its core figures and when they were read (epoch milliseconds). */
public class DashboardMainInfo {
    public DashboardCoreInfo coreInfo;
    public String timestamp;

    public DashboardCoreInfo getCoreInfo() {
        return coreInfo;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
