/*
 * Decides which container renders a page record and builds it. Records of type 2 get a Weex
 * container unless the downgrade checks say otherwise; every other type, and a null record, gets a
 * WebView container. The downgrade decision runs three checks in order: a local JSSDK version
 * rule, a space-wide config pushed for the host app, and the per-plugin config pushed for the
 * plugin. Each check fills one BridgeResult with an error code, and the outcome is reported as an
 * "openApp" alarm. createDowngrade is a separate entry that rewrites the record so a page that is
 * already open can be rebuilt as a WebView.
 */
package com.taobao.qianniu.qap.container;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.taobao.qianniu.qap.IQAPRenderListener;
import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.QAPSDKManager;
import com.taobao.qianniu.qap.adapter.IQAPAppPushAdapter;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.container.h5.WebViewContainerInstance;
import com.taobao.qianniu.qap.container.we.WeexContainerInstance;
import com.taobao.qianniu.qap.js.JSServiceManager;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;
import com.taobao.qianniu.qap.utils.QAPLogUtils;
import com.taobao.qianniu.qap.utils.VersionUtils;

import java.util.Set;

public class QAPContainerInstanceFactory {

    private static final String TAG = "QAPContainerInstanceFac";

    private QAPContainerInstanceFactory() {
    }

    /**
     * Appends key=value only when the url starts with "http", which covers https too; any other
     * url, including null, is returned unchanged.
     */
    public static String addParam(String url, String key, String value) {
        if(url != null && url.startsWith("http"))
            return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
        return url;
    }

    /**
     * A null pageRecord is filled from the fragment arguments under "qapAppPageRecord"; a non-null
     * one is used as given.
     */
    public static AbstractQAPContainerInstance create(@NonNull Fragment hostFragment, QAPAppPageRecord pageRecord, @Nullable IQAPRenderListener qapRenderListener) {
        if (pageRecord == null && hostFragment.getArguments() != null) {
            //Weex Integration Fragment 场景
            pageRecord = hostFragment.getArguments().getParcelable("qapAppPageRecord");
        }
        // Only type 2 pages are candidates for the Weex container.
        if (pageRecord != null && pageRecord.getQAPAppPage().getType() == 2) {
            QAPLogUtils.d(TAG, "createQAPContainer TYPE_QAP ");
            if (pageRecord.getQAPApp() != null) {
                // A non-null result means downgrade; it carries the BridgeResult payload used for
                // troubleshooting.
                Object downgradeInfo = getDowngradePage(pageRecord.getQAPApp());
                if (downgradeInfo != null) {
                    QAPSDKManager.getInstance().getUserTrackAdapter().onTroubleShooting(pageRecord.getQAPAppPageIntent().getUuid(),QAP.getApplication().getString(R.string.circles_video_downgrade_judgment), false, downgradeInfo);
                    //降级回Web方案(WebView)
                    pageRecord.getQAPAppPage().setValue(pageRecord.getQAPApp().getUrl());
                    // Writes the modified record back into the arguments, so a fragment recreated
                    // from those arguments loads the web URL.
                    if (hostFragment.getArguments() != null) {
                        hostFragment.getArguments().putParcelable("qapAppPageRecord", pageRecord);
                    }
                    QAPLogUtils.d(TAG, "createQAPContainer TYPE_QAP downgradeInfo to WebViewContainerInstance");
                    return new WebViewContainerInstance(hostFragment, pageRecord, qapRenderListener);
                }else {
                    QAPLogUtils.d(TAG, "createQAPContainer TYPE_QAP downgradeInfo to onTroubleShooting");
                    // A non-downgraded open is reported with success true and an empty info
                    // object.
                    QAPSDKManager.getInstance().getUserTrackAdapter().onTroubleShooting(pageRecord.getQAPAppPageIntent().getUuid(), QAP.getApplication().getString(R.string.circles_video_downgrade_judgment), true, new JSONObject());
                }
            }
            QAPLogUtils.d(TAG, "createQAPContainer TYPE_QAP WeexContainerInstance");
            return new WeexContainerInstance(hostFragment, pageRecord, qapRenderListener);
        }
        // Non-type-2 records and a still-null record go straight to the WebView container.
        return new WebViewContainerInstance(hostFragment, pageRecord, qapRenderListener);
    }

