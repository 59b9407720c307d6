/*
 * Hosts one mini-app inside an Android activity. onCreate parses an app code from the launch
 * intent and applies the downgrade config. In the non-optimized path it then builds an
 * AppLauncherV2 with named jobs. As each job reports back, its listener stores the app info, file
 * loader, manifest and runtime instance in this activity's fields; the config listener installs
 * the WMLRouter home page, the runtime listener wires API validation, and the app-JS listener
 * marks the launch as successful. A launcher error goes to mLaunchErrorListener, which shows an
 * error page or redirects to a downgrade URL. Lifecycle callbacks are forwarded to the runtime
 * instance once it exists, and when isOptimized is set, results and errors that arrive before
 * onCreate are parked in fields and applied by onCreate.
 */
package com.taobao.windmill.bundle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.windmill.WMLMultiProcessUtils;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.analyzer.LogStatus;
import com.taobao.windmill.analyzer.WMLAnalyzer;
import com.taobao.windmill.basic.BasicGlobalHolder;
import com.taobao.windmill.basic.IBasicContext;
import com.taobao.windmill.bridge.WMLAPIValidateProcessor;
import com.taobao.windmill.bridge.WMLBridgeManager;
import com.taobao.windmill.bridge.WMLPerfLog;
import com.taobao.windmill.bundle.container.ResourceFetchListener;
import com.taobao.windmill.bundle.container.common.ShareInfoModel;
import com.taobao.windmill.bundle.container.common.WMLDefaultApi;
import com.taobao.windmill.bundle.container.common.WMLError;
import com.taobao.windmill.bundle.container.core.AppCodeModel;
import com.taobao.windmill.bundle.container.core.AppInfoModel;
import com.taobao.windmill.bundle.container.core.BaseActivity;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.core.WMLAppManifest;
import com.taobao.windmill.bundle.container.frame.FrameType;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.bundle.container.launcher.AppCodeInitializer;
import com.taobao.windmill.bundle.container.launcher.AppDowngradeConfig;
import com.taobao.windmill.bundle.container.launcher.AppLauncherV2;
import com.taobao.windmill.bundle.container.launcher.LauncherContext;
import com.taobao.windmill.bundle.container.launcher.LauncherError;
import com.taobao.windmill.bundle.container.launcher.LauncherErrorListener;
import com.taobao.windmill.bundle.container.launcher.LauncherJobListener;
import com.taobao.windmill.bundle.container.launcher.RenderPool;
import com.taobao.windmill.bundle.container.launcher.jobs.AppConfigJob;
import com.taobao.windmill.bundle.container.launcher.jobs.AppInstanceJob;
import com.taobao.windmill.bundle.container.launcher.jobs.AppJsJob;
import com.taobao.windmill.bundle.container.launcher.jobs.PackageJob;
import com.taobao.windmill.bundle.container.launcher.jobs.PluginJsJob;
import com.taobao.windmill.bundle.container.router.WMLBaseFragment;
import com.taobao.windmill.bundle.container.router.WMLRouter;
import com.taobao.windmill.bundle.container.router.fragment.IBackSelfFragment;
import com.taobao.windmill.bundle.container.router.fragment.WMLFragment;
import com.taobao.windmill.bundle.container.storage.IWMLFileLoader;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.bundle.container.utils.LogUtils;
import com.taobao.windmill.bundle.container.utils.RunnableTask;
import com.taobao.windmill.bundle.container.utils.StatusBarUtils;
import com.taobao.windmill.bundle.container.utils.WMLLogUtils;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;
import com.taobao.windmill.bundle.debug.ReloadReceiver;
import com.taobao.windmill.bundle.debug.RemoteDebugReceiver;
import com.taobao.windmill.bundle.debug.WXRemoteDebugReceiver;
import com.taobao.windmill.helper.WMLTimingLogger;
import com.taobao.windmill.rt.data.WMLEventObject;
import com.taobao.windmill.rt.file.WMLFileManager;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.service.IWMLAppLoadService;
import com.taobao.windmill.service.IWMLAppService;
import com.taobao.windmill.service.IWMLAuthService;
import com.taobao.windmill.service.IWMLRouterService;
import com.taobao.windmill.service.IWMLUploadLogService;
import com.taobao.windmill.service.IWMLUserTrackService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the context for fragments, services and launcher jobs by implementing two IWMLContext
 * interfaces from different packages plus IBasicContext; most getters simply expose fields that
 * onCreate and the job listeners fill in.
 */
public class WMLActivity extends BaseActivity implements IWMLContext, IBasicContext, com.taobao.windmill.bundle.container.context.IWMLContext {
    private static final String TAG = "WMLActivity";
    private boolean destoryed = false;
    /**
     * Null until onCreate, the AppConfig listener or the error listener creates it, so every
     * caller here checks it first except getBackStackCount.
     */
    private WMLRouter mWMLRouter;
    private AppLauncherV2 mLauncher;
    private IWMLFileLoader mFileLoader;
    private WMLAppManifest mWMLAppManifest;
    /**
     * Set in onCreate from the utdId environment value, or from a random id when that value is
     * empty.
     */
    private String mTraceId;
    /**
     * Starts equal to the trace id and is replaced by the runtime instance id once the runtime job
     * finishes, so analyzer logs before and after that point carry different ids.
     */
    private String mContextId;
    /**
     * Assigned only in onCreate, after any downgrade modification of the app code, so it reflects
     * the modified code.
     */
    private String mAppId;
    /**
     * Null until onCreate reaches the branch with a valid app code.
     */
    public String getAppName() {
        return mAppName;
    }

    private String mAppName;

    /**
     * Created lazily by addShareInfo; a later put with the same id replaces the earlier model.
     */
    private Map<String, ShareInfoModel> mShareInfoMap;

    /**
     * Records the key only when a perf log exists and returns the log itself, which callers may
     * receive as null.
     */
    @Override
    public WMLPerfLog addPerLog(String key){
        if (mPerfLog!=null )
            mPerfLog.setPerfLog(key);
        return mPerfLog;
    }

    /**
     * The share-info map is allocated on the first call, so findShareInfo returns null until
     * something is added.
     */
    @Override
    public void addShareInfo(String id, ShareInfoModel shareInfoModel) {
        if (mShareInfoMap == null) {
            mShareInfoMap = new HashMap<>();
        }
        mShareInfoMap.put(id, shareInfoModel);
    }

