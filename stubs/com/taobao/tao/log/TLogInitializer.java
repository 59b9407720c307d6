// Stand-in for the file log SDK's set-up: it keeps the settings that the app gives it (level,
// folder, process, app key and version, keys, uploader, message sender) and reports the log as
// started (state 2) once init() has run. Nothing is uploaded: there is no log server here.
package com.taobao.tao.log;

import android.app.Application;

public class TLogInitializer {
    private static final TLogInitializer instance = new TLogInitializer();

    public String accsServiceId;
    public String ossBucketName;
    public String rsaPublishKey;
    private volatile int initState = 0;
    private Object logUploader;
    private Object messageSender;

    public static TLogInitializer getInstance() {
        return instance;
    }

    public int getInitState() {
        return initState;
    }

    public void changeRsaPublishKey(String key) {
        this.rsaPublishKey = key;
    }

    public void setLogUploader(Object uploader) {
        this.logUploader = uploader;
    }

    public void setMessageSender(Object sender) {
        this.messageSender = sender;
    }

    public Builder builder(Application application, LogLevel level, String folder, String process,
                           String appKey, String appVersion) {
        return new Builder(application, level, folder, process, appKey, appVersion);
    }

    public class Builder {
        public Application application;
        public final LogLevel level;
        public final String folder;
        public final String process;
        public final String appKey;
        public final String appVersion;
        public String securityKey;
        public String userNick;
        public String utdid;

        Builder(Application application, LogLevel level, String folder, String process,
                String appKey, String appVersion) {
            this.application = application;
            this.level = level;
            this.folder = folder;
            this.process = process;
            this.appKey = appKey;
            this.appVersion = appVersion;
        }

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setSecurityKey(String securityKey) {
            this.securityKey = securityKey;
            return this;
        }

        public Builder setUserNick(String userNick) {
            this.userNick = userNick;
            return this;
        }

        public Builder setUtdid(String utdid) {
            this.utdid = utdid;
            return this;
        }

        public void init() {
            TLogController.getInstance().setLogLevel(level);
            initState = 2;
        }
    }
}