    /**
     * 中断降级创建WebView容器
     */
    public static AbstractQAPContainerInstance createDowngrade(@NonNull Fragment hostFragment, QAPAppPageRecord pageRecord, String downgradeType, @Nullable IQAPRenderListener qapRenderListener) {
        // Query parameters of the current page value are merged into the intent's page params,
        // overwriting keys of the same name; when params are null, the URL parameters are dropped
        // and an empty object is used instead.
        JSONObject params = pageRecord.getQAPAppPageIntent().getPageParams();
        Uri url = Uri.parse(pageRecord.getQAPAppPage().getValue());
        Set<String> keys = url.getQueryParameterNames();
        if (keys != null && params != null) {
            for (String key : keys) {
                params.put(key, url.getQueryParameter(key));
            }
        }
        // Weex template markers are stripped so the WebView page does not try to load a Weex
        // bundle.
        if (params != null) {
            params.remove("_wx_tpl");
            params.remove("wh_weex");
        } else {
            params = new JSONObject();
        }
        if (pageRecord.getQAPAppPage().getValue().startsWith("qap://")) {
            //qap:// 降级url
            QAPApp qapApp = pageRecord.getQAPApp();
            if(qapApp != null && !TextUtils.isEmpty(qapApp.getUrl())){
                String newUrl = addParam(qapApp.getUrl(),"downgrade",downgradeType);//添加中断降级方式

                pageRecord.getQAPAppPage().setValue(newUrl);
                QAPLogUtils.w(pageRecord,"打开QAP降级页面:"+newUrl);
            }else{
                pageRecord.getQAPAppPage().setValue("");
                QAPLogUtils.w(pageRecord,"打开QAP降级页面:");
            }
        } else {
            // Other values are reset to the naked value, which is the form without the added
            // query.
            String newUrl = pageRecord.getQAPAppPage().getNakedValue();
            pageRecord.getQAPAppPage().setValue(newUrl);
        }
        // Stores the merged params, or the new empty object, back on the intent before the WebView
        // container reads them.
        pageRecord.getQAPAppPageIntent().setPageParams(params);
        return new WebViewContainerInstance(hostFragment, pageRecord, qapRenderListener);
    }


