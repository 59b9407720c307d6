package com.taobao.qianniu.qap;

import com.taobao.qianniu.qap.adapter.IQAPAppUpdateAdapter;
import com.taobao.qianniu.qap.adapter.IQAPLogAdapter;
import com.taobao.qianniu.qap.adapter.IQAPSecurityGuardAdapter;
import com.taobao.qianniu.qap.adapter.IQAPUserTrackAdapter;
import com.taobao.qianniu.qap.app.weex.QAPWeexUserTrackAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds what the host hands the plug-in platform: its adapters and the custom options (such as
 * the user agent) that its pages read.
 */
public class QAPSDKManager {

    private static final QAPSDKManager sInstance = new QAPSDKManager();

    private IQAPLogAdapter qapLogAdapter;
    /** The platform reports to it without a check, so it starts as the project's own adapter. */
    private IQAPUserTrackAdapter userTrackAdapter = new QAPWeexUserTrackAdapter();
    private IQAPAppUpdateAdapter appUpdateAdapter;
    private IQAPSecurityGuardAdapter securityGuardAdapter;
    private final Map<String, String> customOptions = new ConcurrentHashMap<>();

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

    public Map<String, String> getCustomOptions() {
        return customOptions;
    }

    public void addCustomOptions(String key, String value) {
        customOptions.put(key, value);
    }
}
