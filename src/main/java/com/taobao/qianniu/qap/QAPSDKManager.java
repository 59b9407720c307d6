package com.taobao.qianniu.qap;

import com.taobao.qianniu.qap.adapter.IQAPAppPushAdapter;
import com.taobao.qianniu.qap.adapter.IQAPAppUpdateAdapter;
import com.taobao.qianniu.qap.adapter.IQAPLogAdapter;
import com.taobao.qianniu.qap.adapter.IQAPSecurityGuardAdapter;
import com.taobao.qianniu.qap.adapter.IQAPUserTrackAdapter;

/**
 * Holds what the host hands the plug-in platform: its adapters.
 */
public class QAPSDKManager {

    private static final QAPSDKManager sInstance = new QAPSDKManager();

    private IQAPLogAdapter qapLogAdapter;
    private IQAPUserTrackAdapter userTrackAdapter;
    private IQAPAppUpdateAdapter appUpdateAdapter;
    private IQAPSecurityGuardAdapter securityGuardAdapter;
    private IQAPAppPushAdapter appPushAdapter;

    private QAPSDKManager() {
    }

    public static QAPSDKManager getInstance() {
        return sInstance;
    }

    public IQAPLogAdapter getQAPLogAdapter() {
        return qapLogAdapter;
    }

    public void setQAPLogAdapter(IQAPLogAdapter qapLogAdapter) {
        this.qapLogAdapter = qapLogAdapter;
    }

    public IQAPUserTrackAdapter getUserTrackAdapter() {
        return userTrackAdapter;
    }

    public void setUserTrackAdapter(IQAPUserTrackAdapter userTrackAdapter) {
        this.userTrackAdapter = userTrackAdapter;
    }

    public IQAPAppUpdateAdapter getAppUpdateAdapter() {
        return appUpdateAdapter;
    }

    public void setAppUpdateAdapter(IQAPAppUpdateAdapter appUpdateAdapter) {
        this.appUpdateAdapter = appUpdateAdapter;
    }

    public IQAPSecurityGuardAdapter getSecurityGuardAdapter() {
        return securityGuardAdapter;
    }

    public void setSecurityGuardAdapter(IQAPSecurityGuardAdapter securityGuardAdapter) {
        this.securityGuardAdapter = securityGuardAdapter;
    }

    public IQAPAppPushAdapter getAppPushAdapter() {
        return appPushAdapter;
    }

    public void setAppPushAdapter(IQAPAppPushAdapter appPushAdapter) {
        this.appPushAdapter = appPushAdapter;
    }
}