    /**
     * Prefixes the relative url with a fixed bundle host and the app id path; when supportData is
     * true and a prefetch URL came with the intent, that URL's encoded query is merged in through
     * CommonUtils.appUrlQuery. Example: app id "123", url "index.js" and prefetch "…?uid=7" give
     * the host path "/123/index.js" with "uid=7" passed for merging.
     */
    @Override
    public String buildBundleUrl(String url,boolean supportData) {
        url =  "https://bundle.example/" + mAppId + "/" + url;

        if (mDataPrefetchUrl != null && supportData){
            Uri dataPrefetchUri = Uri.parse(mDataPrefetchUrl);
            String query = dataPrefetchUri.getEncodedQuery();
            url = CommonUtils.appUrlQuery(url,query);
        }
        return url;
    }

    /**
     * Lets the current WMLFragment see every touch event first; its handling never consumes the
     * event, because super dispatch always runs afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mWMLRouter != null && mWMLRouter.getCurrentFragment() != null) {
            Fragment fragment = mWMLRouter.getCurrentFragment();
            if (fragment instanceof WMLFragment) {
                ((WMLFragment) fragment).receiveTouchEvent(event);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public ShareInfoModel findShareInfo(String id) {
        if (mShareInfoMap == null){
            return null;
        }
        return mShareInfoMap.get(id);
    }

    /**
     * After finishing, replays the stored transition, using the second animation of the pair as
     * this activity's exit. The runtime is terminated 2000 ms later through a handler on the
     * calling thread, and the field is read again at that time; onDestroy also terminates the same
     * instance.
     */
    @Override
    public void finish() {
        super.finish();
        if (mPendingTransition != null) {
            overridePendingTransition(R.anim.wml_pri_exit_scale, mPendingTransition.second);
        }
        if (mRuntimeInstance != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mRuntimeInstance != null) {
                        mRuntimeInstance.terminate();
                    }
                }
            }, 2000);
        }
    }

    /**
     * Holds whatever setActionSheet last stored; null until then.
     */
    @Override
    public Map<String, Object> getActionSheet() {
        return mActionSheetMenu;
    }

    /**
     * Never returns null: without a parsed app code it hands back a fresh empty AppCodeModel, so
     * callers may read its fields without a null check.
     */
    @Override
    public AppCodeModel getAppCode() {
        if (mAppCode == null) {
            return new AppCodeModel();
        }
        return mAppCode;
    }
    @Override
    public String getAppId() {
        return mAppId;
    }

    @Override
    public AppInfoModel getAppInfo() {
        return mAppInfo;
    }

    @Override
    public AppLauncherV2 getAppLauncher() {
        return mLauncher;
    }

    /**
     * Reads from mPerfLog, which onCreate creates before any launch work starts.
     */
    @Override
    public long getAppPerfInitTime() {
        return mPerfLog.getInitTime();
    }

    /**
     * Delegates to the router and so needs it to exist already.
     */
    @Override
    public int getBackStackCount() {
        return mWMLRouter.getBackStackCount();
    }

    /**
     * Same as buildBundleUrl but never appends the data-prefetch query.
     */
    @Override
    public String getBundleUrl(String url) {
        return buildBundleUrl(url,false);
    }

    @Override
    public String getContextId() {
        return mContextId;
    }

    /**
     * Returns null when there is no router yet or the current fragment is not a WMLBaseFragment.
     */
    @Override
    public INavBarBridge getCurrentNavBar() {
        Fragment fragment = mWMLRouter != null ? mWMLRouter.getCurrentFragment() : null;
        if (fragment instanceof WMLBaseFragment) {
            WMLBaseFragment baseFragment = (WMLBaseFragment) fragment;
            return baseFragment.getNavBar();
        }
        return null;
    }

    @Override
    public String getDataPrefetchUrl() {
        return mDataPrefetchUrl;
    }

    @Override
    public Map<String, Object> getDrawerInfo() {
        return mDrawerInfo;
    }

    @Override
    public IWMLFileLoader getFileLoader() {
        return mFileLoader;
    }

    /**
     * Filled by preLoadFirstPageData on a background task; null until that load finishes or when
     * no first page could be chosen.
     */
    @Override
    public String getFirstPageCode() {
        return firstPageCode;
    }

    /**
     * Both storages are plain HashMaps held by this activity, created on first put; lookups before
     * any put return null and the data goes away with the activity.
     */
    @Override
    public Object getLocalStorage(String key) {
        if (mLocalStorage == null) {
            return null;
        }
        return mLocalStorage.get(key);
    }

    @Override
    public WMLAppManifest getManifest() {
        return mWMLAppManifest;
    }

    @Override
    public Object getMemoryStorage(String key) {
        if (mMemoryStorage == null) {
            return null;
        }
        return mMemoryStorage.get(key);
    }

    @Override
    public Map<String, Object> getNavigationBarMenu() {
        return navigationBarMenu;
    }

    /**
     * Falls back to "Page_MiniApp" whenever there is no router or the current fragment is not an
     * IBasicContext.
     */
    @Override
    public String getPageName() {
        if (null == getRouter() || !(getRouter().getCurrentFragment() instanceof IBasicContext)) {
            return "Page_MiniApp";
        } else {
            return ((IBasicContext) getRouter().getCurrentFragment()).getPageName();
        }
    }

    @Override
    public AppInstance getRuntimeInstance() {
        return mRuntimeInstance;
    }

    @Override
    public ShareInfoModel getShareInfo(String id) {
        return findShareInfo(id);
    }

    @Override
    public WMLTimingLogger getTimingLogger() {
        return mTimingLogger;
    }

    @Override
    public String getTraceId() {
        return mTraceId;
    }

    /**
     * Delegates to the load service, which is the same service that showAppLoading opened the
     * loading view with in onCreate.
     */
    @Override
    public void hideProgress() {
        WMLServiceManager.getService(IWMLAppLoadService.class).hideAppLoading(this);

    }

    /**
     * True only after the AppJs listener has handled a successful "AppJSCreateFinish".
     */
    @Override
    public boolean isAppJsJobFinish() {
        return isAppJsJobFinish;
    }

    /**
     * On API levels below 17 this always reports false, so the isFinishing/isDestroyed checks in
     * the listeners then depend on isFinishing alone.
     */
    @Override
    public boolean isDestroyed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return super.isDestroyed();
        }
        return false;
    }

    @Override
    public boolean isRecentlyInit() {
        return mRecentlyInit;
    }

    /**
     * False after a bad app code, a config downgrade or a launcher error; the AppJs listener sets
     * it back to true, and setAppValid can override it at any time.
     */
    public boolean isValid() {
        return mValid;
    }

    /**
     * For request code 12131 with RESULT_OK, keeps the serializable "_wml_extra_data" extra so
     * that getLaunchParams sends it with the next onAppShow. The result is then passed to the
     * current fragment and to the runtime's lifecycle proxy, in that order.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12131 && resultCode == Activity.RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                activityResultExtras = bundle.getSerializable("_wml_extra_data");
            }
        }
        if (mWMLRouter != null && mWMLRouter.getCurrentFragment() != null) {
            Fragment fragment = mWMLRouter.getCurrentFragment();
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mRuntimeInstance != null) {
            mRuntimeInstance.getActivityLifecycleProxy().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * With a router, back pops a page unless the current fragment is an IBackSelfFragment whose
     * onBack returns true to say it handled the press; the default activity behaviour runs only
     * when no router exists.
     */
    @Override
    public void onBackPressed() {
        WMLRouter router = mWMLRouter;
        if (router != null) {
            if (router.getCurrentFragment() instanceof IBackSelfFragment) {
                if (!((IBackSelfFragment) router.getCurrentFragment()).onBack()) {
                    router.pop();
                }
            } else {
                router.pop();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Always returns true; nothing shown here calls it.
     */
    public boolean onBackToExternalPage(String path) {
        return true;
    }

    /**
     * Sets up perf logging, parses the app code, applies downgrade rules and, when not optimized,
     * starts the launcher before the layout is set. Work posted by the config listener to mHandler
     * cannot run before this method returns, because both run on the main looper; so the router is
     * always installed after setContentView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtils.pe("WMLActivity onCreate ");
        super.onCreate(savedInstanceState);
        // Set right after super, so from here on the error listener handles errors directly
        // instead of parking them for replay.
        isOnCreateCalled = true;

        WMLUTUtils.skipActivityTracker(this);
        WMLUTUtils.startExpoTrack(this);
        WMLUTUtils.Stat.commitAppStart(this);

        BasicGlobalHolder.initContext(this);


        // In optimized mode a perf log and timing logger that already exist are kept, since
        // earlier launch work may have written to them; otherwise both are replaced.
        // "all_time-begin" records wall-clock time, unlike the elapsedRealtime used for page
        // duration.
        if (isOptimized){
            if (mPerfLog==null){
                mPerfLog = new WMLPerfLog();
            }
            if (mTimingLogger==null){
                mTimingLogger = new WMLTimingLogger(3,"AppLaunch");
                mTimingLogger.addProperties("all_time-begin", String.valueOf(System.currentTimeMillis()));
            }
        }else{
            mPerfLog = new WMLPerfLog();
            mTimingLogger = new WMLTimingLogger(3,"AppLaunch");
            mTimingLogger.addProperties("all_time-begin", String.valueOf(System.currentTimeMillis()));
        }
            //检测服务初始化
        Intent intent = getIntent();
        // Launch work needs both an intent and an initialized WML; otherwise the activity shows a
        // toast in debug builds only and finishes.
        if (intent != null && WML.isInited()) {
            StatusBarUtils.changeStyle(this, true);
            // A caller may have set the public mAppCode before onCreate; then parsing is skipped
            // and only the transition is applied.
            if (mAppCode == null) {
                mAppCode = onAppOpen(intent);
            } else {
                overridePendingTransition(intent, mAppCode);
            }
            // With no parsable app code the activity still sets the layout and creates a router
            // without a manifest before reporting BAD_APP_CODE to the load service. The logged url
            // is the "orgUrl" extra, or the intent data string when that extra is empty, and the
            // activity stays open marked invalid.
            if (mAppCode == null) {
                setContentView(R.layout.wml_activity_main);
                mWMLRouter = new WMLRouter(this, null, mAppInfo);
                IWMLAppLoadService.WMLErrorInfo errorInfo = new IWMLAppLoadService.WMLErrorInfo(
                    getResources().getString(R.string.wml_default_error_title),
                    "一定是哪里出了问题，再试试",
                    WMLError.ErrorType.BAD_APP_CODE.errorCode,
                    WMLError.ErrorType.BAD_APP_CODE.errorMsg,
                    null);
                WMLServiceManager.getService(IWMLAppLoadService.class).onAppLoadError(this, this, errorInfo);
                String url = intent.getStringExtra("orgUrl");
                if (TextUtils.isEmpty(url)) {
                    url = intent.getDataString();
                }

                WMLAnalyzer.Log.eAndMonitor(intent.getStringExtra("appCode"), "launch", "APP_CODE", LogStatus.ERROR, WMLError.ErrorType.BAD_APP_CODE.errorCode, WMLError.ErrorType.BAD_APP_CODE.errorMsg, url);
                mValid = false;
            } else {
                // The trace id comes from the utdId environment value when present; otherwise a
                // random id is seeded with the intent data string.
                String utdid = WML.getInstance().getEnvirement("utdId");
                if (TextUtils.isEmpty(utdid)) {
                    mTraceId = CommonUtils.generateRandomId(intent.getDataString());
                } else {
                    mTraceId = CommonUtils.generateTraceId(utdid);
                }

                mContextId = mTraceId;
                mDataPrefetchUrl = intent.getStringExtra("dataPrefetchUrl");
                // getContextId() and mContextId are the same value at this point, because the
                // context id was just set from the trace id.
                WMLAnalyzer.init(getContextId(), mAppCode.getAppId(), mContextId);
                JSONObject params = new JSONObject();
                params.put("url", mAppCode.orgUrl);
                params.put("appCodeType", mAppCode.getStatus());
                String timeOffset = WML.getInstance().getEnvirement("timeOffset");
                // The time offset is logged only when the environment provides a non-empty value.
                if (!TextUtils.isEmpty(timeOffset)) params.put("timeOffset",timeOffset);
                WMLAnalyzer.Log.d(getContextId(), "begin", "COMMON", LogStatus.NORMAL, params);

                mTimingLogger.addProperties("wmlId", mAppCode.getAppId());
                mTimingLogger.addProperties("appCode", mAppCode.appCode);

                //检测需不需要降级
                AppDowngradeConfig downgradeConfig = new AppDowngradeConfig();
                // When the config asks to navigate and lists a URL for this app id, the URL is
                // opened through the router service and the activity finishes 500 ms later. The
                // early return skips the layout, router, launcher and loading view entirely.
                if (downgradeConfig.needNav()) {
                    String downUrl = downgradeConfig.findDowngradeUrl(mAppCode.getAppId());
                    if (!TextUtils.isEmpty(downUrl)) {
                        WMLAnalyzer.Log.eAndMonitor(getContextId(), "launch", "APP_CODE", LogStatus.ERROR, "DOWNGRADE", "app downgrade by config", "downgrade to url: " + downUrl);
                        onStartActivityByUrl(downUrl);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 500);
                        mValid = false;
                        return;

                    }
                }
                //修改AppCode的那块
                if (downgradeConfig.needModify()) {
                    AppCodeModel modifyAppCode = downgradeConfig.modifyAppCode(mAppCode);
                    if (modifyAppCode != null) {
                        mAppCode = modifyAppCode;
                    }
                }

                WMLAnalyzer.Log.d(getContextId(), "launch", "APP_CODE", LogStatus.SUCCESS, "程序码解析成功");
                mAppId = mAppCode.getAppId();
                if (WMLMultiProcessUtils.isInSubProcess()){
                    WMLAnalyzer.Log.d(getContextId(), "runtime", "WINDMILL_MULTI_PROCESS_START", LogStatus.SUCCESS, "multi process start");
                }
                if (mPerfLog!=null){
                    mPerfLog.setPerfLog("runtimeReady");
                }

                // Registers the five jobs Package, AppConfig, Runtime, PluginJs and AppJs by name;
                // PluginJs gets no listener, and every error goes to mLaunchErrorListener. launch
                // runs before setContentView, so the listeners must not assume views exist unless
                // they post to the main looper.
                if (!isOptimized) {

                    LogUtils.pe("WMLActivity onCreate origin launch ");
                    if (mTimingLogger != null) {
                        mTimingLogger.addSplit("appCodeComplete");
                    }
                    //启动流程
                    mLauncher = new AppLauncherV2.Builder(this, this)
                            .registerJob("Package", PackageJob.class)
                            .registerJob("AppConfig", AppConfigJob.class)
                            .registerJob("Runtime", AppInstanceJob.class)
                            .registerJob("PluginJs", PluginJsJob.class)
                            .registerJob("AppJs", AppJsJob.class)
                            .addJobListener("Package", mPackageJobListener)
                            .addJobListener("AppConfig", mAppConfigJonListener)
                            .addJobListener("Runtime", mRuntimeJobListener)
                            .addJobListener("AppJs", mAppJsJobListener)
                            .addErrorListener(mLaunchErrorListener)
                            .build();
                    mLauncher.launch(mAppCode, mPerfLog, mTimingLogger, mLauncherContext);
                }

                // The loading view is shown after the layout is set and after the launch has
                // begun; the AppJs listener or the error listener later hides it.
                setContentView(R.layout.wml_activity_main);
                WMLAnalyzer.Log.d(getContextId(), "launch", "ROOT_VIEW", LogStatus.SUCCESS, "根视图添加成功");
                WMLServiceManager.getService(IWMLAppLoadService.class).showAppLoading(this, this);
                mAppName = mAppCode.getAppName();

                // In optimized mode the AppConfig job may already have finished before onCreate;
                // its afterJob creates a router only when none exists, so installing here avoids
                // waiting for it.
                if (isOptimized && isAppConfigJobFinish) {
                    LogUtils.pe("WMLActivity onCreate installFragment ");
                    mWMLRouter = new WMLRouter(this, mWMLAppManifest, mAppInfo);
                    mWMLRouter.installHomePage(mAppCode.startPath, mAppCode.query);
                }

                // Replays an error that arrived before onCreate, now that isOnCreateCalled is true
                // and the listener will handle it directly.
                if (isOptimized
                        && (optimizedErrorStateName != null || optimizedErrorLauncherError != null || optimizedErrorLauncherContext != null)) {
                    mLaunchErrorListener.onError(optimizedErrorStateName, optimizedErrorLauncherContext, optimizedErrorLauncherError);
                }
            }
        } else {
            if (CommonUtils.isApkDebug())
                Toast.makeText(this, "启动异常，未初始化或参数不正确", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * super.onDestroy is wrapped so that an exception there does not skip the cleanup below.
     * Teardown order: stop the launcher, notify the runtime lifecycle, close the app under the
     * current cache key, terminate the runtime, delete the "tmp" directory, drop the debug
     * receivers, end analyzer logging for the context id, pre-build a render in the pool, then
     * upload logs if the app info asks for it.
     */
    @Override
    public void onDestroy() {
        try {
            super.onDestroy();

        }catch (Exception e){
            Log.e(TAG,"try to fix no view crash",e);
        }

        if (mLauncher != null) {
            mLauncher.destroy();
        }
        if (mRuntimeInstance != null) {
            mRuntimeInstance.getActivityLifecycleProxy().onActivityDestroy();
        }
        IWMLAppService appService = WML.getInstance().getService(IWMLAppService.class);
        if (appService != null && mAppCode != null) {
            // mCurrentCacheKey comes from the Package listener or from the error listener; it is
            // null if neither has run.
            appService.closeApp(mAppCode.getAppId(), mCurrentCacheKey);
        }
        if (mRuntimeInstance != null) {
            mRuntimeInstance.terminate();
        }
        // getInstance is checked because it can return null here, for example when the AppJs
        // listener never initialized the file manager.
        if (WMLFileManager.getInstance()!=null)
            WMLFileManager.getInstance().deleteDir("tmp");
        destoryed = true;

        if (mReloadReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReloadReceiver);
        }
        if (mRemoteDebugReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mRemoteDebugReceiver);
        }

        if (mWXRemoteDebugReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mWXRemoteDebugReceiver);
        }
        //app离开时，结束app log
        WMLAnalyzer.destroy(getContextId());
        try {
            // Uses the application context, not this activity, since the pre-built render outlives
            // the activity; any failure is only logged.
            RenderPool.getInstance().preBuildRender(WML.getInstance().getApplicationContext());
        }catch ( Exception e){
            Log.e(TAG,"onDestroy preBuildRender",e);
        }

        // Log upload failures are caught and logged so they cannot break onDestroy.
        if (mAppInfo != null && mAppInfo.needUploadLog()) {
            try {
                IWMLUploadLogService uploadLogService = WMLServiceManager.getService(IWMLUploadLogService.class);
                if (uploadLogService != null) {
                    uploadLogService.uploadLogFile(getApplicationContext(), null);
                }
            } catch (Exception e) {
                Log.e(TAG, "uploadLogFile exception", e);
            }

        }
    }

    /**
     * Only calls super: the new intent is not parsed and setIntent is not called, so getIntent and
     * the running app stay those of the first launch.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }



    /**
     * Commits the time since the last onResume, measured in elapsedRealtime; resumed at 10,000 and
     * paused at 25,000 reports 15,000 ms. The field is reset to 0 so that a pause without a new
     * resume reports nothing.
     */
    @Override
    public void onPause() {
        super.onPause();
        WMLUTUtils.pageDisAppearForActivity(this);
        if (mRuntimeInstance != null) {
            mRuntimeInstance.getActivityLifecycleProxy().onActivityPause();
        }
        if (mPageDuration > 0) {
            WMLUTUtils.Stat.commitAppDuration(this, SystemClock.elapsedRealtime() - mPageDuration);
        }
        mPageDuration = 0;
    }

    /**
     * Empty hook.
     */
    public void onPopToHome() {
    }

    /**
     * Forwards render success to the load service, which owns the loading and error views.
     */
    @Override
    public void onRenderSuccess() {
        WMLServiceManager.getService(IWMLAppLoadService.class).onRenderSuccess(this);
    }

    /**
     * super runs first, then the runtime proxy sees the same results; without a runtime only the
     * activity and its fragments get them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mRuntimeInstance != null) {
            mRuntimeInstance.getActivityLifecycleProxy().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Registers this as the current WML activity on every resume and records the start time that
     * onPause uses for the duration.
     */
    @Override
    public void onResume() {
        super.onResume();
        WML.getInstance().setActivity(this);
        mPageDuration = SystemClock.elapsedRealtime();
        if (mRuntimeInstance != null) {
            mRuntimeInstance.getActivityLifecycleProxy().onActivityResume();
        }
    }

    /**
     * The lint suppression is needed because super is not called; skipping it also skips the base
     * classes' own saving of view and fragment state.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // State is intentionally not saved.
    }

    /**
     * The first onStart after launch sends no app-show, because isAppHidden starts false; each
     * later start after an onStop sends onAppShow with fresh launch params and clears the flag.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mRuntimeInstance != null) {
            mRuntimeInstance.getActivityLifecycleProxy().onActivityStart();
        }
        if (mRuntimeInstance != null && isAppHidden) {
            isAppHidden = false;
            mRuntimeInstance.getAppLifecycleProxy().onAppShow(getLaunchParams());
        }
    }

    /**
     * Returns false and opens nothing when no router service is registered; the downgrade paths
     * still finish the activity in that case.
     */
    public boolean onStartActivityByUrl(String url) {
        IWMLRouterService routerService = WML.getInstance().getService(IWMLRouterService.class);
        if (routerService != null) {
            routerService.openURL(this, url);
            return true;
        }
        return false;
    }

    /**
     * Each stop with a runtime sends onAppHide and sets isAppHidden, which pairs it with the
     * onAppShow in the next onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mRuntimeInstance != null) {
            mRuntimeInstance.getActivityLifecycleProxy().onActivityStop();
        }
        if (mRuntimeInstance != null) {
            mRuntimeInstance.getAppLifecycleProxy().onAppHide(getLaunchParams());
            isAppHidden = true;
        }
    }


    /**
     * Lazily creates the map; a second put with the same key overwrites the first value.
     */
    @Override
    public void putLocalStorage(String key, Object obj) {
        if (mLocalStorage == null) {
            mLocalStorage = new HashMap<String, Object>();
        }
        mLocalStorage.put(key, obj);
    }

    @Override
    public void putMemoryStorage(String key, Object obj) {
        if (mMemoryStorage == null) {
            mMemoryStorage = new HashMap<String, Object>();
        }
        mMemoryStorage.put(key, obj);
    }

    /**
     * Clears the page stack and terminates the runtime before building a new launcher with the
     * same jobs and listeners, so the listeners install a single fresh app. New perf and timing
     * loggers are created, and the same app code and launcher context are launched again; with no
     * router the activity finishes instead.
     */
    public void reloadCurrentApp() {
        if (getRouter() != null && getAppCode() != null) {
            //清空backStack, 使再次launch只启动一个app
            getRouter().clearPage();
            //退出
            if (mRuntimeInstance != null) {
                mRuntimeInstance.terminate();
            }

            mLauncher = new AppLauncherV2.Builder(this, this)
                    .registerJob("Package", PackageJob.class)
                    .registerJob("AppConfig", AppConfigJob.class)
                    .registerJob("Runtime", AppInstanceJob.class)
                    .registerJob("PluginJs", PluginJsJob.class)
                    .registerJob("AppJs", AppJsJob.class)
                    .addJobListener("Package", mPackageJobListener)
                    .addJobListener("AppConfig", mAppConfigJonListener)
                    .addJobListener("Runtime", mRuntimeJobListener)
                    .addJobListener("AppJs", mAppJsJobListener)
                    .addErrorListener(mLaunchErrorListener).build();


            mPerfLog = new WMLPerfLog();
            mTimingLogger = new WMLTimingLogger(3, "AppLaunch");
            mLauncher.launch(mAppCode, mPerfLog, mTimingLogger, mLauncherContext);

        } else {
            finish();
        }
    }

    /**
     * Events are dropped silently when no runtime instance exists yet.
     */
    @Override
    public void sendGlobalEvent(WMLEventObject event) {
        if (getRuntimeInstance() != null) {
            getRuntimeInstance().sendGlobalEvent(event);
        }
    }

    @Override
    public void setActionSheet(Map<String, Object> info) {
        mActionSheetMenu = info;
    }

    @Override
    public void setAppValid(boolean valid) {
        mValid = valid;
    }

    @Override
    public void setDrawerInfo(Map<String, Object> info) {
        mDrawerInfo = info;
    }

    @Override
    public void setNavigationBarMenu(Map<String, Object> info) {
        navigationBarMenu = info;
    }

    @Override
    public void setRecentlyInit(boolean init) {
        mRecentlyInit = init;
    }

    /**
     * The page name is forwarded only when the current fragment is an IBasicContext; otherwise the
     * call does nothing.
     */
    @Override
    public void updatePageName(String pageName) {
        if (null == getRouter() || !(getRouter().getCurrentFragment() instanceof IBasicContext)) {

        } else {
            ((IBasicContext) getRouter().getCurrentFragment()).updatePageName(pageName);
        }
    }


    @Override
    public WMLRouter getRouter() {
        return mWMLRouter;
    }

    /**
     * Set by onActivityResult and preferred by getLaunchParams over the intent's own extra data.
     */
    private Serializable activityResultExtras;

    public void setTaskDescription(String pageTitle, Bitmap bitmap) {
    }

    /**
     * Starts true; see isValid for what changes it.
     */
    private boolean mValid = true;
    /**
     * Public so it can be set before onCreate; onCreate parses the intent only while it is null.
     */
    public AppCodeModel mAppCode;

    //页面进入时间
    private long mPageDuration;

    private boolean mRecentlyInit = false;

    //本地存储
    private Map<String, Object> mLocalStorage;
    //内存存储
    private Map<String, Object> mMemoryStorage;
    private Map<String, Object> mDrawerInfo;
    private Map<String, Object> mActionSheetMenu;
    private Map<String, Object> navigationBarMenu;
    /**
     * Set by onStop and cleared by onStart.
     */
    private boolean isAppHidden = false;    //APP是否在后台
    public LauncherContext mLauncherContext;
    private String mDataPrefetchUrl = null;
    /**
     * The cache key reported by the launcher, passed to closeApp in onDestroy.
     */
    private String mCurrentCacheKey;
    private WXRemoteDebugReceiver mWXRemoteDebugReceiver;
    private BroadcastReceiver mRemoteDebugReceiver;
    private BroadcastReceiver mReloadReceiver;
    /**
     * Bound to the main looper so the AppConfig afterJob can post router work from any thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the enter and exit animations chosen at open time; finish uses the second as this
     * activity's exit animation.
     */
    private Pair<Integer, Integer> mPendingTransition;
    private AppInstance mRuntimeInstance;
    private AppInfoModel mAppInfo;
    /**
     * Before onCreate in optimized mode, the error is parked in the optimizedError fields and
     * replayed later. Otherwise, unless the activity is already finishing, it marks the app
     * invalid, hides loading and records the cache key. A downgrade URL opens that page and
     * finishes after 500 ms; any other error builds a minimal app info from the app code if none
     * exists, creates a manifest-less router if needed, and shows the error through the load
     * service.
     */
    public LauncherErrorListener mLaunchErrorListener = new LauncherErrorListener() {
        @Override
        public void onError(String state, LauncherContext ctx, LauncherError error) {
            if (isOptimized && !isOnCreateCalled) {
                optimizedErrorStateName = state;
                optimizedErrorLauncherContext = ctx;
                optimizedErrorLauncherError = error;
                return;
            }

            if (isFinishing()) {
                return;
            }
            mValid = false;
            hideProgress(); // 关掉加载界面
            mCurrentCacheKey = ctx.cacheKey;
            if (error.data != null && !TextUtils.isEmpty(error.data.downgradeUrl)) {
                onStartActivityByUrl(error.data.downgradeUrl);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
                return;
            }

            if (mAppInfo == null) {
                mAppInfo = new AppInfoModel();
                mAppInfo.appInfo = new AppInfoModel.InfoModel();
                mAppInfo.appInfo.appId = mAppCode.getAppId();
                mAppInfo.appInfo.frameTempType = FrameType.type2Str(mAppCode.getFrameTempType());
                mAppInfo.appInfo.appName = mAppCode.getAppName();
                mAppInfo.appInfo.appLogo = mAppCode.getAppLogo();
            }

            if (mWMLRouter == null) {
                mWMLRouter = new WMLRouter(WMLActivity.this, null, mAppInfo);
            }

            IWMLAppLoadService.WMLErrorInfo errorInfo = new IWMLAppLoadService.WMLErrorInfo(
                    error.errorInfo, error.errorSubInfo, error.errorCode, error.errorMsg, error.errorLogo);
            // The button text and URL are copied only when the error data asks for a button.
            if (error.data != null && error.data.needButton) {
                errorInfo.buttonText = error.data.buttonText;
                errorInfo.buttonUrl = error.data.buttonUrl;
            }
            WMLServiceManager.getService(IWMLAppLoadService.class).onAppLoadError(WMLActivity.this, WMLActivity.this, errorInfo);
        }
    };

    /**
     * Each Package update, unless the activity is finishing, stores the cache key and app info so
     * that later error pages and closeApp have them, then refreshes the loading view.
     */
    public LauncherJobListener mPackageJobListener = new LauncherJobListener() {
        @Override
        public void afterJob(LauncherContext ctx) {
            LogUtils.pe("WMLActivity package afterjob ");

        }

        @Override
        public void update(String event, LauncherContext ctx) {
            if (isFinishing()) {
                return;
            }
            mCurrentCacheKey = ctx.cacheKey;
            mAppInfo = ctx.appInfo;
            WMLServiceManager.getService(IWMLAppLoadService.class).updateAppLoading(WMLActivity.this, WMLActivity.this);
        }
    };
    /**
     * afterJob posts to the main looper and rechecks finishing and destroyed there, since the
     * activity may close before the post runs. When the config's app type cannot be run by the
     * bridge manager, it shows a toast, finishes and logs. The non-optimized path always creates a
     * router and installs the home page; the optimized path does so only if onCreate has not
     * already.
     */
    public LauncherJobListener mAppConfigJonListener = new LauncherJobListener() {
        @Override
        public void afterJob(LauncherContext launcherContext) {
            LogUtils.pe("WMLActivity config afterjob ");

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    if (launcherContext.appConfig != null && !WMLBridgeManager.getInstance().canRunCurrentApp(launcherContext.appConfig.appType)) {
                        String msg = "Current WMLBridgeManager can't run " + mAppId + " type : " + launcherContext.appConfig.appType;
                        Log.e(TAG, msg);
                        Toast.makeText(WMLActivity.this, "启动异常，可能是小程序运行类型出现问题(" + mAppId + ")", Toast.LENGTH_SHORT).show();
                        finish();
                        WMLAnalyzer.Log.eAndMonitor(getContextId(), "runtime", "WML_BRIDGE_MANAGER", LogStatus.ERROR, "JSC_CANT_RUN_ERROR", msg, "启动异常，可能是小程序运行类型出现问题(" + mAppId + ")");
                    }
                    if (!isOptimized) {
                        mWMLRouter = new WMLRouter(WMLActivity.this, mWMLAppManifest, mAppInfo);
                        mWMLRouter.installHomePage(mAppCode.startPath, mAppCode.query);
                    } else if (mWMLRouter == null) {
                        mWMLRouter = new WMLRouter(WMLActivity.this, mWMLAppManifest, mAppInfo);
                        mWMLRouter.installHomePage(mAppCode.startPath, mAppCode.query);
                    }

                }
            });

        }

        // On "AppConfigCreateFinish", stores app info, file loader and manifest for the router and
        // the file fetchers, and sets the flag that onCreate checks in optimized mode; only the
        // optimized path starts preloading the first page.
        @Override
        public void update(final String event, LauncherContext ctx) {
            if (TextUtils.equals(event, "AppConfigCreateFinish")) {
                mAppInfo = ctx.appInfo;
                mFileLoader = ctx.fileLoader;
                mWMLAppManifest = ctx.manifest;
                isAppConfigJobFinish = true;
                if (isOptimized) {
                    preLoadFirstPageData();
                }
            }
        }
    };

    /**
     * Chooses the first page and loads its JS on a background executor into firstPageCode. For a
     * tab app, a start path found in the tabs gives that tab's pageName (start path "cart" at
     * index 1 gives tabs[1].pageName); otherwise a non-empty start path is used as is. Without
     * tabs, a start path that differs from the homePage's pageName wins, else the homePage url;
     * nothing is loaded when the result is empty.
     */
    private void preLoadFirstPageData() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LogUtils.pe("WMLActivity preLoadFirstPageData ");

                String url = null;

                boolean isTabBarPage = mWMLAppManifest != null
                        && mWMLAppManifest.tabPageModel != null
                        && mWMLAppManifest.tabPageModel.tabs != null
                        && !mWMLAppManifest.tabPageModel.tabs.isEmpty();
                if (isTabBarPage) {
                    int index = mWMLAppManifest.tabPageModel.isPathInTabs(mAppCode.startPath);
                    if (index > -1) {
                        url = mWMLAppManifest.tabPageModel.tabs.get(index).pageName;
                    } else if (!TextUtils.isEmpty(mAppCode.startPath)) {
                        url = mAppCode.startPath;
                    }
                } else {
                    WMLAppManifest.PageModel homepage = mWMLAppManifest.pageList.get("homePage");
                    if (!TextUtils.isEmpty(mAppCode.startPath) && (homepage == null || !TextUtils.equals(mAppCode.startPath, homepage.pageName))) {
                        url = mAppCode.startPath;
                    } else if (homepage != null && !TextUtils.isEmpty(homepage.url)) {
                        url = homepage.url;
                    }
                }

                if (!TextUtils.isEmpty(url)) {
                    firstPageCode = getFileLoader().loadPageJs(url);
                }

            }
        };
        new RunnableTask.TaskBuilder().addRunnable(runnable).build().executeOnExecutor();
    }

    /**
     * Guards the error listener's buffering; set at the start of onCreate.
     */
    private boolean isOnCreateCalled;
    public WMLPerfLog mPerfLog;
    public WMLTimingLogger mTimingLogger;
    /**
     * Default false; when true, jobs may run before onCreate and their results are applied through
     * the flags and optimizedError fields.
     */
    public boolean isOptimized = false;
    /**
     * On "AppInstanceCreateFinish", stores the runtime and decides whether authorization is
     * needed. That requires a non-empty appKey in the context's app info and licenseEnable in this
     * activity's app info. When it holds and an auth service exists, the service receives the key
     * and licenses and supplies the validator used below.
     */
    public LauncherJobListener mRuntimeJobListener = new LauncherJobListener() {
        @Override
        public void afterJob(LauncherContext ctx) {
            LogUtils.pe("WMLActivity runtime afterjob ");
        }

        @Override
        public void update(String event, final LauncherContext ctx) {
            if (TextUtils.equals(event, "AppInstanceCreateFinish")) {
                mRuntimeInstance = ctx.runtimeInstance;

                boolean needAuth = ctx.appInfo != null && ctx.appInfo.appInfo != null
                        && !TextUtils.isEmpty(ctx.appInfo.appInfo.appKey)
                        && getAppInfo().appInfo.licenseEnable;

                String authMsg = "update: needAuth " + needAuth;

                WMLAPIValidateProcessor validator = null;
                if (needAuth) {
                    IWMLAuthService authService = WML.getInstance().getService(IWMLAuthService.class);
                    if (authService != null) {
                        authService.onLicenseLaunch(ctx.appInfo.appInfo.appKey, ctx.appInfo.licenses);
                        validator = authService.getValidator();
                    }
                }

                final boolean finalNeedAuth = needAuth;
                final WMLAPIValidateProcessor finalValidator = validator;
                // Every API call passes through this processor: default-API protocols pass at
                // once; otherwise the auth validator decides when authorization applies, and calls
                // that pass are logged as started, except for "userTrack".
                mRuntimeInstance.registerValidateProcessor(new WMLAPIValidateProcessor() {
                    @Override
                    public ValidateResult onValidate(Context context, String appKey, String protocol, String command, String options, String reqId) {
                        String api = protocol + "." + command;
                        String logMsg = "api:" + api + " call";
                        ValidateResult result = new ValidateResult();
                        result.validate = true;

                        if (WMLDefaultApi.isDefault(protocol)) {
                            return result;
                        }
                        if (finalNeedAuth && finalValidator != null) {
                            logMsg = "api:" + api + " call,将执行鉴权";
                            result = finalValidator.onValidate(context, ctx.appInfo.appInfo.appKey, protocol, command, options, reqId);
                        }

                        if (result.validate && !"userTrack".equals(protocol)) {
                            JSONObject json = new JSONObject();
                            json.put("name", protocol + "." + command);
                            json.put("message", "开始执行调用");
                            WMLAnalyzer.Log.d(getContextId(), "api", "COMMON_API", LogStatus.NORMAL, json);
                        }
                        return result;
                    }
                });
                mRuntimeInstance = ctx.runtimeInstance;
                // updateId needs the old context id, so it runs before mContextId switches to the
                // runtime instance id that all later logs use.
                WMLAnalyzer.updateId(getContextId(), mRuntimeInstance.getInstanceId());
                mContextId = mRuntimeInstance.getInstanceId();
            }
        }
    };
    /**
     * On "AppJSCreateFinish", a finishing or destroyed activity records the launch as canceled and
     * stops. Otherwise it marks the JS job finished, initializes the file manager for a non-empty
     * app id, and gives both the runtime and the file manager fetch listeners backed by the file
     * loader. It hides the loading view unless the launcher keeps its own, records success and
     * marks the app valid.
     */
    public LauncherJobListener mAppJsJobListener = new LauncherJobListener() {
        @Override
        public void afterJob(LauncherContext ctx) {
            LogUtils.pe("WMLActivity appjs afterjob ");
        }

        @Override
        public void update(String event, final LauncherContext ctx) {
            //launch success
            if (TextUtils.equals(event, "AppJSCreateFinish")) {
                if (isFinishing() || isDestroyed()) {
                    WMLUTUtils.Stat.commitLaunchPerformance(WMLActivity.this, WMLActivity.this, mPerfLog, ctx.storageType, "FAIL_CANCELED", "");
                    WMLUTUtils.Alarm.commitLaucherFail(WMLActivity.this, "FAIL_CANCELED", "");
                    WMLAnalyzer.Log.eAndMonitor(getContextId(), "launch", "USER_CANCELED", LogStatus.ERROR, "FAIL_CANCELED", "用户关闭页面", null);
                    return;
                }
                //loadAppJS
                isAppJsJobFinish = true;
                WMLAnalyzer.Log.dAndMonitor(getContextId(), "launch", "APP_JS", LogStatus.SUCCESS, null);
                if (!TextUtils.isEmpty(getAppId())) {
                    WMLFileManager.getInstance().init(getApplicationContext(), getAppId());
                }
                mAppInfo = ctx.appInfo;
                mRuntimeInstance = ctx.runtimeInstance;

                mRuntimeInstance.setFetchListener(new ResourceFetchListener(WMLActivity.this, mFileLoader));
                if (WMLFileManager.getInstance() != null) {
                    WMLFileManager.getInstance().setWMLFetchListener(new ResourceFetchListener(WMLActivity.this, mFileLoader));
                }
                if (!ctx.useLauncherLoading) {
                    hideProgress();
                }
                addFootPrint(mAppId);
                // UT
                WMLUTUtils.Stat.commitLaunchPerformance(WMLActivity.this, WMLActivity.this, mPerfLog, ctx.storageType, "SUCCESS", null);
                WMLLogUtils.Package.monitorAppLauncherSuccess(mAppId);
                // Debug builds only: receivers left from an earlier launch, for example after
                // reloadCurrentApp, are unregistered before new ones keyed by the current instance
                // id and orgUrl are registered, so each action has one receiver.
                if (CommonUtils.isApkDebug()) {
                    if (mRuntimeInstance != null) {
                        if (mReloadReceiver != null) {
                            LocalBroadcastManager.getInstance(WMLActivity.this).unregisterReceiver(mReloadReceiver);
                        }
                        if (mRemoteDebugReceiver != null) {
                            LocalBroadcastManager.getInstance(WMLActivity.this).unregisterReceiver(mRemoteDebugReceiver);

                        }
                        if (mWXRemoteDebugReceiver != null) {
                            LocalBroadcastManager.getInstance(WMLActivity.this).unregisterReceiver(mWXRemoteDebugReceiver);

                        }
                        mReloadReceiver = new ReloadReceiver(mRuntimeInstance.getInstanceId(), mAppCode.orgUrl, WMLActivity.this);
                        mRemoteDebugReceiver = new RemoteDebugReceiver(mRuntimeInstance.getInstanceId(), mAppCode.orgUrl, WMLActivity.this);
                        mWXRemoteDebugReceiver = new WXRemoteDebugReceiver(WMLActivity.this);
                        LocalBroadcastManager.getInstance(WMLActivity.this).registerReceiver(mReloadReceiver, new IntentFilter("debug_windmill_reload"));
                        LocalBroadcastManager.getInstance(WMLActivity.this).registerReceiver(mRemoteDebugReceiver, new IntentFilter("remote_debug_windmill"));
                        LocalBroadcastManager.getInstance(WMLActivity.this).registerReceiver(mWXRemoteDebugReceiver, new IntentFilter("debug_windmill_wxrender_reload"));
                    }
                }
                mValid = true;
            }
        }
    };
    /**
     * The three optimizedError fields hold the last error that arrived before onCreate; onCreate
     * replays it when any of them is non-null.
     */
    private LauncherError optimizedErrorLauncherError;
    private LauncherContext optimizedErrorLauncherContext;
    private String optimizedErrorStateName;
    private boolean isAppJsJobFinish = false;
    private String firstPageCode = null;
    private boolean isAppConfigJobFinish = false;

    /**
     * Does nothing when no user-track service is registered.
     */
    private void addFootPrint(String appId) {
        IWMLUserTrackService userTrackService = WML.getInstance().getService(IWMLUserTrackService.class);
        if (userTrackService != null) {
            userTrackService.onAppLaunched(appId);
        }
    }

    /**
     * Adds query, path, url and schemeData only when non-empty. extraData is the intent's
     * "_wml_extra_data", replaced by any activity-result extra, but the replacement applies only
     * when the launch intent has an extras bundle at all.
     */
    private JSONObject getLaunchParams() {
        JSONObject params = new JSONObject();
        if (getAppCode() != null && !TextUtils.isEmpty(getAppCode().query)) {
            params.put("query", getAppCode().query);
        }
        if (getAppCode() != null && !TextUtils.isEmpty(getAppCode().startPath)) {
            params.put("path", getAppCode().startPath);

        }
        if (getAppCode() != null && !TextUtils.isEmpty(getAppCode().orgUrl)) {
            params.put("url", getAppCode().orgUrl);
        }
        if (getAppInfo() != null && getAppInfo().appInfo != null && !TextUtils.isEmpty(getAppInfo().appInfo.schemaData)) {
            params.put("schemeData", getAppInfo().appInfo.schemaData);
        }
        Serializable extraData = null;
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.containsKey("_wml_extra_data")) {
                extraData = bundle.getSerializable("_wml_extra_data");
            }

            if (activityResultExtras != null) {
                extraData = activityResultExtras;
            }
        }

        if (extraData != null) {
            params.put("extraData", extraData);
        }

        return params;
    }

    /**
     * Parses the intent and applies the open transition; may return null, which onCreate treats as
     * a bad app code.
     */
    public AppCodeModel onAppOpen(Intent intent) {
        AppCodeModel appCodeModel = AppCodeInitializer.parseAppCode(intent);
        overridePendingTransition(intent, appCodeModel);
        return appCodeModel;
    }

    /**
     * A pri frame type selects the slide-up pair and the "_wml_push_in" extra selects the push
     * pair; when both apply, the push pair wins because it is set second. In both cases the
     * previous activity exits with the scale animation, and the stored pair is reused by finish.
     */
    private void overridePendingTransition(Intent intent, AppCodeModel model) {
        if (model != null && FrameType.isPri(model.getFrameTempType())) {
            mPendingTransition = new Pair<Integer, Integer>(R.anim.wml_pri_enter_up_in, R.anim.wml_pri_exit_down_out);
            overridePendingTransition(mPendingTransition.first, R.anim.wml_pri_enter_scale);
        }
        if (intent != null && intent.getBooleanExtra("_wml_push_in", false)) {
            mPendingTransition = new Pair<Integer, Integer>(R.anim.wml_push_left_in, R.anim.wml_push_right_out);
            overridePendingTransition(mPendingTransition.first, R.anim.wml_pri_enter_scale);
        }
    }

}
