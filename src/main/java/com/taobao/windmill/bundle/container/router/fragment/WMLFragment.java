/*
 * Hosts one page of an app in a container: it loads the page's code, builds or reuses a renderer,
 * and attaches the rendered view under a FrameLayout root. Work starts in onActivityCreated, which
 * calls load. load either draws at once from the container's cached first-page code or runs
 * PageCodeLoader on a background thread and then calls drawView on the main thread. Renderer
 * callbacks go to the dispatchRender* methods, which log to the analyzer, show an error view or
 * downgrade the page. Lifecycle callbacks pass show, hide and unload to the app instance and
 * commit timing once through monitorPerformance. The pull-refresh and offset methods move the root
 * view and the refresh header together.
 */
package com.taobao.windmill.bundle.container.router.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.taobao.zenlarex.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.weaver.prefetch.WMLPrefetch;
import com.taobao.windmill.WMLMultiProcessUtils;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.analyzer.LogStatus;
import com.taobao.windmill.analyzer.WMLAnalyzer;
import com.taobao.windmill.bridge.WMLBridgeManager;
import com.taobao.windmill.bridge.WMLPerfLog;
import com.taobao.windmill.bundle.WML;
import com.taobao.windmill.bundle.container.common.WMLError;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.core.WMLAppManifest;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.bundle.container.launcher.MonitorExtra;
import com.taobao.windmill.bundle.container.launcher.RenderPool;
import com.taobao.windmill.bundle.container.launcher.RenderPredictor;
import com.taobao.windmill.bundle.container.router.WMLBaseFragment;
import com.taobao.windmill.bundle.container.router.WMLPageModel;
import com.taobao.windmill.bundle.container.service.IWMLPullRefreshService;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.bundle.container.utils.FileUtils;
import com.taobao.windmill.bundle.container.utils.LogUtils;
import com.taobao.windmill.bundle.container.utils.WMLAnalyzerDelegate;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;
import com.taobao.windmill.bundle.container.widget.RefreshHeader;
import com.taobao.windmill.bundle.container.widget.WMLSwipeRefreshLayout;
import com.taobao.windmill.bundle.protocol.HttpDownloadProtocol;
import com.taobao.windmill.helper.WMLTimingLogger;
import com.taobao.windmill.rt.data.WMLEventObject;
import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.runtime.WMLPageObject;
import com.taobao.windmill.rt.web.app.WVAppInstance;
import com.taobao.windmill.service.IWMLAppLoadService;
import com.taobao.windmill.service.IWMLAppService;
import com.taobao.windmill.service.IWMLImageService;

import common.collection.KeyValueMap;

import java.util.Map;
import java.util.Set;

public class WMLFragment extends WMLBaseFragment {


    /**
     * Runtime instance, read from the container context in load or in PageCodeLoader.onPostExecute
     * just before drawView runs; it stays null until then, which is why the lifecycle callbacks
     * check it before use.
     */
    private AppInstance mAppInstance;
    /**
     * Inner FrameLayout that receives the rendered content and error views; setContentViewTop
     * moves it inside the swipe layout. For non-WEEX pages it is not the view returned from
     * onCreateView, because it gets wrapped.
     */
    private FrameLayout mRootView;
    /**
     * The view actually added to mRootView; on the normal render path this can be the analyzer
     * delegate's replacement for originContentView rather than the renderer's own view.
     */
    private View mContentView;
    /**
     * Service fetched in onCreate; both showErrorView and showUCCoreErrorView pass their error
     * info to it with mRootView as the container.
     */
    private IWMLAppLoadService mErrorService;

    /**
     * Created again on every load, so a reload starts its performance marks from scratch.
     */
    private WMLPerfLog mPerfLog;
    private WMLAnalyzerDelegate mAnalyzerDelegate;

    /**
     * The renderer's own content view before any delegate wrapping; used to clear backgrounds, to
     * block scrolling and to forward activity results to a WVUCWebView.
     */
    private View originContentView;


    /**
     * Hidden full-size ImageView that is the first child of mRootView for non-WEEX pages; reload
     * adds it back after clearing the root.
     */
    private ImageView  contentImageBackground;

    /**
     * Wraps mRootView to provide pull-down refresh and intercept; it stays null for WEEX pages
     * because onCreateView returns before creating it.
     */
    private WMLSwipeRefreshLayout wmlSwipeRefreshLayout;

    private boolean enablePullRefresh = false;

    private String backgroundTextStyle = "";

    /**
     * isHomePage and url are cached in onCreate and passed to updatePageProperties whenever the
     * page becomes visible.
     */
    private boolean isHomePage;
    private String url;

    private String mAppId;

    private static final String TAG = "WMLFragment";

    public AppRenderer renderer;

    /** 阻止触摸事件滚动*/
    private boolean disableScroll = false;

    /**
     * For the first page this is the activity's own logger; other pages get a separate logger
     * seeded with the activity logger's properties (see onCreate). It stays null when the activity
     * is not an IWMLContext, and every timing step is then skipped.
     */
    public WMLTimingLogger mTimingLogger;

    /** 渲染页面失败*/
    private void dispatchRenderError(String errorCode, String errorMsg) {
        // Unlike dispatchRenderException, a render error marks the whole app invalid before the
        // progress indicator is hidden.
        if (getWMContainerContext() != null) {
            getWMContainerContext().setAppValid(false);
            getWMContainerContext().hideProgress();
        }

        JSONObject message = new JSONObject();
        message.put("pageName", mPageModel.getPageName());
        message.put("firstPage", mPageModel.isFirstPage);
        WMLAnalyzer.Log.eAndMonitor(getContextId(), "render", "RENDER_FINISH", LogStatus.ERROR, errorCode, errorMsg, message);

        // Downgrade needs a router, a non-empty downgrade URL and a current fragment. Only when
        // the current fragment has this page's name is the page itself replaced; otherwise only
        // the DOWNGRADE log and alarm are sent. Without these conditions an error view is shown
        // instead, with the code prefixed, so code "-1" is shown as "WX_-1".
        if (getWMContainerContext() != null && getWMContainerContext().getRouter() != null
                && !TextUtils.isEmpty(mPageModel.getDowngradeUrl())
                && getWMContainerContext().getRouter().getCurrentFragment() != null) {
            if (TextUtils.equals(getPageName(), ((WMLBaseFragment) getWMContainerContext().getRouter().getCurrentFragment()).getPageName())) {
                getWMContainerContext().getRouter().downgradeCurrentPage(mPageModel.getEnterUrl(), mPageModel.isHomePage);
            }
            message.put("message", "页面降级");
            WMLAnalyzer.Log.e(getContextId(), "render", "DOWNGRADE", LogStatus.ERROR, message);
            WMLUTUtils.Alarm.commitDowngrade(mContext, mPageModel.getPageUrl(), "FAIL_ERROR_" + errorCode, errorMsg);
        } else {
            showErrorView("WX_" + errorCode, errorMsg);
        }
    }

