/*
 * Prepares the app package for one launch and records the result on the shared LauncherContext.
 * execute gets the IWMLAppService, creates a web runtime when the launch is not Weex-optimized,
 * and then picks a strategy by run mode. The online, preview, plus and debug strategies differ in
 * where the app info comes from: a remote request, or the app.info.json inside the downloaded
 * package. Each successful strategy stores a file loader, app info and storage type on the
 * context, and most also store a cache key. On failure a strategy raises one LauncherError through
 * onJobError, logs to the analyzer and returns false; the online, plus and part of the preview
 * path also commit alarms and stats. Title and logo changes are pushed to listeners on the main
 * thread as soon as any app info is known.
 */
package com.taobao.windmill.bundle.container.launcher.jobs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.analyzer.LogStatus;
import com.taobao.windmill.analyzer.WMLAnalyzer;
import com.taobao.windmill.bridge.WMLPerfLog;
import com.taobao.windmill.bundle.WML;
import com.taobao.windmill.bundle.container.common.WMLError;
import com.taobao.windmill.bundle.container.core.AppCodeModel;
import com.taobao.windmill.bundle.container.core.AppInfoModel;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.core.RunMode;
import com.taobao.windmill.bundle.container.frame.FrameType;
import com.taobao.windmill.bundle.container.launcher.AbsLauncherJob;
import com.taobao.windmill.bundle.container.launcher.AppLauncherV2;
import com.taobao.windmill.bundle.container.launcher.LauncherContext;
import com.taobao.windmill.bundle.container.launcher.LauncherError;
import com.taobao.windmill.bundle.container.launcher.LauncherJobListener;
import com.taobao.windmill.bundle.container.launcher.LauncherMode;
import com.taobao.windmill.bundle.container.storage.AppStorageFactory;
import com.taobao.windmill.bundle.container.storage.IWMLFileLoader;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.bundle.container.utils.LogUtils;
import com.taobao.windmill.bundle.container.utils.SwitchUtils;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;
import com.taobao.windmill.helper.WMLTimingLogger;
import com.taobao.windmill.rt.runtime.WMLAppType;
import com.taobao.windmill.rt.runtime.WMLPageObject;
import com.taobao.windmill.rt.runtime.WMLRuntime;
import com.taobao.windmill.rt.util.PerformanceAnalysis;
import com.taobao.windmill.service.IWMLAppService;
import com.taobao.windmill.service.IWMLAuthService;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Launcher job whose boolean result from execute tells the launcher whether a usable package was
 * prepared; it keeps no fields of its own and works only through the LauncherContext passed in.
 */
public class PackageJob extends AbsLauncherJob {

    public PackageJob(String name, AppLauncherV2 launcher) {
        super(name, launcher);
    }

    /**
     * Type "1" uses zCacheKey and type "2" uses templateZcacheKey; any other type, including null,
     * falls back to zCacheKey. For example, type "2" with templateZcacheKey "t_k" yields "t_k"
     * even when zCacheKey is set.
     */
    private String getZCacheKey(AppInfoModel.InfoModel infoModel) {
        String zCacheKey = infoModel.zCacheKey;
        if ("1".equals(infoModel.type)) {
            zCacheKey = infoModel.zCacheKey;
        } else if ("2".equals(infoModel.type)) {
            zCacheKey = infoModel.templateZcacheKey;
        }
        return zCacheKey;
    }

