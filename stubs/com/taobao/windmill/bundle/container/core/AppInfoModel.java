/* Stand-in for the mini-app runtime's app information (the maker's, not rebuilt): what the app's server says of it. */
package com.taobao.windmill.bundle.container.core;

public class AppInfoModel {
    public InfoModel appInfo;

    public static class InfoModel {
        public String appKey;
        public String appId;
        public String appName;
        public String appLogo;
        public String appDesc;
        public String version;
        public String frameTempType;
    }
}