    /** 渲染页面异常*/
    private void dispatchRenderException(String errorCode, String errorMsg) {
        // Exceptions hide the progress indicator but, unlike render errors, leave the app valid
        // and never show an error view; they only log, may downgrade or report a white screen, and
        // may toast in debug builds.
        if (getWMContainerContext() != null) {
            getWMContainerContext().hideProgress();
        }

        JSONObject message = new JSONObject();
        message.put("pageName", mPageModel.getPageName());
        message.put("firstPage", mPageModel.isFirstPage);
        WMLAnalyzer.Log.e(getContextId(), "render", "RENDER_EXCEPTION", LogStatus.ERROR, errorCode, errorMsg, message, false);

        boolean needShowErrorToast = true;
        if (!TextUtils.isEmpty(errorCode)) {
            // Codes of the form "type|rest" carry a type before the first bar. For "1|abc" the
            // type is "1", which takes the downgrade path and suppresses the toast; "2|abc" has
            // type "2" and falls through to the debug toast.
            if (errorCode.contains("|")) {
                String type = errorCode.substring(0, errorCode.indexOf("|"));
                /** 1表示降级*/
                if (TextUtils.equals("1", type)) {
                    needShowErrorToast = false;

                    if (getWMContainerContext() != null && getWMContainerContext().getRouter() != null
                            && !TextUtils.isEmpty(mPageModel.getDowngradeUrl())
                            && getWMContainerContext().getRouter().getCurrentFragment() != null) {
                        if(CommonUtils.isApkDebug()) {
                            Toast.makeText(getContext(), "downgrade2H5", Toast.LENGTH_LONG).show();
                        }
                        if (TextUtils.equals(getPageName(), ((WMLBaseFragment) getWMContainerContext().getRouter().getCurrentFragment()).getPageName())) {
                            getWMContainerContext().getRouter().downgradeCurrentPage(mPageModel.getEnterUrl(), mPageModel.isHomePage);
                        }
                        message.put("message", "页面降级");
                        WMLAnalyzer.Log.e(getContextId(), "render", "DOWNGRADE", LogStatus.ERROR, message);
                        WMLUTUtils.Alarm.commitDowngrade(mContext, mPageModel.getPageUrl(), "FAIL_EXCEPTION_" + errorCode, errorMsg);
                    }

                }
            } else {
                // Codes without a bar are checked against the white-screen list, and matching ones
                // are reported as an empty page.
                if (WMLUTUtils.Alarm.isWhiteScreenError(errorCode)) {
                    WMLUTUtils.Alarm.commitWhiteScreen(getWMContainerContext(), "weexPageEmpty", errorMsg, mPageModel);
                }
            }
        }
        /*
         * 错误toast 仅在debug模式下生效
         */
        if (needShowErrorToast && CommonUtils.isApkDebug()) {
            Toast.makeText(getContext(), "errorCode:" + errorCode + ",errorMsg:" + errorMsg, Toast.LENGTH_LONG).show();
        }
    }

    /** 获取本地文件*/
    private String dispatchRenderFetchLocal(String path, AppInstance.WMLocalResType resType) {
        // Local resources are resolved through the app instance's fetch listener; with no listener
        // the renderer receives null.
        if (mAppInstance.getFetchListener() != null) {
            return mAppInstance.getFetchListener().fetchLocal(path, resType);
        }
        return null;
    }

