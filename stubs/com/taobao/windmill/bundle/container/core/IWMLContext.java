/*
 * Stand-in for the mini-app runtime's page host (the maker's, not rebuilt): what the container's
 * pages, jobs and bridges ask of the screen that runs a mini app: its code, information, manifest,
 * router, launcher, runtime, files and the storage, menus and share data of the running app.
 */
package com.taobao.windmill.bundle.container.core;

import com.taobao.windmill.bridge.WMLPerfLog;
import com.taobao.windmill.bundle.container.common.ShareInfoModel;
import com.taobao.windmill.bundle.container.router.WMLRouter;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.bundle.container.launcher.AppLauncherV2;
import com.taobao.windmill.bundle.container.storage.IWMLFileLoader;
import com.taobao.windmill.helper.WMLTimingLogger;
import com.taobao.windmill.rt.data.WMLEventObject;
import com.taobao.windmill.rt.runtime.AppInstance;

import java.util.Map;

public interface IWMLContext {
    WMLRouter getRouter();

    AppCodeModel getAppCode();

    AppInfoModel getAppInfo();

    String getAppId();

    WMLPerfLog addPerLog(String key);

    void addShareInfo(String id, ShareInfoModel shareInfoModel);

    ShareInfoModel findShareInfo(String id);

    ShareInfoModel getShareInfo(String id);

    String buildBundleUrl(String url, boolean supportData);

    String getBundleUrl(String url);

    Map<String, Object> getActionSheet();

    void setActionSheet(Map<String, Object> info);

    Map<String, Object> getDrawerInfo();

    void setDrawerInfo(Map<String, Object> info);

    Map<String, Object> getNavigationBarMenu();

    void setNavigationBarMenu(Map<String, Object> info);

    AppLauncherV2 getAppLauncher();

    long getAppPerfInitTime();

    int getBackStackCount();

    INavBarBridge getCurrentNavBar();

    String getDataPrefetchUrl();

    IWMLFileLoader getFileLoader();

    String getFirstPageCode();

    Object getLocalStorage(String key);

    void putLocalStorage(String key, Object obj);

    Object getMemoryStorage(String key);

    void putMemoryStorage(String key, Object obj);

    WMLAppManifest getManifest();

    AppInstance getRuntimeInstance();

    WMLTimingLogger getTimingLogger();

    String getTraceId();

    void hideProgress();

    boolean isAppJsJobFinish();

    boolean isRecentlyInit();

    void setRecentlyInit(boolean init);

    void onRenderSuccess();

    void sendGlobalEvent(WMLEventObject event);

    void setAppValid(boolean valid);
}
