package com.global.seller.center.home.widgets.dashboard.bean;

/** The dashboard's answer: its core figures. */
public class DashboardMainInfo {
    public DashboardCoreInfo coreInfo;

    public DashboardCoreInfo getCoreInfo() {
        return coreInfo;
    }
}
