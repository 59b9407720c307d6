/*
 * Holds process-wide settings for the share module in one lazily created instance: the
 * Application, region, SPM prefix, ttid, monitor and image download folder. Each is a public field
 * with a getter and setter. getInstance creates the instance on first use, checking again inside a
 * lock on the class. init and setShareOrangeNameSpace do not touch the instance's fields; they
 * forward to LazMtop and to the static ShareOrangeConfig.NAMESPACE_SWITCH.
 */
package com.zalnotra.android.share.api;

import android.app.Application;
import android.os.Environment;

import com.zalnotra.android.share.analytics.IShareMonitor;
import com.zalnotra.android.share.config.ShareOrangeConfig;
import com.zalnotra.android.share.network.LazMtop;

import mtopsdk.mtop.domain.EnvModeEnum;

public class ShareInitializer {

    public static ShareInitializer instance;
    public Application application;
    public String regionId;
    public String SPMA = "a211g0";
    public String ttid;
    public IShareMonitor shareMonitor;
    /**
     * default download path
     */
    public String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();

    public static ShareInitializer getInstance() {
        if (instance == null) {
            synchronized (ShareInitializer.class) {
                if (instance == null) {
                    instance = new ShareInitializer();
                }
            }
        }
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getSPMA() {
        return SPMA;
    }

    public void setSPMA(String SPMA) {
        this.SPMA = SPMA;
    }

    public String getDownloadPath() {
        return dirPath;
    }

    public void setDownloadPath(String dirPath) {
        this.dirPath = dirPath;
    }

    /**
     * Passes the chosen Mtop environment straight to LazMtop.initMtop, and no field here records
     * it.
     */
    public void init(EnvModeEnum envModeEnum) {
        LazMtop.initMtop(envModeEnum);
    }

    public void setShareOrangeNameSpace(String string) {
        // Writes a static field, so the namespace applies to the whole process and not only to
        // this instance.
        ShareOrangeConfig.NAMESPACE_SWITCH = string;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    public String getTtid() {
        return ttid;
    }

    public void setShareMonitor(IShareMonitor shareMonitor) {
      this.shareMonitor = shareMonitor;
    }

    public IShareMonitor getShareMonitor() {
      return this.shareMonitor;
    }
}