    private static Object getDowngradePage(QAPApp qapApp) {
        // Fields collected here go into the "openApp" alarm, whatever the outcome.
        JSONObject arg = new JSONObject();
        if(QAPSDKManager.getInstance().getEnvironmentInfo() != null){
            //客户端版本，可能为空
            arg.put("clientVersion",QAPSDKManager.getInstance().getEnvironmentInfo().getAppVersion());
        }
        String systemVersion = Build.VERSION.getRELEASE();
        String jssdkVersion = JSServiceManager.getVersion();
        String configJssdk = JSServiceManager.getOverWriteVersion();
        arg.put("jssdkVersion",jssdkVersion);
        arg.put("systemVersion",systemVersion);
        arg.put("qapAppVersion", qapApp.getVersionName());
        arg.put("appKey",qapApp.getAppKey());

        // 解析失败时按降级处理
        boolean isDowngrade = true;
        // Downgrade starts as true, so an exception in any of the checks below leaves the page
        // downgraded with DOWNGRADE_PARSE_QAPJSON.
        BridgeResult bridgeResult = new BridgeResult();
        JSONObject data = new JSONObject();
        try {
            String pkgJssdk = qapApp.getJssdk();
            // Rule 1 applies only when the app has a QAPJson.
            boolean qapJsonEmpty = TextUtils.isEmpty(qapApp.getQAPJson());
            boolean downgradeByConfig = false;
            //逐版本降级最低版本限制：最低版本高于当前版本降级
            //版本范围限制：不同的版本不能低于QAPJson配置，不能高于本地JSSDK版本，主版本号低降级

            //1.jssdk小版本限制及主版本号相同限制
            if (!qapJsonEmpty && (VersionUtils.compareVersion(pkgJssdk, configJssdk) < 0 || VersionUtils.compareVersion(jssdkVersion, pkgJssdk) < 0) &&
                    (pkgJssdk == null || pkgJssdk.length() < 3 || jssdkVersion.length() < 3 || !TextUtils.equals(pkgJssdk.substring(0, 3), jssdkVersion.substring(0, 3)))) {
                // Reached when compareVersion puts the package JSSDK below the configured override
                // or the local JSSDK below the package one, and the first three characters also
                // differ or cannot be compared; for example "5.1.1" and "5.2.0" compare "5.1" with
                // "5.2" and differ.
                bridgeResult.setErrorCode("DOWNGRADE_JSSDK_OLD");
                bridgeResult.setErrorMsg(QAP.getApplication().getString(R.string.qapdowngrade_config_clients_jssdk_version_is_too_old));
                data.put("jssdk",jssdkVersion);
                bridgeResult.setData(data);
                downgradeByConfig = true;
            }
            //2.QAP配置中心降级
            if (!downgradeByConfig) {
                // Rule 2 runs only if rule 1 did not fire.
                downgradeByConfig = isDowngradeByQAP(qapApp, systemVersion, pkgJssdk);
                if (downgradeByConfig) {
                    bridgeResult.setErrorCode("DOWNGRADE_JDY_CONFIG");
                    bridgeResult.setErrorMsg(QAP.getApplication().getString(R.string.qapdowngrade_config_global_configuration_downgrade));
                    bridgeResult.setData(data);
                }
            }
            //3.处理运营的降级
            boolean downgradePage = getDowngradePage(qapApp, systemVersion, pkgJssdk, downgradeByConfig, bridgeResult);
            // Rule 3 always runs and gets the earlier verdict; its return value is final, though
            // it may overwrite the error code.
            QAPLogUtils.d(qapApp.getId(),"getDowngradePage: "+downgradePage);
            isDowngrade = downgradePage;
        } catch (Exception e) {
            // Overwrites any code set before the exception; isDowngrade stays true.
            bridgeResult.setErrorCode("DOWNGRADE_PARSE_QAPJSON");
            bridgeResult.setErrorMsg(QAP.getApplication().getString(R.string.qapdowngrade_config_qapjson_parsing_failed));
            bridgeResult.setData(e.getMessage());
        }

        //数据采集
        JSONObject result = new JSONObject();
        result.put("arg",arg);
        // A downgrade with no code recorded by any step is reported as DOWNGRADE_ISV_CONFIG.
        if(isDowngrade){
            if(TextUtils.isEmpty(bridgeResult.getErrorCode())){
                bridgeResult.setErrorCode("DOWNGRADE_ISV_CONFIG");
                bridgeResult.setErrorMsg(QAP.getApplication().getString(R.string.qapdowngrade_config_isv_plugin_downgrade_configuration_downgrade));
            }
            result.put("isSuccess",false);
            result.put("errorCode",bridgeResult.getErrorCode());
            result.put("errorMsg",bridgeResult.getErrorMsg());
            QAPLogUtils.w(qapApp.getId(),"打开插件失败，降级模式！downgradeCode："+bridgeResult.getErrorCode());
        }else {
            // On success the BridgeResult is filled but not returned, since the method returns
            // null.
            bridgeResult.setErrorCode("QAP_SUCCESS");
            bridgeResult.setErrorMsg(QAP.getApplication().getString(R.string.qapdowngrade_config_no_need_to_downgrade));
            result.put("isSuccess", true);
            QAPLogUtils.d(qapApp.getId(),"非降级模式！");
        }
        QAPSDKManager.getInstance().getUserTrackAdapter().trackAlarm("qn-qap","openApp", result);

        // Callers treat a non-null value as "downgrade" and null as "render with Weex".
        return isDowngrade ? bridgeResult.getResult() : null;
    }


