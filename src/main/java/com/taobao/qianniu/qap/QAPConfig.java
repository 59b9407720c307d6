/*
 * Holds one EnvironmentInfo, a value object set through its constructor and read back through
 * getters only. QAPSDKManager.getEnvironmentInfo builds one itself when none is set: the package
 * name as both name and group, the package's version name (empty if it can't be read), AppGlobals'
 * ttid and key, the ttid again as the track value, and false for initWV.
 */
package com.taobao.qianniu.qap;

/** What the host tells the plug-in platform about itself. */
public class QAPConfig {

    /**
     * Set only by the constructor, with no setter, so it stays null if the host passed null.
     */
    private EnvironmentInfo environmentInfo;

    public QAPConfig(EnvironmentInfo environmentInfo) {
        this.environmentInfo = environmentInfo;
    }

    public EnvironmentInfo getEnvironmentInfo() {
        return environmentInfo;
    }

    /** The host app's name, group, version, channel (ttid), app key and track value. */
    public static class EnvironmentInfo {
        private final String appName;
        private final String appGroup;
        private final String appVersion;
        private final String ttid;
        private final String appKey;
        private final String trackValue;
        private final boolean initWV;

        /**
         * Stores each argument as given, with no null checks; six Strings come in a row, so mind
         * the order: the sixth is the track value, not a second ttid.
         */
        public EnvironmentInfo(String appName, String appGroup, String appVersion, String ttid, String appKey,
                               String trackValue, boolean initWV) {
            this.appName = appName;
            this.appGroup = appGroup;
            this.appVersion = appVersion;
            this.ttid = ttid;
            this.appKey = appKey;
            this.trackValue = trackValue;
            this.initWV = initWV;
        }

        public String getAppName() {
            return appName;
        }

        public String getAppGroup() {
            return appGroup;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getTtid() {
            return ttid;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getTrackValue() {
            return trackValue;
        }

        public boolean isInitWV() {
            return initWV;
        }
    }
}