    /** 渲染成功*/
    private void dispatchRenderSuccess(View contentView, int contentWidth, int contentHeight) {
        // Called from the pooled path with the renderer's root view and from the normal path with
        // null, because there onAddView has already attached the view.
        if (getWMContainerContext() != null) {
            getWMContainerContext().onRenderSuccess();
        }

        // onPageReady is sent before onPageShow so the runtime sees the page ready before it is
        // shown.
        mAppInstance.getAppLifecycleProxy().onPageReady(mPageId, mPageModel.toJsonObj());
        mAppInstance.getAppLifecycleProxy().onPageShow(mPageId, mPageModel.toJsonObj());

        if (contentView != null) {
            mContentView = contentView;
            mRootView.addView(contentView);
        }

        if (mTimingLogger != null) {
            mTimingLogger.addProperties("pageName", mPageModel.getPageName());
            mTimingLogger.addSplit("renderComplete");
            // Only the first WEB page records its URL with RenderPredictor, which lets later
            // launches pre-build a renderer for that URL.
            if (mPageModel.getPageType() == WMLAppManifest.PageType.WEB && mPageModel.isFirstPage) {
                mTimingLogger.addProperties("renderUrl", mPageModel.getPageUrl());
                RenderPredictor.getInstance().recordRenderUrl(mPageModel.getPageUrl());
            }
            mTimingLogger.dumpLog();
        }

        JSONObject message = new JSONObject();
        message.put("pageName", mPageModel.getPageName());
        message.put("firstPage", mPageModel.isFirstPage);
        WMLAnalyzer.Log.dAndMonitor(getContextId(), "render", "RENDER_FINISH", LogStatus.SUCCESS, message);

        mPerfLog.setPerfLog("pageLoaded");
        mPerfLog.setPerfLog("allFinished");

        /** 背景图可见时 清空内容视图的背景*/
        if (pageBgImageView != null && pageBgImageView.getVisibility() == View.VISIBLE && originContentView != null) {
            originContentView.setBackgroundColor(Color.TRANSPARENT);
        }

        /**
         * 禁止内容页滚动
         */
        if (disableScroll) {
            // Blocks vertical scrolling by consuming ACTION_MOVE once the finger has moved more
            // than 50 raw pixels vertically from the down point. For example, down at y=100 and a
            // move to y=160 gives 60 > 50, so the move is swallowed; small moves and taps still
            // reach the view.
            originContentView.setOnTouchListener(new View.OnTouchListener() {
                private float x;
                private float y;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        x = event.getRawX();
                        y = event.getRawY();
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        if (Math.abs(event.getRawY() - y) > 50.0F) {
                            return true;
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                        // The start point is reset when the gesture ends or is cancelled; the next
                        // ACTION_DOWN sets it again.
                        x = -1;
                        y = -1;
                    }
                    return false;
                }
            });
        }
    }

    /** 渲染标题变化*/
    private void dispatchRenderTitleChanged(String title, String subTitle) {
        // Title changes only reach a listener when the instance is a WVAppInstance with a listener
        // set; other instances drop them.
        if (mAppInstance instanceof WVAppInstance && ((WVAppInstance) mAppInstance).getOnTitleChangeListener() != null) {
            ((WVAppInstance) mAppInstance).getOnTitleChangeListener().onTitleChanged(title, subTitle);
        }
    }

    /** uc渲染失败*/
    private void dispatchUCError(String errorCode, String errorMsg) {
        if (getWMContainerContext() != null) {
            getWMContainerContext().hideProgress();
        }

        JSONObject message = new JSONObject();
        message.put("pageName", mPageModel.getPageName());
        message.put("firstPage", mPageModel.isFirstPage);
        WMLAnalyzer.Log.eAndMonitor(getContextId(), "render", "RENDER_FINISH", LogStatus.ERROR, errorCode, errorMsg, message);
        // The error code becomes the title and the message is used as both subtitle and message,
        // so the error view shows the raw code and text.
        showUCCoreErrorView(errorCode, errorMsg, errorMsg, errorCode);
    }

    private void drawView(final WMLPageObject.LoadType loadType
            , final String pageTemplate) {
        LogUtils.pe("WMLFragment drawView ");
        // A non-WEB page with no template cannot render. The code reports PAGE_NOT_FOUND, marks
        // the app package damaged through the app service, logs, hides progress and invalidates
        // the app. PageCodeLoader leaves the template null when a download or file read gives
        // nothing, so those failures end here.
        if (mPageModel.getPageType() != WMLAppManifest.PageType.WEB
                && TextUtils.isEmpty(pageTemplate)) {
            showErrorView(WMLError.ErrorType.PAGE_NOT_FOUND.errorCode, WMLError.ErrorType.PAGE_NOT_FOUND.errorMsg + mPageModel.getPageName());
            IWMLAppService appService = WML.getInstance().getService(IWMLAppService.class);
            if (appService != null) {
                IWMLContext context = getWMContainerContext();
                appService.setDamage(context.getAppId(), context.getAppInfo().appInfo.zCacheKey, WMLError.ErrorType.PAGE_NOT_FOUND.errorCode);
            }

            JSONObject message = new JSONObject();
            message.put("pageName", mPageModel.getPageName());
            message.put("firstPage", mPageModel.isFirstPage);
            WMLAnalyzer.Log.eAndMonitor(getContextId(), "render", "CREATE_RENDER", LogStatus.ERROR,
                    WMLError.ErrorType.PAGE_NOT_FOUND.errorCode, WMLError.ErrorType.PAGE_NOT_FOUND.errorMsg, message);
            getWMContainerContext().hideProgress();
            getWMContainerContext().setAppValid(false);
            return;
        }
        mPerfLog.setPerfLog("pageFileLoaded");
        WMLPageObject pageObject = new WMLPageObject() {
            @Override
            public String getTemplate() {
                return pageTemplate;
            }
        };
        // Online WEB pages use the enter page URL directly; file-based pages get a bundle URL
        // built by the container. This value is also the key used to look up and pre-build pooled
        // renderers.
        final String bundleUrl = loadType == WMLPageObject.LoadType.LOAD_ONLINE
                ? mPageModel.getEnterPageUrl()  : getWMContainerContext().buildBundleUrl(mPageModel.getEnterUrl(), mPageModel.isFirstPage);
        pageObject.bundleUrl = bundleUrl;
        pageObject.pageName = mPageModel.getPageName();
        pageObject.renderLoadType = loadType;
        pageObject.pageUrl = mPageModel.getEnterUrl();
        pageObject.mPerfLog = mPerfLog;
        // Only the first page can use data prefetch; the stored key is what the prefetch hook
        // installed in onStart returns.
        if (getWMContainerContext() != null && mPageModel.isFirstPage) {
            pageObject.isDataPrefetch = !TextUtils.isEmpty(getWMContainerContext().getDataPrefetchUrl());
            if (pageObject.isDataPrefetch) {
                dataPrefetchKey = getWMContainerContext().getDataPrefetchUrl();
            }
        }

        /**
         * 添加访问量统计
         */
        IWMLAppService appService = WML.getInstance().getService(IWMLAppService.class);
        // Each drawn page counts one visit for the app, whichever renderer path is taken below.
        if (appService != null) {
            IWMLContext context = getWMContainerContext();
            appService.commitVisit(context.getAppId(), context.getAppInfo().appInfo.zCacheKey);
        }

        // appLaunchTime is 0 for later pages. For the first page it is this page's perf init time
        // minus the app's perf init time, so 1500 and 1200 give 300.
        if (!mPageModel.isFirstPage) {
            mPerfLog.getPerfLogMap().put("appLaunchTime", 0l);
            if (mTimingLogger != null) {
                mTimingLogger.addSplit("pageFrameComplete");
            }
        } else {
            mPerfLog.getPerfLogMap().put("appLaunchTime", mPerfLog.getInitTime() - getWMContainerContext().getAppPerfInitTime());
            if (mTimingLogger != null) {
                mTimingLogger.addSplit("firstPageFrameComplete");
            }
        }
        mPerfLog.setPerfLog("createPageStart");

        /** 创建渲染器*/
        JSONObject message = new JSONObject();
        message.put("pageName", mPageModel.getPageName());
        WMLAnalyzer.Log.d(getContextId(), "render", "CREATE_RENDER", LogStatus.NORMAL, message);
        // Fast path: a WEB page whose bundle URL already has a renderer in RenderPool reuses it
        // instead of creating one and calling render.
        if (mPageModel.getPageType() == WMLAppManifest.PageType.WEB && RenderPool.getInstance().hasRender(bundleUrl)) {
            WMLAnalyzer.Log.dAndMonitor(getContextId(), "render", "PRE_LOAD", LogStatus.SUCCESS, null);
            renderer = RenderPool.getInstance().getRender(bundleUrl);
            if (renderer != null) {
                if (mTimingLogger != null) {
                    mTimingLogger.addProperties("preRender", "true");
                }
                // Pooled renderers are pre-built with the application context (see preBuildRender
                // below), so the fragment's context is set before the page is created on it.
                renderer.setContext(getContext());
                mAppInstance.createPage(pageObject, renderer);
                mPageId = renderer.getPageId();

                // The success, refresh and add-view callbacks are empty here because this path
                // takes the root view directly and reports success itself below; errors,
                // exceptions, titles and UC errors are still routed.
                renderer.setRenderListener(new AppRenderer.RenderListener() {
                    @Override
                    public String fetchLocal(String path, AppInstance.WMLocalResType resType) {
                        return dispatchRenderFetchLocal(path, resType);
                    }

                    @Override
                    public void onRenderSuccess(String pageId, View contentView, int contentWidth, int contentHeight, Object... extraInfo) {

                    }

                    @Override
                    public void onRenderError(String pageId, String errCode, String errMsg) {
                        if (mAnalyzerDelegate != null) {
                            mAnalyzerDelegate.onWindmillException(null, errCode, errMsg);
                        }
                        dispatchRenderError(errCode, errMsg);
                    }

                    @Override
                    public void onRefreshSuccess(String pageId, int contentWidth, int contentHeight) {

                    }

                    @Override
                    public void onException(String pageId, String errCode, String errMsg) {
                        if (mAnalyzerDelegate != null) {
                            mAnalyzerDelegate.onWindmillException(null, errCode, errMsg);
                        }
                        dispatchRenderException(errCode, errMsg);
                    }

                    @Override
                    public void onTitleChanged(String title, String subTitle) {
                        dispatchRenderTitleChanged(title, subTitle);
                    }

                    @Override
                    public void onAddView(View contentView) {

                    }

                    @Override
                    public void onUCError(String pageId, String errCode, String errMsg) {
                        dispatchUCError(errCode, errMsg);
                    }
                });
                View contentView = renderer.getRootView();
                // A pooled renderer with no root view is treated as a render error with empty code
                // and message.
                if (contentView == null) {
                    dispatchRenderError("", "");
                    return;
                }
                originContentView = contentView;
                dispatchRenderSuccess(contentView, 0, 0);

                // renderReady is only sent on this pooled path; it tells the renderer and the
                // runtime that the page's content is already present.
                renderReady(mPageId);
                WMLUTUtils.viewAutoExposure(getActivity(), mPageId);

                // After reuse, RenderPool.preBuildRender gets the bundle URL and the delay
                // returned by RenderPool.getDelayTime(1000L), so the pool holds a renderer for the
                // next page that opens this URL.
                mPerfLog.setPerfLog("createPageEnd");
                mPerfLog.setPerfLog("pageShown");

                //preRender
                RenderPool.getInstance().preBuildRender(WML.getInstance().getApplicationContext(), bundleUrl, RenderPool.getDelayTime(1000L));

                return;
            }
        }
        // Normal path: a new renderer is created from the page object, the page is registered on
        // it, and render runs with a listener that attaches the view when it arrives.
        WMLAnalyzer.Log.dAndMonitor(getContextId(), "render", "NOR_LOAD", LogStatus.SUCCESS, null);
        if (mTimingLogger != null) {
            mTimingLogger.addProperties("preRender", "false");
        }

        renderer = mAppInstance.createRenderer(getContext(), pageObject);
        mAppInstance.createPage(pageObject, renderer);
        mPageId = renderer.getPageId();
        LogUtils.pe("WMLFragment render ");
        renderer.render(new AppRenderer.RenderListener() {
            @Override
            public String fetchLocal(String path, AppInstance.WMLocalResType resType) {
                return dispatchRenderFetchLocal(path, resType);
            }

            @Override
            public void onRenderSuccess(String pageId, View contentView, int contentWidth, int contentHeight, Object... extraInfo) {
                LogUtils.d("[onRenderSuccess]", "pageId:" + pageId + ",onRenderSuccess," + WMLFragment.this.hashCode());
                dispatchRenderSuccess(null, contentWidth, contentHeight);
                // The first extra item from the renderer, if any, is passed to the analyzer
                // delegate as render data.
                if (mAnalyzerDelegate != null && extraInfo != null && extraInfo.length > 0) {
                    Object data = extraInfo[0];
                    mAnalyzerDelegate.onWindmillRenderSuccess(data);
                }

                // Only WEB pages pre-build a renderer for the next use of this URL; other page
                // types are never pooled.
                if (mPageModel.getPageType() == WMLAppManifest.PageType.WEB) {
                    //preRender
                    RenderPool.getInstance().preBuildRender(WML.getInstance().getApplicationContext(), bundleUrl, RenderPool.getDelayTime(1000L));
                }
            }

            @Override
            public void onRenderError(String pageId, String errCode, String errMsg) {
                if (mAnalyzerDelegate != null) {
                    mAnalyzerDelegate.onWindmillException(null, errCode, errMsg);
                }
                dispatchRenderError(errCode, errMsg);
            }

            @Override
            public void onRefreshSuccess(String pageId, int contentWidth, int contentHeight) {

            }

            @Override
            public void onException(String pageId, String errCode, String errMsg) {
                if (mAnalyzerDelegate != null) {
                    mAnalyzerDelegate.onWindmillException(null, errCode, errMsg);
                }
                dispatchRenderException(errCode, errMsg);
            }

            @Override
            public void onTitleChanged(String title, String subTitle) {
                dispatchRenderTitleChanged(title, subTitle);
            }

            @Override
            public void onAddView(View contentView) {
                // A view is only attached while it has no parent; Android throws when a view that
                // already has a parent is added. The delegate may return a wrapper, and that
                // wrapper is what goes into mRootView while originContentView keeps the raw view.
                if (contentView.getParent() == null) {
                    originContentView = contentView;
                    if (mAnalyzerDelegate != null) {
                        View newcontentView = mAnalyzerDelegate.onWindmillViewCreated(contentView);
                        if (newcontentView != null) {
                            contentView = newcontentView;
                        }
                    }
                    mContentView = contentView;
                    mRootView.addView(mContentView);
                }
            }

            @Override
            public void onUCError(String pageId, String errCode, String errMsg) {
                dispatchUCError(errCode, errMsg);
            }
        });

        // These exposure and timing marks run as soon as render returns, not when the success
        // callback fires.
        WMLUTUtils.viewAutoExposure(getActivity(), mPageId);
        mPerfLog.setPerfLog("createPageEnd");
        mPerfLog.setPerfLog("pageShown");
    }

    public boolean isOnLineUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * Result passed from the background loader to onPostExecute; canDrawView starts true and is
     * set false only when there is no container or the launcher wait says so.
     */
    public class PageCodeLoaderResult {
        public String pageCode;
        public WMLPageObject.LoadType loadType;
        public boolean canDrawView = true;
    }

    /**
     * Inner, non-static task: it reads the fragment's page model and container on a pool thread,
     * then draws on the main thread in onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    public class PageCodeLoader extends AsyncTask<Void, Void, PageCodeLoaderResult> {
        private PageCodeLoader() {
        }

        /**
         * Runs off the main thread. It may block on a network download and, for the first page, on
         * the launcher's completion.
         */
        @Override
        public PageCodeLoaderResult doInBackground(Void... voids) {
            LogUtils.pe("WMLFragment doInBackground ");
            final PageCodeLoaderResult result = new PageCodeLoaderResult();
            if (getWMContainerContext() == null) {
                result.canDrawView = false;
                return result;
            }
            IWMLContext context = getWMContainerContext();
            // WEB pages that are online carry no code and load by URL. Local WEB pages read their
            // page file and fall back to the bundled webview HTML asset when it is empty.
            if (mPageModel.getPageType() == WMLAppManifest.PageType.WEB) {
                if (isOnLineUrl(mPageModel.getPageUrl())) {
                    result.loadType = WMLPageObject.LoadType.LOAD_ONLINE;
                } else {
                    result.loadType = WMLPageObject.LoadType.LOAD_FROM_FILE;
                    String pageJs = context.getFileLoader().loadPageJs(mPageModel.getPageUrl());
                    result.pageCode = pageJs;
                    //结果为空时使用默认的webview模板
                    if (TextUtils.isEmpty(pageJs)) {
                        result.pageCode = FileUtils.loadAsset("windmill.renderer.webview.html", WMLFragment.this.getContext());
                    }
                }
            } else {
                // Non-WEB pages are always marked LOAD_FROM_FILE, even when their code was
                // downloaded. The bytes are decoded as UTF-8, and an empty response or decode
                // failure leaves pageCode null.
                result.loadType = WMLPageObject.LoadType.LOAD_FROM_FILE;
                String pageJs = null;
                if (isOnLineUrl(mPageModel.getPageUrl())) {
                    HttpDownloadProtocol protocol = new HttpDownloadProtocol();
                    byte[] bundleJs = protocol.request(mPageModel.getPageUrl());
                    if (bundleJs != null && bundleJs.length > 0) {
                        try {
                            pageJs = new String(bundleJs, "utf-8");
                        } catch (Exception e) {
                            LogUtils.e("[WMFragment]", "load page code error", e);
                        }
                    }
                } else {
                    if (context.getFileLoader() != null) {
                        pageJs = context.getFileLoader().loadPageJs(mPageModel.getPageUrl());
                    }
                }
                result.pageCode = pageJs;
                if (!TextUtils.isEmpty(pageJs)) {
                    JSONObject message = new JSONObject();
                    message.put("pageName", mPageModel.getPageName());
                    WMLAnalyzer.Log.d(getContextId(), "render", "PAGE_JS", LogStatus.SUCCESS, message);
                }
            }
            // The first page waits for the app launcher to finish and uses its answer as
            // canDrawView; if the wait throws, drawing goes ahead anyway.
            if (mPageModel.isFirstPage && getWMContainerContext() != null && getWMContainerContext().getAppLauncher() != null) {
                try {
                    result.canDrawView = getWMContainerContext().getAppLauncher().waitingLauncherEnd();
                } catch (Exception e) {
                    LogUtils.e("[WMFragment]", "waitingLauncherEnd error", e);
                    result.canDrawView = true;
                }
            }
            return result;
        }

        /**
         * Back on the main thread this returns early if the fragment lost its container or context
         * while loading. It then takes the runtime instance, which drawView needs to create the
         * page.
         */
        @Override
        public void onPostExecute(PageCodeLoaderResult result) {
            if (getWMContainerContext() == null || getContext() == null) {
                return;
            }
            mAppInstance = getWMContainerContext().getRuntimeInstance();

            // When the launcher reported failure nothing is drawn; only an error log is written,
            // so the page stays blank without an error view.
            if (result.canDrawView) {
                drawView(result.loadType, result.pageCode);
            } else {
                JSONObject message = new JSONObject();
                message.put("pageName", mPageModel.getPageName());
                message.put("message", "canDrawView false，启动可能出现异常");
                WMLAnalyzer.Log.e(getContextId(), "render", "CREATE_RENDER", LogStatus.ERROR, message);
            }
        }
    }

    /** 显示错误view*/
    private void showErrorView(String errCode, String errMsg) {
        // Generic error page with a fixed title from resources and a fixed subtitle; the container
        // context is cast to the context type the load service expects.
        IWMLAppLoadService.WMLErrorInfo errorPageInfo = new IWMLAppLoadService.WMLErrorInfo();
        errorPageInfo.errorTitle = getResources().getString(R.string.wml_default_error_title);
        errorPageInfo.subTitle = "一定是哪里出了问题，再试试";
        errorPageInfo.errCode = errCode;
        errorPageInfo.errorMsg = errMsg;
        mErrorService.onPageLoadError(mRootView, (com.taobao.windmill.bundle.container.context.IWMLContext) mContext, mPageModel, errorPageInfo);
    }

    private void showUCCoreErrorView(String errorTitle, String subTitle, String errorMsg, String errCode) {
        IWMLAppLoadService.WMLErrorInfo errorPageInfo = new IWMLAppLoadService.WMLErrorInfo();
        errorPageInfo.errorTitle = errorTitle;
        errorPageInfo.subTitle = subTitle;
        errorPageInfo.errCode = errCode;
        errorPageInfo.errorMsg = errorMsg;
        mErrorService.onPageLoadError(mRootView, (com.taobao.windmill.bundle.container.context.IWMLContext) mContext, mPageModel, errorPageInfo);
    }

    /**
     * Runs on first creation and on every reload. It fills a new perf log with app id, template,
     * version and code status when the container provides them, then picks the sync or async path.
     */
    private void load() {
        mPerfLog = new WMLPerfLog();
        if (getWMContainerContext() != null) {
            mAppId = getWMContainerContext().getAppId();
            mPerfLog.setWmlid(mAppId);
            if (getWMContainerContext().getAppInfo() != null && getWMContainerContext().getAppInfo().appInfo != null) {
                mPerfLog.setWmlTemplateId(getWMContainerContext().getAppInfo().appInfo.templateAppId);
                mPerfLog.setWmlVersion(getWMContainerContext().getAppInfo().appInfo.version);
            }
            if (getWMContainerContext().getAppCode() != null) {
                mPerfLog.setWmlStatus(getWMContainerContext().getAppCode().getStatus().toString());
                mPerfLog.setWmlUrl(getWMContainerContext().getAppCode().orgUrl);
            }
        }
        LogUtils.pe("WMLFragment load ");
        // Sync fast path: a local first page whose code the container has already cached, with the
        // runtime ready and the app JS job finished, is drawn at once. Any other case goes through
        // the background loader on the thread pool.
        if (!isOnLineUrl(mPageModel.getPageUrl()) && mPageModel.isFirstPage && !TextUtils.isEmpty(getWMContainerContext().getFirstPageCode()) && getWMContainerContext().getRuntimeInstance() != null && getWMContainerContext().isAppJsJobFinish()) {

            mAppInstance = getWMContainerContext().getRuntimeInstance();
            drawView(WMLPageObject.LoadType.LOAD_FROM_FILE, getWMContainerContext().getFirstPageCode());
        } else {
            new PageCodeLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Loading waits until the activity exists, and a fragment with no page model never loads.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mPageModel == null) {
            return;
        }
        load();
    }

    /** 当前fragment是否已经提交过performance时间*/
    private boolean monitorCommitted = false;

    /**
     * Commits timing once per fragment, on the first hide or at destroy, whichever comes first.
     * The first page goes to the launch monitor and other pages to the page monitor.
     */
    private void monitorPerformance() {
        if (!monitorCommitted && mTimingLogger != null) {
            if (mPageModel.isFirstPage) {
                WMLUTUtils.Stat.commitLaunchMonitor(getWMContainerContext(), mTimingLogger, getMonitorExtra());
            } else {
                WMLUTUtils.Stat.commitPageMonitor(getWMContainerContext(), mTimingLogger, getMonitorExtra());
            }
            if (mTimingLogger.getLogList() != null) {
                // Dimensions are the logger properties, then the extra dimensions, then process
                // flags, with later puts overwriting equal keys. Measures are each timing split by
                // name plus launchTotal, then extra measures, which can overwrite a split of the
                // same name.
                JSONObject dimension = new JSONObject();
                JSONObject measure = new JSONObject();
                if (mTimingLogger.getProperties() != null) {
                    dimension.putAll(mTimingLogger.getProperties());
                }
                MonitorExtra extra = getMonitorExtra();
                if (extra != null && !extra.dimensionValues.isEmpty()) {
                    dimension.putAll(extra.dimensionValues);
                }
                dimension.put("InSubProcess", String.valueOf(WMLMultiProcessUtils.isInSubProcess()));
                dimension.put("PhoneClass", WMLMultiProcessUtils.getPhoneClass());


                for (Pair<String, Long> pair : mTimingLogger.getLogList()) {
                    measure.put(pair.first, pair.second);
                }

                measure.put("launchTotal", mTimingLogger.getTotalTime());
                if (extra != null && !extra.measureValues.isEmpty()) {
                    measure.putAll(extra.measureValues);
                }

                // appType is whatever the merged dimensions hold under that key and may be null;
                // it only labels the printed log.
                String appType = dimension.getString("appType");

                /**
                 * 将windmill的统计数据打印出来
                 */
                JSONObject message = new JSONObject();
                message.put("appType", appType);
                message.put("dimension", dimension);
                message.put("measure", measure);
                message.put("pageName", mPageModel.getPageName());
                WMLAnalyzer.Log.d(getContextId(), "update", "PERFORMANCE", LogStatus.NORMAL, message);

                if (mAnalyzerDelegate != null && mAnalyzerDelegate.needAnalyzer()) {
                    String data = message.toJSONString();
                    mAnalyzerDelegate.onReceiveWindmillPerformanceLog(data);
                }
            }
            // Set even when the logger has no splits, so a second call never commits again.
            monitorCommitted = true;
        }
    }

    @Override
    public void onAttach(final Context context) {
        LogUtils.pe("WMLFragment onAttach ");
        super.onAttach(context);
    }

    /**
     * Also caches the page flags and URL used for visibility reporting, the screen density used by
     * the intercept offset, and the error service.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAnalyzerDelegate = new WMLAnalyzerDelegate(getContext());
        mAnalyzerDelegate.onCreate();
        if (mPageModel != null) {
            isHomePage = mPageModel.isHomePage;
            url = mPageModel.getPageUrl();
        }
        mDensity = getResources().getDisplayMetrics().density;
        mErrorService = WMLServiceManager.getService(IWMLAppLoadService.class);

        if (getActivity() instanceof IWMLContext) {
            WMLTimingLogger parentLogger = ((IWMLContext)getActivity()).getTimingLogger();
            if (mPageModel != null && mPageModel.isFirstPage) {
                mTimingLogger = parentLogger;
            } else {
                /** 非首页基于首页属性的克隆*/
                mTimingLogger = new WMLTimingLogger(6, "pagePerformance-AppPage");
                // Later pages copy only the activity logger's properties, so their splits and
                // totals stay separate from the launch timing.
                mTimingLogger.addProperties(parentLogger.getProperties());
            }
        }
    }

    /**
     * Page background image, placed behind the swipe layout in the wrapper so it shows through
     * transparent content.
     */
    private ImageView pageBgImageView;

    /**
     * Screen density from onCreate, used to turn wmlPullRefreshDistance into pixels for the
     * "intercept" offset.
     */
    private float mDensity;

    /**
     * Name of a global event sent to the runtime when back is pressed; when empty, onBack leaves
     * back handling to the caller.
     */
    public String mBackEvent;
    /**
     * For non-WEEX pages it builds wrapper FrameLayout, holding the page background ImageView and
     * then the swipe layout, which wraps mRootView. mRootView in turn starts with the hidden
     * contentImageBackground.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout rootView = new FrameLayout(getContext());
        rootView.setLayoutParams(new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mRootView = rootView;

        JSONObject message = new JSONObject();
        if (mPageModel != null) {
            message.put("pageName", mPageModel.getPageName());
        }
        WMLAnalyzer.Log.d(getContextId(), "render", "CREATE_PAGE", LogStatus.SUCCESS, message);

        // WEEX pages get the bare root: no swipe layout and no background views, so the pull,
        // offset and background methods that check for those fields do nothing.
        if (mPageModel != null && mPageModel.getPageType() == WMLAppManifest.PageType.WEEX) {
            return rootView;
        }

        contentImageBackground = new ImageView(getContext());
        contentImageBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        contentImageBackground.setVisibility(View.GONE);
        rootView.addView(contentImageBackground, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Window settings come from the page model, or else from the parent tab fragment's tab
        // page model. disableScroll is only read from the page model, so tab pages without their
        // own window keep scrolling.
        if (mPageModel != null && mPageModel.getWindow() != null) {
            wmlPullRefreshDistance = mPageModel.getWindow().pullInterceptDistance;
            enablePullRefresh = mPageModel.getWindow().pullRefresh;
            backgroundTextStyle = mPageModel.getWindow().backgroundTextStyle;
            disableScroll = mPageModel.getWindow().disableScroll;
        } else if (getParentFragment() instanceof WMLTabFragment) {
            wmlPullRefreshDistance = ((WMLTabFragment)getParentFragment()).getTabPageModel().window.pullInterceptDistance;
            enablePullRefresh = ((WMLTabFragment)getParentFragment()).getTabPageModel().window.pullRefresh;
            backgroundTextStyle = ((WMLTabFragment)getParentFragment()).getTabPageModel().window.backgroundTextStyle;
        }

        wmlSwipeRefreshLayout = new WMLSwipeRefreshLayout(getContext());
        wmlSwipeRefreshLayout.setBackgroundColor(0);
        wmlSwipeRefreshLayout.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Pulling is enabled when an intercept distance is set or pull refresh is on; load-more
        // and second-floor are always off here.
        wmlSwipeRefreshLayout.enablePullRefresh(wmlPullRefreshDistance > 0 || enablePullRefresh);
        wmlSwipeRefreshLayout.enableLoadMore(false);
        wmlSwipeRefreshLayout.enableSecondFloor(false);
        // Intercept mode hides the header, gives it zero height and uses the configured distance
        // as its threshold. Plain pull refresh uses the service's header height when positive, a
        // 30dp threshold and the configured text style.
        if (wmlPullRefreshDistance > 0) {
            wmlSwipeRefreshLayout.setHeaderViewHeight(0);
            wmlSwipeRefreshLayout.getRefresHeader().removeAllViews();
            wmlSwipeRefreshLayout.getRefresHeader().setVisibility(View.INVISIBLE);
            wmlSwipeRefreshLayout.setWmlPullRefreshDistance(wmlPullRefreshDistance);
        } else if (enablePullRefresh) {
            if (WMLServiceManager.getService(IWMLPullRefreshService.class) != null) {
                int height = WMLServiceManager.getService(IWMLPullRefreshService.class).getRefreshViewHeight();
                if (height > 0) {
                    wmlSwipeRefreshLayout.setHeaderViewHeight(height);
                }
            }
            wmlSwipeRefreshLayout.setWmlPullRefreshDistance(CommonUtils.dp2px(30));
            if (!TextUtils.isEmpty(backgroundTextStyle)) {
                setBackgroundTextStyle(backgroundTextStyle);
            }
        }


        wmlSwipeRefreshLayout.setOnWmlPullRefreshListener(new WMLSwipeRefreshLayout.OnWmlPullRefreshListener() {
            // Sends a "pullIntercept" event to this page only once per gesture, and only in
            // intercept mode; onMotionEventUp clears the flag. Returning false hands the gesture
            // back to the layout.
            @Override
            public boolean onReachWmlPullRefreshDistance() {
                if (!isEventSentOncePull && wmlPullRefreshDistance > 0) {
                    isEventSentOncePull = true;
                    Map<String, Object> data = new KeyValueMap<>();
                    data.put("type", "pullIntercept");
                    data.put("data", "");
                    data.put("origin", mPageId);
                    data.put("target", mPageId);
                    Map<String, Object> result = new KeyValueMap<>();
                    result.put("action", "EVENT");
                    result.put("result", data);
                    WMLBridgeManager.getInstance().receiveMessage(mAppInstance.getInstanceId(), mPageId, result);
                }
                return false;
            }

            // Refresh is reported to the page as a "pullDownRefresh" EVENT message, addressed from
            // and to this page id, through the bridge manager; the page is expected to call
            // stopPullDownRefresh when done.
            @Override
            public void onRefresh() {
                Map<String, Object> data = new KeyValueMap<>();
                data.put("type", "pullDownRefresh");
                data.put("data", "");
                data.put("origin", mPageId);
                data.put("target", mPageId);
                Map<String, Object> result = new KeyValueMap<>();
                result.put("action", "EVENT");
                result.put("result", data);
                WMLBridgeManager.getInstance().receiveMessage(mAppInstance.getInstanceId(), mPageId, result);
            }

            @Override
            public void onMotionEventUp() {
                isEventSentOncePull = false;
            }
        });

        FrameLayout wrapperView = new FrameLayout(getContext());
        wrapperView.setLayoutParams(new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));



        pageBgImageView = new ImageView(getContext());
        pageBgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        pageBgImageView.setVisibility(View.GONE);
        wrapperView.addView(pageBgImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        wrapperView.addView(wmlSwipeRefreshLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The image background color falls back to the window's plain background color when it is
        // empty.
        if (mPageModel != null && mPageModel.getWindow() != null) {
            String url = mPageModel.getWindow().backgroundImageUrl;
            String bgColor = mPageModel.getWindow().backgroundImageColor;
            if (TextUtils.isEmpty(bgColor)) {
                bgColor = mPageModel.getWindow().backgroundColor;
            }
            setContentViewBg(url, bgColor, mPageModel.getWindow().backgroundImageResize);
        } else if (getParentFragment() instanceof WMLTabFragment) {
            String url = ((WMLTabFragment)getParentFragment()).getTabPageModel().window.backgroundImageUrl;
            String bgColor = ((WMLTabFragment)getParentFragment()).getTabPageModel().window.backgroundImageColor;
            if (TextUtils.isEmpty(bgColor)) {
                bgColor = ((WMLTabFragment)getParentFragment()).getTabPageModel().window.backgroundColor;
            }
            setContentViewBg(url, bgColor, ((WMLTabFragment)getParentFragment()).getTabPageModel().window.backgroundImageResize);
        }
        return wrapperView;
    }


    /**
     * Returns early for WEEX pages, where this view is never created.
     */
    public void setRootViewBg(String url, String mode, String color) {
        if (pageBgImageView == null) {
            return;
        }

        // With neither URL nor color, the view is cleared and hidden; otherwise it is shown.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(color)) {
            pageBgImageView.setBackgroundColor(Color.TRANSPARENT);
            /** 将背景图片也清空*/
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // setBackground exists only from API 16, so older devices keep any old drawable
                // and only lose it from view by the GONE state.
                pageBgImageView.setBackground(null);
            }
            pageBgImageView.setVisibility(View.GONE);
        } else {
            pageBgImageView.setVisibility(View.VISIBLE);
            IWMLImageService imageService = WML.getInstance().getService(IWMLImageService.class);
            if (!TextUtils.isEmpty(url) && imageService != null) {
                imageService.setImageUrl(pageBgImageView, url, null);
            }

            // cover maps to CENTER_CROP, contain to CENTER_INSIDE and stretch to FIT_XY; any other
            // mode keeps the current scale type, which starts as FIT_XY.
            if (TextUtils.equals(mode, "cover")) {
                pageBgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else if (TextUtils.equals(mode, "contain")) {
                pageBgImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else if (TextUtils.equals(mode, "stretch")) {
                pageBgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            // A color Color.parseColor cannot read is logged and ignored, leaving the previous
            // background color.
            if (!TextUtils.isEmpty(color)) {
                try {
                    pageBgImageView.setBackgroundColor(Color.parseColor(color));
                } catch (Exception e) {
                    Log.e("WMLFragment", "setRootViewBg: ", e);
                }
            }
        }
    }


    /**
     * True once the intercept event has been sent in the current gesture; cleared on finger up.
     */
    private boolean isEventSentOncePull;

    private void removeSelf(View self) {
        if (self != null && self.getParent() != null && self.getParent() instanceof ViewGroup) {
            ((ViewGroup)(self.getParent())).removeView(self);
        }
    }

    /**
     * Content views are made transparent first so the background set below is visible through
     * them. Note that the argument order changes: url, color, mode becomes url, mode, color.
     */
    @Override
    public void setContentViewBg(String url, String bgColor, String mode) {
        if (originContentView != null) {
            originContentView.setBackgroundColor(Color.TRANSPARENT);
        }

        if (mContentView != null) {
            mContentView.setBackgroundColor(Color.TRANSPARENT);
        }

        setRootViewBg(url, mode, bgColor);
    }



    /**
     * Moves mRootView and the refresh header together by the same pixel delta. "top" returns the
     * root to the swipe layout's top, "bottom" pushes it down by its own height, "intercept"
     * places it the intercept distance below the top, "current" only sets prevent-default, and a
     * number places the root that many pixels below the top. Text that is none of these and not an
     * integer is logged and ignored.
     */
    @Override
    public void setContentViewTop(String top, String needAnimation) {
        if (wmlSwipeRefreshLayout == null) {
            return;
        }
        if (TextUtils.equals("top", top)) {
            // Root top 200 and swipe top 0 give 200; moving up by 200 brings the root back to the
            // top.
            int topOffset = mRootView.getTop() - wmlSwipeRefreshLayout.getTop();
            setContentViewTopWithDistance(needAnimation, topOffset);
        } else if (TextUtils.equals("bottom", top)) {
            // The offset is the root's height, so the content slides fully below its current area.
            int bottomOffset = mRootView.getBottom() - mRootView.getTop();
            if (!TextUtils.isEmpty(needAnimation) && Boolean.parseBoolean(needAnimation)) {
                ValueAnimator valueAnimator = ValueAnimator.ofInt(0, bottomOffset);
                valueAnimator.setDuration(500);
                valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public int lastResult = 0;
                    // offsetTopAndBottom is relative, so each frame applies only the change since
                    // the last frame; the deltas add up to exactly bottomOffset.
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int animatedValue = (Integer) animation.getAnimatedValue();
                        try {
                            // The header is moved by the same delta, and the swipe layout's target
                            // offset is synced to the header's new top so later drags start from
                            // there.
                            wmlSwipeRefreshLayout.getRefresHeader().offsetTopAndBottom(animatedValue - lastResult);
                            wmlSwipeRefreshLayout.setCurrentTargetOffsetTop(wmlSwipeRefreshLayout.getRefresHeader().getTop());
                        } catch (Exception e) {
                            Log.e("WMLFragment", "onAnimationUpdate: ", e);
                        }
                        mRootView.offsetTopAndBottom(animatedValue - lastResult);
                        lastResult = animatedValue;
                    }
                });
                valueAnimator.start();
            } else {
                try {
                    wmlSwipeRefreshLayout.getRefresHeader().offsetTopAndBottom(bottomOffset);
                    wmlSwipeRefreshLayout.setCurrentTargetOffsetTop(wmlSwipeRefreshLayout.getRefresHeader().getTop());
                } catch (Exception e) {
                    Log.e("WMLFragment", "onAnimationUpdate: ", e);
                }
                mRootView.offsetTopAndBottom(bottomOffset);
            }
        } else if (TextUtils.equals("intercept", top)) {
            // Root top 0, distance 50 and density 3 give 0 - 0 - 150 = -150; moving by -(-150)
            // shifts the root 150 pixels down.
            int bottomOffset = (int) (mRootView.getTop() - wmlSwipeRefreshLayout.getTop() - mDensity * wmlPullRefreshDistance);
            setContentViewTopWithDistance(needAnimation, bottomOffset);
        } else if (TextUtils.equals("current", top)) {
            wmlSwipeRefreshLayout.setPreventDefault(true);
        } else {
            try {
                // Root at swipe top and text "100" give 0 - 100 = -100, so the root ends 100
                // pixels below the top; a non-integer throws and is caught below.
                int num = Integer.parseInt(top);
                int topOffset = mRootView.getTop() - wmlSwipeRefreshLayout.getTop();
                setContentViewTopWithDistance(needAnimation, topOffset - num);
            } catch (Exception e) {
                Log.e("WMLFragment", "setContentViewTop: ", e);
            }
        }
    }


    private void setContentViewTopWithDistance(String needAnimation, final int topOffset) {
        // A positive offset moves the root and header up and a negative one moves them down. With
        // animation it runs for 500 ms with accelerate-decelerate easing, applying per-frame
        // deltas that add up to topOffset.
        if (!TextUtils.isEmpty(needAnimation) && Boolean.parseBoolean(needAnimation)) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, topOffset);
            valueAnimator.setDuration(500);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public int lastResult = 0;
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (Integer) animation.getAnimatedValue();
                    mRootView.offsetTopAndBottom(-(animatedValue - lastResult));
                    try {
                        wmlSwipeRefreshLayout.getRefresHeader().offsetTopAndBottom(-(animatedValue - lastResult));
                        wmlSwipeRefreshLayout.setCurrentTargetOffsetTop(wmlSwipeRefreshLayout.getRefresHeader().getTop());
                    } catch (Exception e) {
                        Log.e("WMLFragment", "onAnimationUpdate: ", e);
                    }
                    lastResult = animatedValue;
                }
            });
            valueAnimator.start();
        } else {
            try {
                wmlSwipeRefreshLayout.getRefresHeader().offsetTopAndBottom(-topOffset);
                wmlSwipeRefreshLayout.setCurrentTargetOffsetTop(wmlSwipeRefreshLayout.getRefresHeader().getTop());
            } catch (Exception e) {
                Log.e("WMLFragment", "onAnimationUpdate: ", e);
            }
            mRootView.offsetTopAndBottom(-topOffset);
        }
    }



    /**
     * Returns true whenever a header exists and pull refresh is on, even for a style other than
     * "light" or "dark", which changes nothing. Returns false for WEEX pages or when pull refresh
     * is off.
     */
    @Override
    public boolean setBackgroundTextStyle(String style) {
        if (wmlSwipeRefreshLayout != null && wmlSwipeRefreshLayout.getRefresHeader() != null && enablePullRefresh && style != null) {
            if (TextUtils.equals(style, "light")) {
                wmlSwipeRefreshLayout.getRefresHeader().switchStyle(RefreshHeader.RefreshHeaderStyle.NORMAL);
            } else if (TextUtils.equals(style, "dark")) {
                wmlSwipeRefreshLayout.getRefresHeader().switchStyle(RefreshHeader.RefreshHeaderStyle.DARK);
            }
            return true;
        }
        return false;
    }

    /**
     * The page is active exactly while not hidden, and hiding commits the timing once. Page
     * properties are only updated on show when the parent is visible too.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mPageModel == null) {
            return;
        }
        if (mAppInstance != null) {
            mAppInstance.setPageActive(mPageId, !hidden);
            if (hidden) {
                mAppInstance.getAppLifecycleProxy().onPageHide(mPageId, mPageModel.toJsonObj());
            } else {
                mAppInstance.getAppLifecycleProxy().onPageShow(mPageId, mPageModel.toJsonObj());
            }
        }
        if (!hidden) {
            if (isVisibleWithParent()) {
                WMLUTUtils.onFragmentVisible(this, mContext);
                WMLUTUtils.updatePageProperties(getActivity(), mContext, url, isHomePage);
            }
        } else {
            monitorPerformance();
        }
    }

    /**
     * Active state is taken from isHidden, so a paused but visible page still counts as active.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mAppInstance != null) {
            mAppInstance.setPageActive(mPageId, !isHidden());
        }
        if (mAnalyzerDelegate != null) {
            mAnalyzerDelegate.onPause();
            /**
             * 在onPause的时候如果有trackerLog 需要输出
             */
            String data = mPerfLog != null ? mPerfLog.getTrackerData() : null;
            // Tracker data collected so far is printed and handed to the analyzer at each pause.
            if (!TextUtils.isEmpty(data)) {
                LogUtils.d(TAG, data);
                mAnalyzerDelegate.onReceiveWindmillPerformanceLog(data);
            }
        }
    }



    /**
     * The page is only reported hidden when it was visible with its parent. Clearing the prefetch
     * hook undoes what onStart installed, so a stopped page no longer answers prefetch URL
     * lookups.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mAnalyzerDelegate != null) {
            mAnalyzerDelegate.onStop();
        }
        if(isVisibleWithParent()){
            if(mAppInstance != null) {
                mAppInstance.getAppLifecycleProxy().onPageHide(mPageId, mPageModel.toJsonObj());
            }
        }
        WMLPrefetch.getInstance().setExternalUrlImpl(null);

    }

    @Override
    public void onStart() {
        super.onStart();
        if (mAnalyzerDelegate != null) {
            mAnalyzerDelegate.onStart();
        }
        // Mirrors onStop: the page shows only when visible with its parent, and the prefetch URL
        // hook is installed for as long as the fragment is started.
        if(isVisibleWithParent()){
            if(mAppInstance != null) {
                mAppInstance.getAppLifecycleProxy().onPageShow(mPageId, mPageModel.toJsonObj());
            }
        }

        /** hook 预请求请求key*/
        WMLPrefetch.getInstance().setExternalUrlImpl(new WMLPrefetch.IExternalUrlObtain() {
            // Only URLs with this literal prefix are mapped, and they map to the stored prefetch
            // key; that key is null unless this is a first page with a prefetch URL. All other
            // URLs get null.
            @Override
            public String getExternalUrl(String originUrl) {
                if (originUrl != null && originUrl.startsWith("snipcode.example")) {
                    return dataPrefetchKey;
                }
                return null;
            }
        });
    }

    /**
     * Active state is restored on resume, matching onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAppInstance != null) {
            mAppInstance.setPageActive(mPageId, !isHidden());
        }
        if (isVisibleWithParent()) {
            WMLUTUtils.onFragmentVisible(this, mContext);
            WMLUTUtils.updatePageProperties(getActivity(), mContext, url, isHomePage);
        }
        /** 是否有需要处理的隐藏参数*/
        Intent intent = getActivity().getIntent();
        // A pending push URL extra is moved into the intent's data, then overwritten with an empty
        // string so later resumes skip it, since an empty value fails the isEmpty check.
        if (intent != null) {
            String query = intent.getStringExtra("_wml_push_url");
            if (!TextUtils.isEmpty(query)) {
                intent.setData(Uri.parse(query));
                intent.putExtra("_wml_push_url", "");
            }
        }

        if (mAnalyzerDelegate != null) {
            mAnalyzerDelegate.onResume();
        }
    }

    public void receiveTouchEvent(MotionEvent ev) {
        if (mAnalyzerDelegate != null) {
            mAnalyzerDelegate.onReceiveTouchEvent(ev);
        }
    }

    /**
     * Results are only forwarded when the raw content view is a WVUCWebView; the superclass always
     * gets them afterwards.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (originContentView != null && originContentView instanceof WVUCWebView) {
            ((WVUCWebView)originContentView).onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Empty override that does not call super, so no state is written to outState here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Timing is committed before the page is unloaded and closed, so a page that was never hidden
     * still reports once.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        monitorPerformance();
        if (mAppInstance != null) {
            mAppInstance.getAppLifecycleProxy().onPageUnload(mPageId, mPageModel.toJsonObj());
            mAppInstance.closePage(mPageId);
        }
        if (mAnalyzerDelegate != null) {
            mAnalyzerDelegate.onDestroy();
        }
    }

    /**
     * Clearing the root removes the old content and any error view; the background image view is
     * added back first so it stays at the bottom. load then rebuilds the perf log and draws again.
     */
    @Override
    public void reload() {
        super.reload();
        mRootView.removeAllViews();
        if (contentImageBackground != null) {
            mRootView.addView(contentImageBackground, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        load();
    }

    /**
     * Stops any running refresh before enabling or disabling pulling. enablePullRefresh is left as
     * it was, so startPullDownRefresh and stopPullDownRefresh still follow the window setting.
     */
    @Override
    public void enableContentPullDown(boolean enablePullDown) {
        if (wmlSwipeRefreshLayout != null) {
            wmlSwipeRefreshLayout.setRefreshing(false);
            wmlSwipeRefreshLayout.enablePullRefresh(enablePullDown);
            if (WMLServiceManager.getService(IWMLPullRefreshService.class) != null) {
                int height = WMLServiceManager.getService(IWMLPullRefreshService.class).getRefreshViewHeight();
                if (height > 0) {
                    wmlSwipeRefreshLayout.setHeaderViewHeight(height);
                }
            }
        }
    }

    /**
     * Starts a refresh and notifies the listener, so the page receives a "pullDownRefresh" event;
     * returns false when pull refresh was not enabled by window config.
     */
    @Override
    public boolean startPullDownRefresh() {
        if (wmlSwipeRefreshLayout != null && enablePullRefresh) {
            wmlSwipeRefreshLayout.setRefreshingWithNotify(true, true);
            return true;
        }
        return false;
    }

    /**
     * Only ends the refresh animation; returns false when pull refresh is off or the layout does
     * not exist.
     */
    @Override
    public boolean stopPullDownRefresh() {
        if (wmlSwipeRefreshLayout != null && enablePullRefresh) {
            wmlSwipeRefreshLayout.setRefreshing(false);
            return true;
        }
        return false;
    }



    /**
     * This fragment never provides a navigation bar bridge.
     */
    @Override
    public INavBarBridge getNavBar() {
        return null;
    }



    /**
     * 0 means intercept mode is off. A positive value is passed unchanged to the swipe layout as
     * its threshold and multiplied by density for the "intercept" offset.
     */
    private int wmlPullRefreshDistance = 0;

    /** 页面预请求的key*/
    private String dataPrefetchKey;

    /**
     * Builds a renderReady event with the client id, the page name and the enter page URL's query
     * as pageQuery. For "...?a=1&b=2" pageQuery is {"a":"1","b":"2"}; a parse failure still sends
     * whatever was collected. The renderer is told first, then the event is sent with an empty
     * target.
     */
    public void renderReady(String pageId) {
        WMLEventObject data = WMLEventObject.create();
        data.withName("renderReady");
        data.withExtra("clientId", pageId);
        data.withExtra("pageName", mPageModel.getPageName());

        Uri uri = Uri.parse(mPageModel.getEnterPageUrl());
        Set<String> nameSets = uri.getQueryParameterNames();
        JSONObject object = new JSONObject();
        try {
            for (String name : nameSets) {
                object.put(name, uri.getQueryParameter(name));
            }
        } catch (Exception e) {
            Log.e("WMLFragment", "renderReady getQuery error", e);
        }

        data.withExtra("pageQuery", object);
        renderer.renderReady();
        mAppInstance.sendEvent("", data);

        WMLAnalyzer.Log.d(getContextId(), "render", "RENDER_READY", LogStatus.NORMAL, null);
    }



    /**
     * May be null until drawView has created or reused a renderer.
     */
    public AppRenderer getRender() {
        return this.renderer;
    }


    public void setBackEvent(String event) {
        mBackEvent = event;
    }

    /**
     * Consumes back only when a back event name is set and a runtime exists; the event is sent
     * globally, not to this page alone.
     */
    @Override
    public boolean onBack() {
        if (!TextUtils.isEmpty(mBackEvent) && getWMContainerContext() != null && getWMContainerContext().getRuntimeInstance() != null) {
            getWMContainerContext().getRuntimeInstance().sendGlobalEvent(WMLEventObject.create().withName(mBackEvent));
            return true;
        }
        return false;
    }
}