    /**
     * QAP配置中心降级开关
     *      {
     *       clientVersion: [ "2.6.5", ""]
     *       downgrade: true/false
     *       jssdkVersion: [ "5.1.1", "5.2.0"],
     *       sysVersion:  [ "6.0", ""]
     *      }
     */
    private static boolean isDowngradeByQAP(QAPApp qapApp, String systemVersion, String jssdkVersion) {
        // Without environment info there is no host app key to look up, so this rule never fires.
        if (QAPSDKManager.getInstance().getEnvironmentInfo() == null) {
            return false;
        }
        // A lookup record is built with the plugin's space id and the host app's key, so it
        // fetches host-level rules rather than the plugin's own.
        QAPApp configApp = new QAPApp();
        configApp.setSpaceId(qapApp.getSpaceId());
        configApp.setAppKey(QAPSDKManager.getInstance().getEnvironmentInfo().getAppKey());

        boolean downgrade = false;
        IQAPAppPushAdapter ppAdapter = QAPSDKManager.getInstance().getAppPushAdapter();
        if(ppAdapter != null){
            JSONArray jsonArray = QAPSDKManager.getInstance().getAppPushAdapter().getDowngradeInfo(configApp);
            if (jsonArray != null) {
                int len = jsonArray.size();
                // The loop stops at the first entry with downgrade true whose three ranges all
                // match.
                for (int i = 0; i < len && !downgrade; i++) {
                    JSONObject downgradeJson = jsonArray.getJSONObject(i);
                    downgrade = downgradeJson.getBooleanValue("downgrade");
                    if (downgrade) {
                        // All three ranges must match; a missing or short range array counts as a
                        // match.
                        if (versionMatch(downgradeJson.getJSONArray("sysVersion"), systemVersion) &&
                                versionMatch(downgradeJson.getJSONArray("jssdkVersion"), jssdkVersion) &&
                                versionMatch(downgradeJson.getJSONArray("clientVersion"), QAPSDKManager.getInstance().getEnvironmentInfo().getAppVersion())) {
                            //降级版本，版本范围
                            return downgrade;
                        } else {
                            // A flagged entry whose ranges miss is ignored, and scanning continues
                            // with the next one.
                            downgrade = false;
                        }
                    }
                }
            }
        }
        // Reached with true only if no entries were checked; otherwise any true value has already
        // returned above.
        return downgrade;
    }