    /**
     * 检查LoadingIcon/title更新
     * @param launcherContext
     * @param infoModel
     */
    private void checkLoadingUpdate(LauncherContext launcherContext, AppInfoModel.InfoModel infoModel) {
        // Listeners are read now, but they are notified later on the main thread, so they see
        // whatever the context holds when the posted runnable runs.
        final List<LauncherJobListener> list = this.getListener();
        // Nothing is stored or posted when there are no listeners, when the info is null, or when
        // both the name and the logo are empty; one non-empty field is enough to update both
        // context fields.
        if(list == null || infoModel == null || (TextUtils.isEmpty(infoModel.appName) && TextUtils.isEmpty(infoModel.appLogo))){
           return;
        }
        launcherContext.appLogo = infoModel.appLogo;
        launcherContext.appName = infoModel.appName;
        // execute runs on the launcher thread, so the update is posted to the main looper to let
        // listeners touch UI; the empty first argument is passed to every listener unchanged.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (LauncherJobListener launcherJobListener : list) {
                    launcherJobListener.update("", launcherContext);
                }
            }
        });
    }

    /**
     * The index is derived from the app id and version, so the same pair always maps to the same
     * index. For example, appId "a1" and version "2.0" hash the string "a1_2.0".
     */
    private String getLocalFileIndex(String appId, String appVersion) {
        return CommonUtils.MD5(appId + "_" + appVersion);
    }

    /**
     * Error codes get an "AI_" prefix, so a response code "TIMEOUT" becomes "AI_TIMEOUT"; a null
     * code becomes "AI_null" through string concatenation.
     */
    private void onGetAppInfoError(IWMLAppService.CommonResponse<AppInfoModel> response) {
        LauncherError launcherError = new LauncherError();
        launcherError.errorCode = "AI_" + response.errorCode;
        launcherError.errorMsg = response.errorMsg;
        // Server-supplied display fields (logo, sub info, info and the whole payload) are used
        // only when errorInfo is non-empty; otherwise the response message doubles as the sub info
        // shown to the user.
        if (response.data != null && !TextUtils.isEmpty(response.data.errorInfo)) {
            launcherError.errorLogo = response.data.errorLogo;
            launcherError.errorSubInfo = response.data.errorSubInfo;
            launcherError.errorInfo = response.data.errorInfo;
            launcherError.data = response.data;
        } else {
            launcherError.errorSubInfo = response.errorMsg;
        }
        onJobError(launcherError);
    }


    /**
     * 安装包
     * @param context
     * @param wmlContext
     * @param launcherContext
     * @param appAdapter
     * @param appCode
     * @return
     */
    private boolean packageOnline(Context context, IWMLContext wmlContext, LauncherContext launcherContext, IWMLAppService appAdapter, AppCodeModel appCode) {
        // Default strategy: request app info for the app code, then download the package using the
        // cache key chosen from that info, the zip URL and the local file index.
        WMLPerfLog performanceLogger = launcherContext.performanceLogger;
        //STEP 1. 根据appCode请求AppInfo
        IWMLAppService.CommonResponse<AppInfoModel> response = new IWMLAppService.CommonResponse<>();
        // The failing placeholder is replaced at once by the service result; a null return is
        // therefore handled separately below rather than through this object.
        response.success = false;
        response = appAdapter.getAppCodeInfo(appCode.appCode);
        // A non-null failing response goes through onGetAppInfoError with its server fields, while
        // a null one is reported as AI_RESULT_NULL. Both cases commit a launch-fail alarm and a
        // launch-performance stat, with a "FAIL_MTOP_" code and an empty storage type.
        if (response == null || !response.success || response.data == null || response.data.appInfo == null) {
            if (response != null) {
                onGetAppInfoError(response);
                WMLAnalyzer.Log.eAndMonitor(getLogId(), "launch", "APPINFO_REQUEST", LogStatus.ERROR, response.errorCode, response.errorMsg, null);
                WMLUTUtils.Alarm.commitLaucherFail(appCode.getAppId(), "", appCode.getVersion(), "FAIL_MTOP_" + response.errorCode, response.errorMsg);
                WMLUTUtils.Stat.commitLaunchPerformance(context, wmlContext, performanceLogger, "", "FAIL_MTOP_" + response.errorCode, response.errorMsg);
                return false;
            } else {
                LauncherError launcherError = new LauncherError();
                launcherError.errorCode = "AI_RESULT_NULL";
                launcherError.errorMsg = "";
                onJobError(launcherError);
                WMLAnalyzer.Log.eAndMonitor(getLogId(), "launch", "APPINFO_REQUEST", LogStatus.ERROR, launcherError.errorCode, launcherError.errorMsg, null);
                WMLUTUtils.Alarm.commitLaucherFail(appCode.getAppId(), "", appCode.getVersion(), "FAIL_MTOP_RESULT_NULL", "");
                WMLUTUtils.Stat.commitLaunchPerformance(context, wmlContext, performanceLogger, "", "FAIL_MTOP_RESULT_NULL", "");
                return false;
            }
        }
        // Marks the end of the app info request in the timing log; only this strategy records that
        // split.
        if(launcherContext.timingLogger != null){
            launcherContext.timingLogger.addSplit("appInfoMtopComplete");
        }
        WMLAnalyzer.Log.d(getLogId(), "launch", "APPINFO_REQUEST", LogStatus.SUCCESS, null);
        // STEP 2. 解析AppInfoModel
        AppInfoModel appInfoModel = response.data;
        // Version, app key and license flag are attached to the analyzer session, so later log
        // lines for this launch carry them.
        Map params = new HashMap<>();
        params.put("wmlVersion", appInfoModel.appInfo.version);
        params.put("appKey", appInfoModel.appInfo.appKey);
        params.put("licenseEnable", "" + appInfoModel.appInfo.licenseEnable);
        WMLAnalyzer.addOptions(getLogId(), params);
        // App info is stored before the download, so it stays on the context even when the
        // download below fails.
        launcherContext.appInfo = appInfoModel;

        // STEP3. check loading update
        checkLoadingUpdate(launcherContext, appInfoModel.appInfo);

        // STEP 4. 打包
        launcherContext.cacheKey = getZCacheKey(appInfoModel.appInfo);
        // The download response is used without a null check; its storage type is read before the
        // success test so both outcomes can report it.
        IWMLAppService.CommonResponse<File> downloadResponse = appAdapter.downLoadApp(context, appInfoModel.appInfo.appId, launcherContext.cacheKey, appInfoModel.appInfo.zipUrl, getLocalFileIndex(appInfoModel.appInfo.appId, appInfoModel.appInfo.version));
        String storageType = downloadResponse.storageType;
        if (downloadResponse.success) {
            // The loader wraps the downloaded file; later stages read package content through
            // launcherContext.fileLoader.
            IWMLFileLoader fileLoader = AppStorageFactory.make(context, downloadResponse.data);
            WMLUTUtils.Alarm.commitZcacheSuccess(appCode.getAppId(), appInfoModel.appInfo.templateAppId, appCode.getVersion());
            WMLAnalyzer.Log.d(getLogId(), "launch", "ZCACHE_PACKAGE", LogStatus.SUCCESS, "storageType:" + storageType);
            launcherContext.fileLoader = fileLoader;
            launcherContext.storageType = storageType;
            return true;
        } else {
            // Download error codes are passed through without the "AI_" prefix, while alarms and
            // stats use the "FAIL_DOWNLOAD_" prefix. A cache-failure alarm is committed as well.
            LauncherError launcherError = new LauncherError();
            launcherError.errorCode = downloadResponse.errorCode;
            launcherError.errorMsg = downloadResponse.errorMsg;
            onJobError(launcherError);
            WMLAnalyzer.Log.eAndMonitor(getLogId(), "launch", "ZCACHE_PACKAGE", LogStatus.ERROR, launcherError.errorCode, launcherError.errorMsg, "storageType:" + storageType);
            WMLUTUtils.Alarm.commitLaucherFail(appCode.getAppId(), appInfoModel.appInfo.templateAppId, appInfoModel.appInfo.version, "FAIL_DOWNLOAD_" + downloadResponse.errorCode, downloadResponse.errorMsg);
            WMLUTUtils.Stat.commitLaunchPerformance(context, wmlContext, performanceLogger, storageType, "FAIL_DOWNLOAD_" + downloadResponse.errorCode, downloadResponse.errorMsg);
            WMLUTUtils.Alarm.commitZcacheFail(appCode.getAppId(), appInfoModel.appInfo.templateAppId, appInfoModel.appInfo.version, downloadResponse.errorCode, downloadResponse.errorMsg);
            return false;
        }
    }

    /**
     * preview包下载
     * @param context
     * @param wmlContext
     * @param launcherContext
     * @param appAdapter
     * @param appCode
     * @return
     */
    private boolean packagePreview(Context context, IWMLContext wmlContext, LauncherContext launcherContext, IWMLAppService appAdapter, AppCodeModel appCode) {
        //STEP 1. 根据appCode请求AppInfo，获取appId
        IWMLAppService.CommonResponse<AppInfoModel> response = appAdapter.getPreViewAppCodeInfo(appCode.appCode);
        // A null preview response is turned into a failing one, so onGetAppInfoError still runs
        // and yields the code "AI_null".
        if (response == null) {
            response = new IWMLAppService.CommonResponse<>();
            response.success = false;
        }
        // Preview failures are only logged to the analyzer; no launch-fail alarm or performance
        // stat is committed on this path.
        if (!response.success || response.data == null || response.data.appInfo == null) {
            onGetAppInfoError(response);
            WMLAnalyzer.Log.eAndMonitor(getLogId(), "launch", "APPINFO_REQUEST", LogStatus.ERROR, response.errorCode, response.errorMsg, null);
            return false;
        }


        WMLAnalyzer.Log.d(getLogId(), "launch", "APPINFO_REQUEST", LogStatus.SUCCESS, null);
        // STEP 2. 解析AppInfoModel
        AppInfoModel appInfoModel = response.data;
        Map params = new HashMap<>();
        params.put("wmlVersion", appInfoModel.appInfo.version);
        params.put("appKey", appInfoModel.appInfo.appKey);
        params.put("licenseEnable", "" + appInfoModel.appInfo.licenseEnable);
        WMLAnalyzer.addOptions(getLogId(), params);
        launcherContext.appInfo = appInfoModel;

        // STEP3. check loading update
        checkLoadingUpdate(launcherContext, appInfoModel.appInfo);
        // STEP 4. 打包
        launcherContext.cacheKey = getZCacheKey(appInfoModel.appInfo);
        IWMLAppService.CommonResponse<File> downloadResponse;
        // The cache key is passed only when it is non-empty, so an empty key becomes null; no
        // local file index is passed in either branch.
        if (!TextUtils.isEmpty(launcherContext.cacheKey)) {
            //使用缓存
            downloadResponse = appAdapter.downLoadApp(context, appInfoModel.appInfo.appId, launcherContext.cacheKey, appInfoModel.appInfo.zipUrl, null);
        } else {
            downloadResponse = appAdapter.downLoadApp(context, appInfoModel.appInfo.appId, null, appInfoModel.appInfo.zipUrl, null);
        }
        String storageType = downloadResponse.storageType;
        if (downloadResponse.success) {
            IWMLFileLoader fileLoader = AppStorageFactory.make(context, downloadResponse.data);
            // A successful preview download is logged as CDN_PACKAGE, and no cache-success alarm
            // is sent.
            WMLAnalyzer.Log.d(getLogId(), "launch", "CDN_PACKAGE", LogStatus.SUCCESS, "storageType:" + storageType);
            launcherContext.fileLoader = fileLoader;
            launcherContext.storageType = storageType;
            return true;

        } else {
            LauncherError launcherError = new LauncherError();
            launcherError.errorCode = downloadResponse.errorCode;
            launcherError.errorMsg = downloadResponse.errorMsg;
            onJobError(launcherError);
            WMLAnalyzer.Log.eAndMonitor(getLogId(), "launch", "CDN_PACKAGE", LogStatus.ERROR, downloadResponse.errorCode, downloadResponse.errorMsg, "storageType:" + storageType);
            return false;
        }
    }


    /**
     * Cache-first strategy: the package is loaded by the app code's cache key, and app.info.json
     * is read from it. A remote request plus a CDN download is used when the cache load fails, or
     * when the bundled info asks for isolation.
     */
    private boolean packagePlus(Context context, final IWMLContext wmlContext, LauncherContext launcherContext, final IWMLAppService appAdapter, final AppCodeModel appCode) {
        WMLPerfLog performanceLogger = launcherContext.performanceLogger;
        //STEP1. 先请求zcache
        // 开始ZCache下载
        launcherContext.cacheKey = appCode.getZCacheKey();
        LogUtils.pe("PackageJob DownloadApp begin");
        // The cache download gets no zip URL and no local index, so only the cached package can
        // satisfy it.
        IWMLAppService.CommonResponse<File> result = appAdapter.downLoadApp(context, appCode.getAppId(), appCode.getZCacheKey(), null, null);
        LogUtils.pe("PackageJob DownloadApp end");
        String storageType = result.storageType;
        // On cache failure the cache-fail alarm is committed, and recovery continues through a
        // remote info request followed by a CDN download.
        if (!result.success) {
            WMLAnalyzer.Log.eAndMonitor(getLogId(), "launch", "ZCACHE_PACKAGE", LogStatus.ERROR, result.errorCode, result.errorMsg, "zcahce加载失败，通过mtop接口补偿");
            WMLUTUtils.Alarm.commitZcacheFail(appCode.getAppId(), "",appCode.getVersion(), result.errorCode, result.errorMsg);
            //STEP2. zcache失败则请求mtop，然后补偿加载cdn资源
            IWMLAppService.CommonResponse<AppInfoModel> response = new IWMLAppService.CommonResponse<>();
            response.success = false;
            // The placeholder is replaced by the service result; the null check just below
            // restores a failing response so the shared error path can run.
            response = appAdapter.getAppCodeInfo(appCode.appCode);
            if (response == null) {
                response = new IWMLAppService.CommonResponse<>();
                response.success = false;
            }
            if (!response.success || response.data == null || response.data.appInfo == null) {
                WMLAnalyzer.Log.eAndMonitor(getLogId(), "launch", "APPINFO_REQUEST", LogStatus.ERROR, response.errorCode, response.errorMsg, null);
                onGetAppInfoError(response);
                WMLUTUtils.Alarm.commitLaucherFail(appCode.getAppId(), "", appCode.getVersion(), "FAIL_MTOP_" + response.errorCode, response.errorMsg);
                WMLUTUtils.Stat.commitLaunchPerformance(context, wmlContext, performanceLogger, storageType, "FAIL_MTOP_" + response.errorCode, response.errorMsg);
                return false;
            }
            WMLAnalyzer.Log.d(getLogId(), "launch", "APPINFO_REQUEST", LogStatus.SUCCESS, "mtop补偿成功");
            AppInfoModel appInfoModel = response.data;
            // Loading title and logo are updated from the remote info before the CDN download
            // starts, so the UI can change while the download runs.
            checkLoadingUpdate(launcherContext, appInfoModel.appInfo);

            // STEP3. 请求CDN资源
            IWMLAppService.CommonResponse<File> cdnResult = appAdapter.downLoadApp(context, appCode.getAppId(), null, appInfoModel.appInfo.zipUrl, getLocalFileIndex(appInfoModel.appInfo.appId, appInfoModel.appInfo.version));
            storageType = cdnResult.storageType;
            if (cdnResult.success) {
                IWMLFileLoader fileLoader = AppStorageFactory.make(context, cdnResult.data);
                WMLAnalyzer.Log.d(getLogId(), "launch", "CDN_PACKAGE", LogStatus.SUCCESS, "cdn补偿成功");
                launcherContext.fileLoader = fileLoader;
                // Unlike packageOnline, app info is stored on the context only after the CDN
                // download succeeds.
                launcherContext.appInfo = appInfoModel;
                launcherContext.storageType = storageType;
                return true;
            } else {
                LauncherError launcherError = new LauncherError();
                launcherError.errorCode = cdnResult.errorCode;
                launcherError.errorMsg = cdnResult.errorMsg;
                onJobError(launcherError);
                WMLAnalyzer.Log.eAndMonitor(getLogId(), "launch", "CDN_PACKAGE", LogStatus.ERROR, cdnResult.errorCode, cdnResult.errorMsg, appInfoModel.appInfo.zipUrl + " cdn补偿包失败");
                WMLUTUtils.Alarm.commitLaucherFail(appInfoModel.appInfo.appId, appInfoModel.appInfo.templateAppId, appInfoModel.appInfo.version, "FAIL_DOWNLOAD_" + cdnResult.errorCode, cdnResult.errorMsg);
                WMLUTUtils.Stat.commitLaunchPerformance(context, wmlContext, performanceLogger, storageType, "FAIL_DOWNLOAD_" + cdnResult.errorCode, cdnResult.errorMsg);
                return false;
            }
        } else {
            // STEP4. 读取app.info.json
            WMLAnalyzer.Log.d(getLogId(), "launch", "ZCACHE_PACKAGE", LogStatus.SUCCESS, null);
            // The cache hit is recorded before the package content is checked, so an alarm for a
            // package that later fails parsing can still follow.
            WMLUTUtils.Alarm.commitZcacheSuccess(appCode.getAppId(), "",appCode.getVersion());
            LogUtils.pe("PackageJob loadAppInfo begin");
            IWMLFileLoader fileLoader = AppStorageFactory.make(context, result.data);
            // app.info.json is read from the cached package; an empty result means the package
            // cannot describe itself.
            String appInfoJsonString = fileLoader.loadAppInfo();
            LogUtils.pe("PackageJob loadAppInfo End");
            // The job error carries ZCACHE_LOAD_APP_ERROR while the analyzer log uses
            // APP_INFO_NOT_FOUND. The service is then told the cached package is damaged, with
            // that not-found code.
            if (TextUtils.isEmpty(appInfoJsonString)) {
                    LauncherError launcherError = new LauncherError();
                    launcherError.errorCode = WMLError.ErrorType.ZCACHE_LOAD_APP_ERROR.errorCode;
                    launcherError.errorMsg = "未找到app.info.json";
                    onJobError(launcherError);
                    WMLAnalyzer.Log.eAndMonitor(getLogId(), "launch", "ZCACHE_APPINFO", LogStatus.ERROR, WMLError.ErrorType.APP_INFO_NOT_FOUND.errorCode, "未找到app.info.json文件", null);
                    WMLUTUtils.Alarm.commitLaucherFail(appCode.getAppId(), "",appCode.getVersion(), "FAIL_APPINFO_EMPTY", "");
                    WMLUTUtils.Stat.commitLaunchPerformance(context, wmlContext, performanceLogger, storageType, "FAIL_APPINFO_EMPTY", "");
                    //将离线包标示为不可使用
                    appAdapter.setDamage(appCode.getAppId(), appCode.getZCacheKey(), WMLError.ErrorType.APP_INFO_NOT_FOUND.errorCode);
                    return false;
            }
            AppInfoModel.InfoModel infoModel = null;
            try {
                // A null parse result and a thrown exception both give JSON_PARSE_ERROR, but they
                // commit different alarm codes (FAIL_APPINFO_PARSE and FAIL_APPINFO_EXCEPTION) so
                // the two can be told apart.
                infoModel = JSON.parseObject(appInfoJsonString, AppInfoModel.InfoModel.class);
                if (infoModel == null) {
                    LauncherError launcherError = new LauncherError();
                    launcherError.errorCode = WMLError.ErrorType.JSON_PARSE_ERROR.errorCode;
                    launcherError.errorMsg = "app.info.json解析失败";
                    onJobError(launcherError);
                    WMLAnalyzer.Log.eAndMonitor(getLogId(), "launch", "ZCACHE_APPINFO", LogStatus.ERROR, launcherError.errorCode, launcherError.errorMsg, null);
                    WMLUTUtils.Alarm.commitLaucherFail(appCode.getAppId(), "", appCode.getVersion(), "FAIL_APPINFO_PARSE", "");
                    WMLUTUtils.Stat.commitLaunchPerformance(context, wmlContext, performanceLogger, storageType, "FAIL_APPINFO_PARSE", "");
                    return false;
                }
            } catch (Exception e) {
                LauncherError launcherError = new LauncherError();
                launcherError.errorCode = WMLError.ErrorType.JSON_PARSE_ERROR.errorCode;
                launcherError.errorMsg = "app.info.json parse error " + e.getMessage();
                onJobError(launcherError);
                WMLAnalyzer.Log.eAndMonitor(getLogId(), "launch", "ZCACHE_APPINFO", LogStatus.ERROR, launcherError.errorCode, launcherError.errorMsg, null);
                WMLUTUtils.Alarm.commitLaucherFail(appCode.getAppId(), "", appCode.getVersion(), "FAIL_APPINFO_EXCEPTION", e.getMessage());
                WMLUTUtils.Stat.commitLaunchPerformance(context, wmlContext, performanceLogger, storageType, "FAIL_APPINFO_EXCEPTION", e.getMessage());
                return false;
            }

            WMLAnalyzer.Log.d(getLogId(), "launch", "ZCACHE_APPINFO", LogStatus.SUCCESS, null);
            // The title and logo from the bundled info are posted before the isolation check, so
            // they may be replaced by a second update if the remote fallback runs.
            checkLoadingUpdate(launcherContext, infoModel);
            //STEP5. 判断是否支持appkeys、提取minSdkVersion,如果不支持当前运行环境，则重新mtop请求信息
            boolean needFallback = false;
            if (SwitchUtils.openAppKeySupport() && infoModel.supportAppkeys != null) {
                IWMLAuthService authService = WMLServiceManager.getService(IWMLAuthService.class);
                if (authService != null) {
                    String appKey = authService.getAppKey();
                    if (!TextUtils.isEmpty(appKey)) {
                        needFallback = true;
                        for (String appkey : infoModel.supportAppkeys) {
                            if (appKey.equals(appkey)) {
                                needFallback = false;
                            }
                        }
                    }
                }
            }
            // Either the app-key mismatch or a minSdkVersion above 8 sends the launch to the
            // remote info. For example, minSdkVersion 9 falls back and 8 keeps the cached package.
            if (needFallback || infoModel.minSdkVersion > 8) {
                WMLAnalyzer.Log.d(getLogId(), "launch", "ISOLATION", LogStatus.NORMAL, "minSdkVersion:" + infoModel.minSdkVersion);
                IWMLAppService.CommonResponse<AppInfoModel> response = new IWMLAppService.CommonResponse<>();
                response.success = false;
                // The same request-and-null-normalize pattern as the cache-failure branch; here a
                // failure is logged as an isolation fallback failure.
                response = appAdapter.getAppCodeInfo(appCode.appCode);
                if (response == null) {
                    response = new IWMLAppService.CommonResponse<>();
                    response.success = false;
                }
                if (!response.success || response.data == null || response.data.appInfo == null) {
                    onGetAppInfoError(response);
                    WMLAnalyzer.Log.eAndMonitor(getLogId(), "launch", "APPINFO_REQUEST", LogStatus.ERROR, response.errorCode, response.errorMsg, "触发版本隔离逻辑，mtop补偿失败");
                    WMLUTUtils.Alarm.commitLaucherFail(appCode.getAppId(), "", appCode.getVersion(), "FAIL_MTOP_" + response.errorCode, response.errorMsg);
                    WMLUTUtils.Stat.commitLaunchPerformance(context, wmlContext, performanceLogger, storageType, "FAIL_MTOP_" + response.errorCode, response.errorMsg);
                    return false;
                }
                WMLAnalyzer.Log.d(getLogId(), "launch", "APPINFO_REQUEST", LogStatus.SUCCESS, "触发版本隔离逻辑，采用mtop补偿");
                // From here the remote info replaces the bundled one, and all later fields (zip
                // URL, analyzer options, stored app info) come from it.
                infoModel = response.data.appInfo;
                checkLoadingUpdate(launcherContext, infoModel);
                // STEP3. 请求CDN资源
                result = appAdapter.downLoadApp(context, appCode.getAppId(), null, infoModel.zipUrl, null);
                storageType = result.storageType;
                if (result.success) {
                    // Replaces the loader built from the cached package, so the context ends up
                    // pointing at the downloaded CDN package.
                    fileLoader = AppStorageFactory.make(context, result.data);
                    WMLAnalyzer.Log.d(getLogId(), "launch", "CDN_PACKAGE", LogStatus.SUCCESS, "触发版本隔离逻辑，cdn补偿成功");
                } else {
                    LauncherError launcherError = new LauncherError();
                    launcherError.errorCode = result.errorCode;
                    launcherError.errorMsg = result.errorMsg;
                    onJobError(launcherError);
                    WMLAnalyzer.Log.eAndMonitor(getLogId(), "launch", "CDN_PACKAGE", LogStatus.ERROR, launcherError.errorCode, launcherError.errorMsg, "cdn:" + infoModel.zipUrl + " 触发版本隔离逻辑，cdn补偿失败");
                    WMLUTUtils.Alarm.commitLaucherFail(infoModel.appId, infoModel.templateAppId, infoModel.version, "FAIL_DOWNLOAD_" + result.errorCode, result.errorMsg);
                    WMLUTUtils.Stat.commitLaunchPerformance(context, wmlContext, performanceLogger, storageType, "FAIL_DOWNLOAD_" + result.errorCode, result.errorMsg);
                    return false;
                }
            }
            // app.info.json and the remote fallback both give only the inner info model, so it is
            // wrapped here into the AppInfoModel shape the context expects.
            AppInfoModel appInfoModel = new AppInfoModel();
            appInfoModel.appInfo = infoModel;

            Map params = new HashMap<>();
            params.put("wmlVersion", infoModel.version);
            params.put("appKey", infoModel.appKey);
            params.put("licenseEnable", "" + infoModel.licenseEnable);
            WMLAnalyzer.addOptions(getLogId(), params);
            // Reached both with the cached package and after a successful isolation fallback; the
            // loader, info and storage type stored are always taken from the same source.
            launcherContext.fileLoader = fileLoader;
            launcherContext.appInfo = appInfoModel;
            launcherContext.storageType = storageType;
            return true;
        }
    }



    /**
     * Entry point for the job: it resolves the app service, optionally creates the web runtime,
     * runs one packaging strategy and adds success markers. The result is false whenever the
     * service is missing or the chosen strategy fails.
     */
    @Override
    @LauncherMode(desc = "prepare package", tag = "PreparePackage", thread = ThreadType.Launcher, track = "packageComplete")
    public boolean execute(Context context, IWMLContext wmlContext, LauncherContext launcherContext) {
        AppCodeModel appCode = launcherContext.appCode;
        // STEP 1. 获取运行模式
        RunMode runMode = appCode.runMode;
        // STEP 2. 获取appAdapter

        final IWMLAppService appAdapter = WML.getInstance().getService(IWMLAppService.class);
        // Without the app service no strategy can run, so the job fails with an init error before
        // touching the runtime.
        if (appAdapter == null) {
            LauncherError launcherError = new LauncherError();
            launcherError.errorCode = "AC_WINDMILL_INIT_ERROR";
            launcherError.errorMsg = "com.taobao.windmill.bundle.WML.Config.appAdapter must initialed";
            onJobError(launcherError);
            return false;
        }
        // The adapter is kept on the shared context so code holding the context can reach the same
        // service instance.
        launcherContext.appAdapter = appAdapter;

        //create web node
        WMLPerfLog performanceLogger = launcherContext.performanceLogger;
        // The web runtime is created only when the launch is not Weex-optimized. Its callbacks
        // forward bridge-call timings, lazy-register misses and page performance to the stats and
        // alarm utilities, tagged with this launch's wmlContext and the WEB app type.
        if(!launcherContext.isWeexOptimize){
            launcherContext.runtimeInstance = WMLRuntime.getInstance().createNewApp(context, WMLAppType.WEB, performanceLogger, new PerformanceAnalysis() {
                @Override
                public void commitBridgeInvoke(@NonNull String apiName, @NonNull String framePath, @NonNull String invokeTime, @NonNull String callbackTime) {
                    WMLUTUtils.Stat.commitBridgeInvoke(wmlContext, apiName, framePath, invokeTime, callbackTime);
                }

                @Override
                public void commitBridgeLazyRegisterNotFound(@NonNull String moduleName, @NonNull String appTitle, @Nullable String webViewUrl, @Nullable String framePath) {
                    WMLUTUtils.Alarm.commitBridgeLazyRegisterNotFound(wmlContext, moduleName, appTitle, webViewUrl, framePath);
                }

                @Override
                public void commitPagePerformance(@NonNull WMLPageObject pageObject, @NonNull String firstScreenTime, @NonNull String loadFinishTime, @Nullable String navigationStart) {
                    WMLUTUtils.Stat.commitPagePerformance(wmlContext, pageObject, firstScreenTime, loadFinishTime, navigationStart, WMLAppType.WEB.toString());
                }
            });
        }

        boolean availableTag;
        // runMode must be non-null, because switching on a null enum throws NullPointerException.
        // Any mode other than the three named cases uses the online strategy.
        switch (runMode) {
            case ONLINE_PLUS:
                availableTag = packagePlus(context, wmlContext, launcherContext, appAdapter, appCode);
                break;
            case PREVIEW:
                availableTag = packagePreview(context, wmlContext, launcherContext, appAdapter, appCode);
                break;
            case DEBUG:
                availableTag = packageDebug(context, wmlContext, launcherContext, appAdapter, appCode);
                break;
            default:
                availableTag = packageOnline(context, wmlContext, launcherContext, appAdapter, appCode);
                break;
        }
        // Success markers are added only when packaging worked; an empty storage type is recorded
        // as the literal string "null" in the timing properties.
        if(availableTag){
            if(performanceLogger!=null){
                performanceLogger.setPerfLog("appLoaded");
            }
            if(launcherContext.timingLogger!=null){
                WMLTimingLogger timingLogger = launcherContext.timingLogger;
                timingLogger.addProperties("storage",TextUtils.isEmpty(launcherContext.storageType)?"null":launcherContext.storageType);
            }
            WMLAnalyzer.Log.d(getLogId(), "launch", "PACKAGE", LogStatus.SUCCESS, "包准备已完成");
        }
        return availableTag;
    }

    /**
     * debug包下载
     * @param context
     * @param wmlContext
     * @param launcherContext
     * @param appAdapter
     * @param appCode
     * @return
     */
    private boolean packageDebug(Context context, IWMLContext wmlContext, LauncherContext launcherContext, IWMLAppService appAdapter, AppCodeModel appCode) {
        // Debug packages are downloaded straight from the app code's original URL, with no cache
        // key and no local index.
        IWMLAppService.CommonResponse<File> response = appAdapter.downLoadApp(context, appCode.getAppId(), null, appCode.orgUrl, null);
        if (!response.success) {
            LauncherError launcherError = new LauncherError();
            launcherError.errorCode = response.errorCode;
            launcherError.errorMsg = response.errorMsg;
            onJobError(launcherError);
            // Debug download failures use a plain analyzer error log; no monitor, alarm or
            // performance stat is committed.
            WMLAnalyzer.Log.e(getLogId(), "launch", "CDN_PACKAGE", LogStatus.ERROR, "debug package down error:" + response.errorCode);
            return false;
        }
        WMLAnalyzer.Log.d(getLogId(), "launch", "CDN_PACKAGE", LogStatus.SUCCESS, null);
        AppInfoModel appInfoModel = null;
        String storageType = response.storageType;
        IWMLFileLoader fileLoader = AppStorageFactory.make(context, response.data);


        // app.info.json is optional for debug packages; when it is empty the defaults block below
        // builds the info from the app code instead.
        String appInfo = fileLoader.loadAppInfo();
        if (!TextUtils.isEmpty(appInfo)) {
            AppInfoModel.InfoModel infoModel;
            // A parse exception is replaced by an empty info model, so a malformed file does not
            // stop a debug launch; its missing fields are then filled from the app code below.
            try {
                infoModel = JSON.parseObject(appInfo, AppInfoModel.InfoModel.class);
            } catch (Exception e) {
                WMLAnalyzer.Log.e(getLogId(), "launch", "CDN_PACKAGE", LogStatus.ERROR, "app.info.config json parse error");
                LogUtils.e("PackageJob","packageDebug parseObject error", e);
                infoModel = new AppInfoModel.InfoModel();
            }
            checkLoadingUpdate(launcherContext, infoModel);
            appInfoModel = new AppInfoModel();
            appInfoModel.appInfo = infoModel;
            //容错
            if (appInfoModel.appInfo != null) {
                if (TextUtils.isEmpty(appInfoModel.appInfo.appName)) {
                    appInfoModel.appInfo.appName = appCode.getAppName();
                }
                if (TextUtils.isEmpty(appInfoModel.appInfo.appId)) {
                    appInfoModel.appInfo.appId = appCode.getAppId();
                }
                if(TextUtils.isEmpty(appInfoModel.appInfo.appLogo)){
                    appInfoModel.appInfo.appLogo = appCode.getAppLogo();
                }
                if (TextUtils.isEmpty(appInfoModel.appInfo.frameTempType)) {
                    appInfoModel.appInfo.frameTempType = FrameType.type2Str(appCode.getFrameTempType());
                }
            }

        }
        // Reached only when no app.info.json content was found; the info is built wholly from the
        // app code, with drawer and favorites enabled and footprint disabled.
        if (appInfoModel == null) {
            appInfoModel = new AppInfoModel();
            appInfoModel.appInfo = new AppInfoModel.InfoModel();
            appInfoModel.appInfo.appId = appCode.getAppId();
            appInfoModel.appInfo.appName = appCode.getAppName();
            appInfoModel.appInfo.appLogo = appCode.getAppLogo();
            appInfoModel.appInfo.frameTempType = FrameType.type2Str(appCode.getFrameTempType());

            appInfoModel.appInfo.drawerEnable = true;
            appInfoModel.appInfo.footPrintEnable = false;
            appInfoModel.appInfo.favorEnable = true;
        }
        // After a successful download the debug strategy always returns true, whatever the state
        // of app.info.json.
        launcherContext.fileLoader = fileLoader;
        launcherContext.appInfo = appInfoModel;
        launcherContext.storageType = storageType;
        return true;
    }

}
