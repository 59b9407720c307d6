/*
 * Fetches the list of offline plugin packages from an mtop API, registers each plugin with QAP and
 * downloads the packages, all through one shared instance. requestOfflinePackages returns early
 * when the feature is disabled or a request is already running. Otherwise it builds a versionsData
 * payload from the locally stored plugins and sends it. The success callback runs
 * parsePluginEntities and processPackageData on a TaskExecutor task. processPackageData maps the
 * package entries by their business_group key, applies the global intercept page config, passes
 * each parsed plugin to registerApp and hands the apps it returns to downloadPlugins, which waits
 * for the downloads and then initialises PopLayer.
 */
package com.global.seller.center.foundation.plugin.offline;

import android.text.TextUtils;

import shared.center.core.lib.biz.net.MtopParams;
import shared.center.core.lib.framework.log.LogUtil;
import shared.center.core.lib.framework.module.poplayer.PopLayerInitializer;
import shared.center.core.lib.framework.module.util.ParseUtils;
import lib.center.app.core.foundation.common.SessionUtils;
import lib.center.app.core.framework.task.TaskExecutor;
import lib.seller.center.sdk.foundation.common.utils.ConfigValueUtils;
import util.Logger2;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.global.seller.center.foundation.common.runtime.AppRuntimeUtils;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;
import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.data.entitiy.QAPAppEntity;
import com.taobao.qianniu.qap.data.source.QAPRepository;
import com.taobao.qianniu.qap.exceptions.RegisterAppException;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.download.QAPPackageDownloader;
import com.taobao.qianniu.qap.plugin.download.UpdateCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 离线包-拉取、管理离线包
 */
public class OfflinePackageManager {

    /**
     * Eagerly created single instance, so the loading flag is shared by every caller of
     * getInstance.
     */
    private static final OfflinePackageManager INSTANCE = new OfflinePackageManager();

    private static final String LOG_TAG = "OfflinePackageManager";

    /**
     * Stage identifiers passed to the LogUtil stage calls; codeParse marks the parse step and
     * codeDownload the download step.
     */
    private int codeNone = 0;
    private int codeParse = 1;
    private int codeDownload = 2;

    // 判断是否存在一个请求
    private AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * 私有化构造函数
     */
    private OfflinePackageManager() {
    }

    /**
     * 获取OfflinePackageManager对象实例
     *
     * @return OfflinePackageManager对象实例
     */
    public static OfflinePackageManager getInstance() {
        return INSTANCE;
    }

    /**
     * 拉取离线包
     */
    public void loadOfflinePackages() {
        // Delegates to requestOfflinePackages, so the same config and in-flight checks apply.
        requestOfflinePackages();
    }


