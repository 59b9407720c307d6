/*
 * Stand-in for the mini-app runtime's app information (the maker's, not rebuilt): what the app's
 * server says of it, its configuration, its API licences and, when it cannot open, the error page
 * that the server gives (text, logo, a button or a downgrade url).
 */
package com.taobao.windmill.bundle.container.core;

import java.io.Serializable;
import java.util.List;

public class AppInfoModel implements Serializable {
    public InfoModel appInfo;
    public AppConfigModel appConfig;
    public String licenses;
    public String errorInfo;
    public String errorSubInfo;
    public String errorLogo;
    public String downgradeUrl;
    public boolean needButton;
    public String buttonText;
    public String buttonUrl;

    public boolean needUploadLog() {
        return false;
    }

    public static class InfoModel implements Serializable {
        public String appKey;
        public String appId;
        public String appName;
        public String appLogo;
        public String appDesc;
        public String version;
        public String frameTempType;
        public int bizType;
        public int subBizType;
        public String type;
        public String schemaData;
        public String templateAppId;
        public String templateZcacheKey;
        public String zCacheKey;
        public String zipUrl;
        public int minSdkVersion;
        public List<String> supportAppkeys;
        public boolean abTestEnable;
        public boolean drawerEnable;
        public boolean favorEnable;
        public boolean footPrintEnable;
        public boolean licenseEnable;
    }
}
