/*
 * Prepares the WindVane web container at application start, driven by the environment in
 * QAPConfig. Nothing runs unless an environment with a non-null env is present. Inside that gate
 * it makes sure the calling thread has a Looper, optionally initialises the WindVane SDK with app
 * parameters, then runs a fixed chain of WindVane service setup calls. The outcome is published
 * through WebViewChecker: true only when every step completes, false when any step throws.
 */
package com.taobao.qianniu.qap.app;

import android.app.Application;
import android.os.Looper;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.debug.WVDebug;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.taobao.windvane.jsbridge.api.WVCamera;
import android.taobao.windvane.monitor.WVMonitor;
import android.taobao.windvane.packageapp.WVPackageAppConfig;
import android.taobao.windvane.packageapp.WVPackageAppManager;
import android.taobao.windvane.packageapp.WVPackageAppService;
import android.taobao.windvane.urlintercept.WVURLInterceptService;
import android.taobao.windvane.urlintercept.WVURLIntercepterDefault;

import androidx.annotation.NonNull;

import com.taobao.qianniu.qap.QAPConfig;
import com.taobao.qianniu.qap.app.h5.WebViewChecker;
import com.taobao.qianniu.qap.utils.QAPLogUtils;

import d.b.a.e.b;
import d.b.a.h.e.c;

/**
 * Sets up ZenlaRex for H5 containers and records in WebViewChecker whether setup finished.
 */
public class WebContainerInitiator implements QAPApplicationInitiator {

    /**
     * Set once in the constructor and read only in init.
     */
    private QAPConfig qapConfig;

    public WebContainerInitiator(@NonNull QAPConfig qapConfig) {
        this.qapConfig = qapConfig;
    }

    @Override
    public void init(Application app) {

        QAPConfig.EnvironmentInfo environmentInfo = qapConfig.getEnvironmentInfo();
        if (null != environmentInfo && environmentInfo.getEnv() != null) {

            WindVaneSDK.openLog(true);

            try {
                // Looper.prepare throws if the thread already has a Looper, so it is called only
                // when myLooper() is null; any failure is logged and setup continues.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
            } catch (Exception e) {
                QAPLogUtils.e("WebContainerInitiator", e.getMessage());
            }
            try {
                // SDK init with app parameters happens only when the environment asks for it; the
                // service setup after this block runs either way.
                if (qapConfig.getEnvironmentInfo().isInitWV()) {
                    WindVaneSDK.setEnvMode(environmentInfo.getEnv().getEnvEnum());
                    WVAppParams wvAppParams = new WVAppParams();
                    wvAppParams.imei = environmentInfo.getImei();
                    wvAppParams.imsi = environmentInfo.getImsi();
                    wvAppParams.appKey = environmentInfo.getAppKey();
                    wvAppParams.ttid = environmentInfo.getTtid();
                    wvAppParams.appTag = environmentInfo.getAppName();
                    wvAppParams.appVersion = environmentInfo.getAppVersion();
                    wvAppParams.a_7 = qapConfig.getUcsdkappkeySec();
                    wvAppParams.d_4 = environmentInfo.getDebug();
                    // Carries the environment's app id and app secret into the parameters.
                    b accsPlugin = new b();
                    accsPlugin.a =  environmentInfo.getAppid();
                    accsPlugin.b =  environmentInfo.getAppSecret();
                    wvAppParams.a_5 = accsPlugin;
                    WindVaneSDK.init(app, wvAppParams);
                }
                // These calls run in this fixed order, and an exception from any of them skips all
                // the calls after it.
                WVAPI.setup();
                WVPackageAppService.registerWvPackageAppConfig(new WVPackageAppConfig());
                WVPackageAppManager.getInstance().init(app, true);
                d.b.a.h.e.b.a();
                d.b.a.h.b.b.a().initConfig();
                WVURLInterceptService.e(new WVURLIntercepterDefault());
                WVJsBridge.getInstance().init();
                WVDebug.init();
                WVMonitor.init();
                WVCamera.registerUploadService(c.class);
                // Reached only after every previous call returned without throwing.
                WebViewChecker.getInstance().setWebViewInstall(true);
            } catch (Exception e) {
                // Any exception in the chain records the web view as not installed instead of
                // propagating.
                WebViewChecker.getInstance().setWebViewInstall(false);
                e.printStackTrace();
            }
        }

    }
}
