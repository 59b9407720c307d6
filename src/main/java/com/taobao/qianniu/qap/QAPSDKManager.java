package com.taobao.qianniu.qap;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import com.global.seller.center.foundation.plugin.init.QnQAPImageLoadAdapter;
import com.taobao.qianniu.qap.adapter.IQAPAppPushAdapter;
import com.taobao.qianniu.qap.adapter.IQAPAppUpdateAdapter;
import com.taobao.qianniu.qap.adapter.IQAPImgLoaderAdapter;
import com.taobao.qianniu.qap.adapter.IQAPLoginInfoAdapter;
import com.taobao.qianniu.qap.adapter.IQAPLogAdapter;
import com.taobao.qianniu.qap.adapter.IQAPSecurityGuardAdapter;
import com.taobao.qianniu.qap.adapter.IQAPUserTrackAdapter;
import com.taobao.qianniu.qap.adapter.IQAPWebResourceAdapter;
import com.taobao.qianniu.qap.adapter.IQAPWebViewAdapter;
import com.taobao.qianniu.qap.app.weex.QAPWeexUserTrackAdapter;
import com.taobao.qianniu.qap.container.h5.QAPResourceAdapter;
import com.taobao.qianniu.qap.container.h5.QAPWebViewAdapter;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;

import app.runtime.global.AppGlobals;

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
    /** The web pages read and hook through these without a check: the project's own adapters. */
    private IQAPWebResourceAdapter webResourceAdapter = new QAPResourceAdapter();
    private IQAPWebViewAdapter webViewAdapter = new QAPWebViewAdapter();
    private IQAPAppPushAdapter appPushAdapter;
    /** The title bars ask for it (an icon's image or font glyph): the host's own loader. */
    private IQAPImgLoaderAdapter imageLoaderAdapter = new QnQAPImageLoadAdapter();
    private IQAPLoginInfoAdapter loginInfoAdapter;
    private Class<? extends Activity> containerActivityClass;
    private Class<? extends Fragment> containerFragmentClass;
    private QAPConfig.EnvironmentInfo environmentInfo;
    private QAPAppPageRecord currentPage;
    /** The plug-in page that each Weex instance renders, by the instance's id. */
    private final Map<String, QAPAppPageRecord> pageRecords = new ConcurrentHashMap<>();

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

    /** The screen that plug-in pages open in; null for the platform's own QAPActivity. */
    public Class<? extends Activity> getContainerActivityClass() {
        return containerActivityClass;
    }

    /** The fragment that shows a plug-in page; null for the platform's own DefaultQAPFragment. */
    public Class<? extends Fragment> getContainerFragmentClass() {
        return containerFragmentClass;
    }

    public IQAPAppPushAdapter getAppPushAdapter() {
        return appPushAdapter;
    }

    public IQAPImgLoaderAdapter getImageLoaderAdapter() {
        return imageLoaderAdapter;
    }

    public IQAPLoginInfoAdapter getIQAPLoginInfoAdapter() {
        return loginInfoAdapter;
    }

    public IQAPWebResourceAdapter getWebResourceAdapter() {
        return webResourceAdapter;
    }

    public IQAPWebViewAdapter getWebViewAdapter() {
        return webViewAdapter;
    }

    /** The user agent that the plug-in's web pages add to their own (the option "userAgent"). */
    public String getUA() {
        String ua = customOptions.get("userAgent");
        return ua == null ? "" : ua;
    }

    /** The host app as the platform names it: its package's version, the app's ttid and key. */
    public QAPConfig.EnvironmentInfo getEnvironmentInfo() {
        if (environmentInfo == null) {
            Application app = QAP.getApplication();
            String version = "";
            String name = "";
            if (app != null) {
                name = app.getPackageName();
                try {
                    version = app.getPackageManager().getPackageInfo(name, 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    version = "";
                }
            }
            environmentInfo = new QAPConfig.EnvironmentInfo(name, name, version, AppGlobals.getTtid(),
                    AppGlobals.getAppKey(), AppGlobals.getTtid(), false);
        }
        return environmentInfo;
    }

    /** The plug-in page in front, as its container sets it when it shows or leaves. */
    public void setCurrentPage(QAPAppPageRecord currentPage) {
        this.currentPage = currentPage;
    }

    /** The plug-in page that a Weex instance renders, as its container registered it; null if none. */
    public QAPAppPageRecord getPageRecord(String instanceId) {
        return instanceId == null ? null : pageRecords.get(instanceId);
    }

    public void registerPageRecord(String instanceId, QAPAppPageRecord record) {
        if (instanceId != null && record != null) {
            pageRecords.put(instanceId, record);
        }
    }
}
