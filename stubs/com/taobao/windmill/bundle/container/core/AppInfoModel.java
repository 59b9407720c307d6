/* Stand-in for the mini-app runtime's app information (the maker's, not rebuilt): its app key. */
package com.taobao.windmill.bundle.container.core;

public class AppInfoModel {
    public AppInfo appInfo;

    public static class AppInfo {
        public String appKey;
    }
}