    /**
     * Returns true when version lies inside the [start, end] pair in jsonArray, where an empty
     * start or end leaves that side open.
     */
    private static boolean versionMatch(JSONArray jsonArray, String version) {
        QAPLogUtils.d(TAG, "versionMatch() called with: jsonArray = [" + jsonArray + "], version = [" + version + "]");
        // A null array, or one with fewer than two elements, puts no limit on the version.
        if (jsonArray == null || jsonArray.size() < 2) {
            return true;
        }
        // An empty version always matches; a null version goes on to the comparisons.
        if (version != null) {
            if (TextUtils.isEmpty(version))
                return true;
        }

        // Example ["", "6.0"] matches when compareVersion("6.0", version) >= 0; ["2.6.5", ""]
        // matches when compareVersion(version, "2.6.5") >= 0.
        try {
            String startVersion = jsonArray.getString(0);
            String endVersion = jsonArray.getString(1);
            if (TextUtils.isEmpty(startVersion)) {
                if (VersionUtils.compareVersion(endVersion, version) >= 0) {
                    QAPLogUtils.d(TAG, "versionMatch: endVersion is large than version");
                    return true;
                }
            } else if (TextUtils.isEmpty(endVersion)) {
                if (VersionUtils.compareVersion(version, startVersion) >= 0) {
                    QAPLogUtils.d(TAG, "versionMatch: startVersion is less than version");
                    return true;
                }
            } else {
                // Both bounds present: the version must be at or above start and at or below end,
                // inclusive.
                if (VersionUtils.compareVersion(version, startVersion) >= 0 && VersionUtils.compareVersion(endVersion, version) >= 0) {
                    QAPLogUtils.d(TAG, "versionMatch: version is between startVersion and endVersion.");
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            QAPLogUtils.e(TAG, "versionMatch: ", e);
        }
        // A comparison that throws counts as a match, which favours downgrading.
        return true;
    }

    /**
     * 运营降级配置
     *  ["3.0.2","3.0.3","3.0.4","3.0.5"]
     *  运营降级版本号
     *  ["3.0.1","3.0.2"]
     *  ["3.0.4","3.0.5"]
     *  ["3.0","3.1.0"]   //分版本
     */
    private static boolean getDowngradePage(QAPApp qapApp, String systemVersion, String jssdkVersion, boolean isDowngrade, BridgeResult bridgeResult) {
        // Applies the plugin's own pushed config on top of the verdict passed in as isDowngrade,
        // and returns the final verdict.
        QAPLogUtils.d(qapApp.getId(),"getDowngradePage() called with: qapApp = [" + qapApp + "], systemVersion = [" + systemVersion + "], jssdkVersion = [" + jssdkVersion + "], isDowngradeByQAP = [" + isDowngrade + "], bridgeResult = [" + bridgeResult + "]");
        // With no app key or push adapter the incoming verdict is returned untouched.
        if(TextUtils.isEmpty(qapApp.getAppKey()) || QAPSDKManager.getInstance().getAppPushAdapter() == null )
            return isDowngrade;

        JSONArray array = QAPSDKManager.getInstance().getAppPushAdapter().getDowngradeInfo(qapApp);
        if(array == null)
            return isDowngrade;
        //输入版本降级配置比较
        if (!isDowngrade) {
            // Exact-version pass: an entry with downgrade true and a qapAppVersion equal to the
            // plugin's version name forces a downgrade.
            int len = array.size();
            for (int i = 0; i < len; i++) {
                JSONObject downgradeJson = array.getJSONObject(i);
                if (downgradeJson.getBooleanValue("downgrade") && downgradeJson.containsKey("qapAppVersion")) {
                    if (TextUtils.equals(qapApp.getVersionName(), downgradeJson.getString("qapAppVersion"))) {
                        isDowngrade = true;
                        bridgeResult.setErrorCode("DOWNGRADE_EXCEPTION");
                        bridgeResult.setErrorMsg(downgradeJson.getString("qapAppVersion"));
                        break;
                    }
                }
            }
        }
        //版本匹配条件
        int len = array.size();
        // Range pass: the first entry whose three ranges all match decides, if either the verdict
        // so far or that entry's flag is true.
        for (int i = 0; i < len; i++) {
            JSONObject downgradeJson = array.getJSONObject(i);
            boolean downgrade = downgradeJson.getBooleanValue("downgrade");
            boolean system = versionMatch(downgradeJson.getJSONArray("sysVersion"), systemVersion);
            boolean jssdk = versionMatch(downgradeJson.getJSONArray("jssdkVersion"),jssdkVersion );
            boolean client = versionMatch(downgradeJson.getJSONArray("clientVersion"), QAPSDKManager.getInstance().getEnvironmentInfo().getAppVersion());
            StringBuilder resultReason = new StringBuilder();
            resultReason.append("system").append(system).append("jssdk").append(jssdk).append("client").append(client);
            if (system && jssdk && client) {
                //版本降级，版本范围
                if (isDowngrade || downgrade) {
                    // This overwrites any earlier error code, including one set by rules 1 and 2
                    // or the exact-version pass, with the matching entry's index and match flags.
                    isDowngrade = true;
                    bridgeResult.setErrorCode("DOWNBGRADE_CONFIG");
                    bridgeResult.setErrorMsg("index = " + i + " " + resultReason.toString() + "sysVersion:" + systemVersion + " jssdkVersion:" + jssdkVersion + " clientVersion: " + QAPSDKManager.getInstance().getEnvironmentInfo().getAppVersion());
                    bridgeResult.setData(resultReason.toString());
                    QAPLogUtils.d(qapApp.getId(),bridgeResult.getErrorMsg());
                    break;
                }
            }
        }
        // If no entry matched, the verdict is whatever it was after the exact-version pass.
        return isDowngrade;
    }

}