    /**
     * 离线包刷新请求
     */
    public void requestOfflinePackages() {
        // The config key comes from a string resource; when ConfigValueUtils reports it disabled,
        // nothing is requested and loading stays untouched.
        if(ConfigValueUtils.isDisabled(AppRuntimeUtils.getContext().getString(R.string.enable_plugin_offline_package))) {
            LogUtil.log("not enable plugin offline package");
            return;
        }
        
        // Only the caller that flips loading from false to true proceeds; later calls return at
        // once until the response task or the error callback resets it.
        if (!loading.compareAndSet(false, true)) {
            return;
        }
        Map<String, String> extra = new HashMap<>();
        // appendCommonParams returns the map that is used from here on, so the result is
        // reassigned.
        extra = MtopParams.appendCommonParams(extra);
        List<QAPAppEntity> apps = QAPRepository.getInstance().queryPlugins(SessionUtils.getSpaceId(), null);

        JSONArray apiData = new JSONArray();
        if (apps != null && !apps.isEmpty()) {
            for (QAPAppEntity appEntity : apps) {
                JSONObject dataObject = new JSONObject();
                try {
                    // The app key is split on underscores into business and group; "shop_home"
                    // gives business "shop" and group "home". A key with no underscore throws at
                    // appKeys[1] before apiData.put, so that app is left out of the payload.
                    String[] appKeys = appEntity.getAppKey().split("_");
                    dataObject.put("business", appKeys[0]);
                    dataObject.put("group", appKeys[1]);
                    dataObject.put("version", appEntity.getVersionName());
                    dataObject.put("history", "");
                    apiData.put(dataObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // With no local plugins, or none that could be split, versionsData is sent as an empty
        // string rather than "[]".
        extra.put("versionsData", apiData.length() > 0 ? apiData.toString() : "");

        NetUtil.requestMtop("mtop.lazada.program.package.get", extra, new DegradeMtopListener() {
            @Override
            public void onResponseSuccess(String arg0, String arg1, JSONObject arg2) {

                // 处理离线包数据
                TaskExecutor.execute(() -> {
                    // Parsing and registration run on an executor task, and the finally block
                    // resets loading even if they throw.
                    try {
                        // A null body skips processing, but the finally block still clears the
                        // flag.
                        if (arg2 != null) {
                            LogUtil.debug(LOG_TAG, "result: " + arg2.toString());
                            List<PluginEntity> pluginEntityList = getInstance().parsePluginEntities(arg2);
                            // Both calls read the same "result" array of the response; the space
                            // id is read again here, when the task runs.
                            getInstance().processPackageData(SessionUtils.getSpaceId(), arg2, pluginEntityList);
                        }
                    } finally {
                        loading.set(false);
                    }
                }, "");

            }

            @Override
            public void onResponseError(String arg0, String arg1, JSONObject arg2) {
                // Resets the flag so that a later call can send a new request.
                loading.set(false);
                LogUtil.error(LOG_TAG, "loadOfflinePackage, error: " + arg1);
            }
        });
    }

    /**
     * 解析离线包列表数据
     *
     * @param result
     */
    public List<PluginEntity> parsePluginEntities(JSONObject result) {
        // Returns null for a null response, otherwise a list that is empty when "result" is
        // absent.
        List<PluginEntity> pluginEntityList = null;
        if (result != null) {
            JSONArray pluginArray = result.optJSONArray("result");
            pluginEntityList = new ArrayList<>();
            if (pluginArray != null) {
                for (int i = 0, size = pluginArray.length(); i < size; i++) {
                    PluginEntity rmcPluginInfo = parsePluginEntity(pluginArray.optJSONObject(i));
                    if (rmcPluginInfo != null) {
                        pluginEntityList.add(rmcPluginInfo);
                    }
                }
            }
        }
        return pluginEntityList;
    }

    /**
     * 解析单个离线包
     *
     * @param pluginObject
     * @return
     */
    private PluginEntity parsePluginEntity(JSONObject pluginObject) {
        PluginLazada rmcPluginInfo = new PluginLazada();
        String pb = pluginObject.optString("business");
        String pg = pluginObject.optString("group");
        // The key is business and group joined by an underscore, the same form processPackageData
        // uses, so registerApp can find the matching package entry. Missing fields become empty
        // strings, giving "_".
        String pluginIdKey = pb + "_" + pg;
        rmcPluginInfo.setAppkey(pluginIdKey);
        rmcPluginInfo.setPluginId(rmcPluginInfo.getAppkey());
        // A bad number stops the remaining parsing without failing the plugin; sortIndex "5" with
        // devType "x" keeps sortindex 5 and leaves devtype unset.
        try {
            String sorti = pluginObject.optString("sortIndex");
            String devt = pluginObject.optString("devType");
            if (!TextUtils.isEmpty(sorti)) {
                rmcPluginInfo.setSortindex(Long.valueOf(sorti));
            }
            if (!TextUtils.isEmpty(devt)) {
                rmcPluginInfo.setDevtype(Long.valueOf(devt));
            }
        } catch (NumberFormatException e) {
        }
        JSONArray tags = pluginObject.optJSONArray("tags");
        if (tags != null) {
            // tag列表用;分割
            StringBuilder sb = new StringBuilder();
            // Joins the tags with semicolons and no trailing separator; ["a","b"] becomes "a;b".
            for (int i = 0, size = tags.length(); i < size; i++) {
                sb.append(tags.optString(i));
                if (i + 1 != size) {
                    sb.append(";");
                }
            }
            rmcPluginInfo.setTags(sb.toString());
        }
        return rmcPluginInfo;
    }

    /**
     * 注册离线包
     *
     * @param spaceid
     * @param st
     * @param pluginEntity
     * @return
     */
    private QAPApp registerApp(String spaceid, PluginPackageEntity st, PluginEntity pluginEntity) {
        // Builds the QAPApp for one plugin from its parsed entity and its package entry. It
        // returns the app only when a package entry exists and registration did not throw, and
        // only returned apps are downloaded.
        QAPApp qapApp = new QAPApp();
        qapApp.setSpaceId(spaceid);
        qapApp.setId(pluginEntity.getAppkey());
        qapApp.setAppKey(pluginEntity.getAppkey());
        qapApp.setUrl(pluginEntity.getCallbackurl());
        qapApp.setName(pluginEntity.getName());

        // Copies the base package MD5 values already stored locally for this app key onto the new
        // app.
        QAPAppEntity qapAppLocal = QAPRepository.getInstance().queryPluginByAppKey(qapApp.getSpaceId(), qapApp.getAppKey());
        if (qapAppLocal != null) {
            qapApp.setIncrBasePackageMD5(qapAppLocal.getIncrBasePackageMD5());
            qapApp.setBasePackageMD5(qapAppLocal.getBasePackageMD5());
        }

        try {
            // st is null when the response had no package entry whose business_group key matches
            // this plugin.
            if (st != null) {
                qapApp.setPackageMD5(st.getFullPackageDownloadMd5());
                qapApp.setPackageUrl(st.getFullPackageDownloadUrl());
                qapApp.setVersionName(st.getCversion());
                qapApp.setVersionCode(st.getVersion());

                qapApp.setIncrPackageUrl(st.getIncrPackageDownloadUrl());
                qapApp.setIncrPackageMD5(st.getIncrPackageDownloadMd5());

                qapApp.setJumpLink(QAPAppEntity.string2List(st.getJumpLink()));
                // extInfo comes from optString, so a missing or non-JSON value throws here,
                // reaches the outer catch and returns null before the app is registered.
                JSONObject extInfoObj = new JSONObject(st.getExtInfo());
                // 判断是否真正的含有QAP包
                if (extInfoObj.has("qap-json")) {
                    String qapJson = extInfoObj.getString("qap-json");
                    qapApp.setQAPJson(qapJson);

                    // 确定插件的类型
                    try {
                        // The app is QAP when any page url starts with "qap:". It is H5 when no
                        // page does, when pages is empty, or when parsing fails.
                        JSONObject rootJSONObj = new JSONObject(qapJson);
                        JSONArray pages = rootJSONObj.getJSONArray("pages");
                        if (pages.length() > 0) {
                            boolean isQAP = false;
                            for (int j = 0; j < pages.length(); j++) {
                                JSONObject page = pages.getJSONObject(j);
                                // getString throws for a page without url, so such a page seen
                                // before any "qap:" page makes the app H5 through the catch.
                                String url = page.getString("url");
                                if (null != url && url.startsWith("qap:")) {
                                    isQAP = true;
                                    qapApp.setAppType("QAP");
                                    break;
                                }
                            }
                            if (!isQAP) {
                                qapApp.setAppType("H5");
                            }
                        } else {
                            qapApp.setAppType("H5");
                        }
                    } catch (Exception e) {
                        qapApp.setAppType("H5");
                        Logger2.logError(LOG_TAG, "onResponseSuccess: ", e);
                    }

                } else {
                    qapApp.setAppType("H5");
                }
                try {
                    // A RegisterAppException is only printed; the app is still returned and
                    // downloaded.
                    QAP.getInstance().registerApp(qapApp);
                } catch (RegisterAppException e) {
                    e.printStackTrace();
                }
                LogUtil.info(LOG_TAG, "onResponseSuccess: registerApp" + qapApp.getId());
                return qapApp;
            } else {
                // 没有QAP包,认为是一个H5 包.
                 qapApp.setAppType("H5");
                qapApp.setQAPJson("{\n" +
                    "    \"appKey\":\"APP_KEY_PLACEHOLDER\",\n" +
                    "    \"version\":\"1.0\",\n" +
                    "    \"pages\":[{ \"default\":true, \"url\":\"qap://index.js\" } ],\n" +
                    "    \"iconfonts\":[\n" +
                    "        {\n" +
                    "            \"url\":\"http://at.alicdn.com/t/font_1474198576_7440977.ttf\"\n" +
                    "        }\n" +
                    "    ]\n" +
                    "}");
                qapApp.setVersionName("1.0");
                qapApp.setVersionCode("1.0");
                try {
                    QAP.getInstance().registerApp(qapApp);
                } catch (RegisterAppException e) {
                    e.printStackTrace();
                }
                LogUtil.info(LOG_TAG, "onResponseSuccess: registerApp" + qapApp.getId());
                return null;
            }
        } catch (Exception e) {
            // Any other failure while filling or registering the app is logged, and null keeps it
            // out of the download list.
            e.printStackTrace();
            LogUtil.error(LOG_TAG, "onResponseSuccess: registerApp" + e.getMessage());
        }
        return null;
    }

    /**
     * 处理离线包拉取的数据
     *
     * @param spaceid
     * @param result       请求的返回数据
     * @param infoEntities 解析出的插件列表
     */
    public void processPackageData(String spaceid, JSONObject result, List<PluginEntity> infoEntities) {
        // A null response stops here, so no download and no PopLayer init follow.
        if (result == null) {
            return;
        }
        List<QAPApp> qapAppList = new ArrayList<QAPApp>();

        // Package entries keyed by business_group; if two entries share a key, the later one wins.
        HashMap<String, PluginPackageEntity> stMap = new HashMap<>();

        JSONArray packageInfos = result.optJSONArray("result");
        if (packageInfos != null) {
            LogUtil.info(LOG_TAG, "step2：离线包大小---" + packageInfos.length());
            for (int i = 0, size = packageInfos.length(); i < size; i++) {
                JSONObject packageInfo = packageInfos.optJSONObject(i);
                PluginPackageEntity st = new PluginPackageEntity();
                st.setType(ParseUtils.parseInt(packageInfo.optString("type")));
                st.setPluginId(packageInfo.optString("business") + "_" + packageInfo.optString("group"));
                st.setExtInfo(packageInfo.optString("extInfo"));
                st.setFullPackageDownloadMd5(packageInfo.optString("md5"));
                st.setFullPackageDownloadSize(ParseUtils.parseLong(packageInfo.optString("totalSize")));
                st.setFullPackageDownloadUrl(packageInfo.optString("url"));
                st.setVersion(packageInfo.optString("version"));
                st.setCversion(packageInfo.optString("cversion"));
                st.setMinVersion(packageInfo.optString("version"));
                st.setIncrBaseCversion(packageInfo.optString("incrBaseCversion"));
                st.setIncrBaseVersion(packageInfo.optString("incrBaseVersion"));
                st.setIncrPackageDownloadUrl(packageInfo.optString("incrUrl"));
                st.setIncrPackageDownloadMd5(packageInfo.optString("incrMd5"));
                // optLong yields 0 when incrTotalSize is missing or not a number.
                st.setIncrPackageDownloadSize(packageInfo.optLong("incrTotalSize"));

                JSONArray jumpLinkJsonArray = packageInfo.optJSONArray("jumpLink");
                if (jumpLinkJsonArray != null) {
                    int size1 = jumpLinkJsonArray.length();
                    StringBuilder sb = new StringBuilder();
                    // Each link is followed by a comma, so ["a","b"] becomes "a,b,". On an
                    // exception the loop stops and keeps what was already appended.
                    for (int j = 0; j < size1; j++) {
                        try {
                            Object jumpLink = jumpLinkJsonArray.get(j);
                            sb.append(jumpLink);
                            sb.append(",");
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                    // registerApp later turns this string into a list with
                    // QAPAppEntity.string2List.
                    st.setJumpLink(sb.toString());
                }
                stMap.put(st.getPluginId(), st);
            }
        }
        // 全局配置
        JSONObject globalConfigs = result.optJSONObject("globalConfigs");
        // Set on every response; when globalConfigs is absent, setInterceptPages is called with
        // null.
        if (globalConfigs != null) {
            JSONArray configs = globalConfigs.optJSONArray("interceptPage");
            shared.center.core.lib.biz.plugin.intercept.InterceptPageManager.getInstance().setInterceptPages(configs);
        } else {
            shared.center.core.lib.biz.plugin.intercept.InterceptPageManager.getInstance().setInterceptPages(null);
        }

        // Applied before the registration loop below.
        shared.center.core.lib.biz.plugin.timer.PluginTimer.setTimeout(10000);
        // 遍历插件，注册插件
        for (PluginEntity info : infoEntities) {
            // stMap.get returns null when the response had no package for this app key, which
            // sends registerApp down the H5 fallback branch.
            QAPApp qapApp = registerApp(spaceid, stMap.get(info.getAppkey()), info);
            if (qapApp != null) {
                qapAppList.add(qapApp);
            }
        }

        // Records the end of the parse stage before the downloads start.
        LogUtil.logStage(codeParse, LZDLogBase.Module.HOME, LOG_TAG, "Parse Plugin Data");

        downloadPlugins(qapAppList);
    }

    /**
     * 下载插件
     *
     * @param qapAppList 插件列表
     */
    private void downloadPlugins(List<QAPApp> qapAppList) {

        LogUtil.moduleInfo(LZDLogBase.Module.HOME, LOG_TAG, "Download Plugin");
        // Starts the download stage even when the list turns out empty below.
        LogUtil.startStage(codeDownload, LOG_TAG);

        // With no apps nothing is downloaded and PopLayer is not initialised.
        if (qapAppList == null || qapAppList.size() <= 0) {
            return;
        }

        // One count per app; each app counts down once, on unzip success, download failure or
        // unzip failure.
        final CountDownLatch latch = new CountDownLatch(qapAppList.size());

        // Downloads and the wait run in their own task, separate from the processing task.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (final QAPApp qapApp : qapAppList) {
                    QAPPackageDownloader.getInstance().downloadPackage("", qapApp,
                        new UpdateCallback() {
                            @Override
                            public void onDownloadStart() {

                            }

                            @Override
                            public void onDownloadSuccess(File targetFile) {

                            }

                            @Override
                            public void onUnzipSuccess(File targetFileDir) {
                                // Only finishing the unzip counts as done; onDownloadSuccess
                                // leaves the latch alone.
                                latch.countDown();
                            }

                            @Override
                            public void onDownloadFail(String retCode, String retMsg) {
                                LogUtil.logStage(codeDownload, LZDLogBase.Module.HOME, LOG_TAG, "Download Plugin Fail");
                                LogUtil.moduleError(LZDLogBase.Module.HOME, LOG_TAG, "Download Plugin Fail retCode:" + retCode + " retMsg:" + retMsg);
                                latch.countDown();
                            }

                            @Override
                            public void onUnzipFail(String retCode, String retMsg) {
                                LogUtil.logStage(codeDownload, LZDLogBase.Module.HOME, LOG_TAG, "UnZip Plugin Fail");
                                LogUtil.moduleError(LZDLogBase.Module.HOME, LOG_TAG, "UnZip Plugin Fail retCode:" + retCode + " retMsg:" + retMsg);
                                latch.countDown();
                            }
                        });
                }

                try {
                    // The result of await is not checked, so the code below runs once every app
                    // has counted down or 60 seconds have passed, whichever comes first.
                    latch.await(60, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Interruption is printed and the code below still runs.
                    e.printStackTrace();
                }
                LogUtil.logStage(codeDownload, LZDLogBase.Module.HOME, LOG_TAG, "Download Plugin Success");
                // PopLayer is initialised only after the wait, with the argument 1.
                PopLayerInitializer.getInstance().init(1);
            }
        }, "download");
    }
}
