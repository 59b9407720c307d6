/*
 * Hosts a web page inside a page-container fragment. init either inflates a pull-to-refresh layout
 * holding a QAPWebView or builds a web view lazily through getWebView. loadPage then builds the
 * final URL from the page record and pageParams and loads it. The IQAPWebViewCallback methods
 * react to web view events, and onPageFinish calls onContentReady. While mContentReady is false,
 * lifecycle events are queued in runnables, and activity results are posted to the view or queued.
 * Full-screen custom views replace the web view and nav bar until goBack or onHideCustomView
 * removes them. Pause and resume are forwarded to the web view, and on destroy the view is handed
 * to WebViewPool.
 */
package com.taobao.qianniu.qap.container.h5;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.taobao.zenlarex.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.qianniu.qap.IQAPRenderListener;
import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.QAPSDKManager;
import com.taobao.qianniu.qap.adapter.IQAPUserTrackAdapter;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.api.QAPNetworkApi;
import com.taobao.qianniu.qap.container.AbstractQAPContainerInstance;
import com.taobao.qianniu.qap.container.INavigatorSetter;
import com.taobao.qianniu.qap.monitor.AppMonitorH5;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;
import com.taobao.qianniu.qap.utils.ArgumentsUtils;
import com.taobao.qianniu.qap.utils.QAPLogUtils;
import com.taobao.qianniu.qap.utils.VersionUtils;
import com.taobao.qui.component.CoToast;
import com.taobao.qui.component.refresh.CoPullToRefreshView;
import com.taobao.weex.WXEnvironment;
import com.uc.webview.export.WebView;

/**
 * Container whose getType is 0; it acts as both the page instance and the callback target of its
 * own web view.
 */
public class WebViewContainerInstance extends AbstractQAPContainerInstance implements IQAPWebViewCallback {

    private static final String mTAG = "AbsWebContainer";
    private final static String DEFAULT_CHARSET = "UTF-8";
    /**
     * Set once in init, either from the inflated QAPWebView or from getWebView. onFragmentDestroy
     * sets it back to null, after which getWebView would build a new one if an activity is
     * available.
     */
    private IQAPWebView mWebView = null;
    /**
     * Page value including any fragment, set in init only when the page record has an app; a
     * non-empty value triggers the __QAP__ script injection in onPageFinish.
     */
    private String callbackUrl;
    /**
     * Read from the app's JSON key "WebRootPath"; stays null when the key is missing or parsing
     * fails, and is then concatenated into the injected script as the text null.
     */
    private String webRootPath;
    /**
     * Only non-null when enablePullToRefresh was true during init; every use checks for null.
     */
    private CoPullToRefreshView mCoPullToRefreshView;
    //以下是自定义view涉及的逻辑相关
    private View mCustomView;
    /**
     * Non-null while a shown custom view has not yet been told it was hidden; onShowCustomView
     * uses it to refuse a second custom view.
     */
    private IQAPWebViewCallback.CustomViewCallback mCustomViewCallback;
    /**
     * True only when the page intent's start type equals 0x00000010; injected into the page as the
     * downgrade flag.
     */
    private boolean isDowngrade;

    public WebViewContainerInstance(Fragment fragment, QAPAppPageRecord qapAppPageRecord,IQAPRenderListener iqapRenderListener) {
        super(fragment, qapAppPageRecord,iqapRenderListener);
    }

    public WebViewContainerInstance(Fragment fragment,IQAPRenderListener iqapRenderListener) {
        super(fragment, iqapRenderListener);
    }

    @Override
    public int getType() {
        return 0;
    }

    private String buildGetUrlForString(String baseUrl, String fragmentUrl, JSONObject requestParams, String encoding){
        if (TextUtils.isEmpty(baseUrl)){
            throw new IllegalArgumentException("url must not empty");
        }
        String baseUriWithoutFragment = baseUrl.substring(0, baseUrl.indexOf('#') == -1?baseUrl.length():baseUrl.indexOf('#'));
        // Includes the '#' itself, and is empty when fragmentUrl has no '#', so nothing extra is
        // appended.
        String fragmentKey = fragmentUrl.substring(fragmentUrl.indexOf('#') == -1?fragmentUrl.length():fragmentUrl.indexOf('#'));
        String encodeParams = ArgumentsUtils.buildQuery(requestParams, encoding);
        StringBuilder urlBuf = new StringBuilder(baseUriWithoutFragment);
        if(!TextUtils.isEmpty(encodeParams)) {
            if(baseUriWithoutFragment.indexOf("?") > -1) {
                // 如果url中已经包含?查询参数，那么要加上&
                if (!baseUriWithoutFragment.endsWith("&")){
                    urlBuf.append("&");
                }
                urlBuf.append(encodeParams);
            } else {
                // With no existing query the params start a new one; with empty params nothing,
                // not even '?', is added.
                urlBuf.append("?");
                urlBuf.append(encodeParams);
            }
        }
        // The fragment goes last so the query stays before it and the URL stays well formed.
        urlBuf.append(fragmentKey);
        return urlBuf.toString();
    }

    @Override
    public void startDebug() {
        // setWebContentsDebuggingEnabled exists only from API 19, so older devices skip debugging
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (null != mWebView) {
                // For a WVUCWebView both the export WebView class and the platform WebView get
                // debugging enabled; any other view gets only the platform one.
                if (mWebView instanceof WVUCWebView) {
                    WebView.setWebContentsDebuggingEnabled(true);
                    try {
                        android.webkit.WebView.setWebContentsDebuggingEnabled(true);
                    } catch (Exception ex) {
                        QAPLogUtils.e(qapAppPageRecord, "openDebugMode() failed!", ex);
                    }
                } else {
                    try {
                        android.webkit.WebView.setWebContentsDebuggingEnabled(true);
                    } catch (Exception ex) {
                        QAPLogUtils.e(qapAppPageRecord, "openDebugMode() failed!", ex);
                    }
                }
                QAPLogUtils.w(qapAppPageRecord, "openDebugMode() success!");
            }
        }
    }

    @Override
    public boolean canGoBack() {
        // Back is possible when the web history allows it or a custom view is visible; otherwise
        // the answer comes from super. Without a web view it is false.
        if (mWebView != null){
            boolean canGo = false;
            canGo = mWebView.canGoBack();
            if (!canGo){
                canGo = (mCustomView != null && mCustomView.isShown());
            }
            return !canGo ? super.canGoBack() : canGo;
        }
        return false;
    }

    @Override
    public boolean goBack() {
        // 如果正在显示自定义View，则返回的时候，先关闭自定义View
        if (mCustomView != null && mCustomView.isShown()) {
            onHideCustomView();
            return true;
        } else if (mWebView != null && mWebView.canGoBack()) {
            return mWebView.back();
        } else {
            return finishPage();
        }
    }

    @Override
    public void onPageFinish(String url, boolean isShouldFail, boolean canGoBack) {
        //页面加载成功
        onProgressChanged(100);
        // The first finish with content not ready counts as the initial render: it is tracked and
        // reported through onViewCreated. Later finishes, such as after a pull-down refresh,
        // report onViewRefreshed, stop the refresh and stamp preRefreshTime, which the pull-down
        // throttle in init compares against.
        if (!mContentReady && mWebView != null) {
            BridgeResult result = new BridgeResult();
            result.setErrorMsg(QAP.getApplication().getString(R.string.qapcontainer_page_h_container_rendered));
            QAPSDKManager.getInstance().getUserTrackAdapter().onTroubleShooting(qapAppPageRecord.getQAPAppPageIntent().getUuid(),
                    QAP.getApplication().getString(R.string.qapcontainer_page_page_rendering),
                    true, result.getResult());
            if (loadQAPWeexPageListener != null) {
               loadQAPWeexPageListener.onViewCreated(mWebView.getRealView(),url);
            }
        } else {
            if (loadQAPWeexPageListener != null) {
                loadQAPWeexPageListener.onViewRefreshed(url);
            }
            if (mCoPullToRefreshView != null) {
                mCoPullToRefreshView.setRefreshComplete(null);
            }
            //如果下拉刷新，页面加载成功，则记录时间
            preRefreshTime = SystemClock.elapsedRealtime();
        }
        // The header spinner is stopped on every finish, including the initial render.
        if (mCoPullToRefreshView != null) {
            mCoPullToRefreshView.setHeaderRefreshComplete(null);
        }
        // Called on every finish, after the listener has seen the view, not only on the first one.
        onContentReady();
        if (navigatorSetter != null && mWebView != null) {
            // The nav bar receives JSON such as {"title":"Orders"} built from the web view's
            // current title.
            JSONObject navigation = new JSONObject();
            navigation.put("title", mWebView.getTitle());
            navigatorSetter.setNavBarTitle(navigation.toJSONString());
        }
        //预埋的qap环境判断上下文
        if (mWebView != null && !TextUtils.isEmpty(callbackUrl)) {
            // Posted so the script runs after this callback returns. It sets
            // window.__QAP__.package.config to an object with WebRootPath, callbackUrlPath and
            // downgrade, built by plain string concatenation of the three fields.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mWebView) {
                        mWebView.loadUrl("javascript: (function() {" +
                                "window.__QAP__= window.__QAP__ || {}; __QAP__.package = {" +
                                "config:{" +
                                "WebRootPath:'" + webRootPath + "'," +
                                "callbackUrlPath:'" + callbackUrl + "'," +
                                "downgrade:" + isDowngrade +
                                "}}}) ();");
                    }
                }
            });
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        // Progress values, including the 100 from onPageFinish, go only to the load listener.
        if(loadQAPWeexPageListener != null){
            loadQAPWeexPageListener.onProgress(progress);
        }
    }

    @Override
    public void onPageStart(String url) {
        // Each new navigation resets the navigator with its URL before onReceivedTitle or
        // onPageFinish sets a title.
        if (navigatorSetter != null){
            navigatorSetter.reset(url);
        }
    }

    @Override
    public String getRealUrl() {
        // Builds the same URL that loadPage loads, but returns null instead of finishing the page
        // when the naked value is empty.
        String baseUrl = qapAppPageRecord.getQAPAppPage().getNakedValue();
        if (TextUtils.isEmpty(baseUrl)) {
            return null;
        }
        return buildGetUrlForString(baseUrl,qapAppPageRecord.getQAPAppPage().getValue() , pageParams, DEFAULT_CHARSET);
    }

    @Override
    public boolean onShowCustomView(View view, IQAPWebViewCallback.CustomViewCallback callback) {
        // A pending callback means a custom view is already up. The old one is hidden, the new
        // caller is told its view is hidden at once, and false is returned, so custom views never
        // stack.
        if (mCustomViewCallback != null) {
            // 如果已经存在了一个还没关闭，那么要求H5停止更新
            onHideCustomView();
            callback.onCustomViewHidden();
            return false;
        }
        mCustomViewCallback = callback;
        mCustomView = view;
        if (mCoPullToRefreshView != null) {
            mCoPullToRefreshView.setVisibility(View.GONE);
        }
        // The web view, refresh layout and nav bar are hidden so the custom view alone fills
        // containerView.
        mWebView.getRealView().setVisibility(View.GONE);
        getNavigatorSetter().setNavBarHide();
        mCustomView.setVisibility(View.VISIBLE);
        containerView.addView(mCustomView);
        return true;
    }

    @Override
    public boolean onHideCustomView() {
        // Undoes onShowCustomView in reverse. It returns false when no custom view exists, so
        // callers can tell whether anything was closed.
        if (mCustomView != null) {
            if(mCustomViewCallback != null) {
                // The callback is notified once and then cleared, which lets a later
                // onShowCustomView be accepted.
                mCustomViewCallback.onCustomViewHidden();
                mCustomViewCallback = null;
            }
            getNavigatorSetter().setNavBarShow();
            containerView.removeView(mCustomView);
            if (mCoPullToRefreshView != null) {
                mCoPullToRefreshView.setVisibility(View.VISIBLE);
            }
            mWebView.getRealView().setVisibility(View.VISIBLE);
            mCustomView = null;
            return true;
        }
        return false;
    }

    @Override
    public void renderView(String url, JSONObject params, IQAPRenderListener callback) {
        // This container cannot render a view from a URL and params; the callback always receives
        // an "unsupport" error and pages load only through loadPage.
        callback.onError("unsupport", "unsupport");
    }

    @Override
    public void init(QAPAppPageRecord qapAppPageRecord, ViewGroup containerView, Bundle savedInstanceState) {
        // super.init is expected to set containerView; if it stays null this method throws before
        // any view is created.
        super.init(qapAppPageRecord, containerView, savedInstanceState);

        if (this.containerView == null){
            throw new IllegalStateException("must call setContainerView() first");
        }
        isDowngrade = (qapAppPageRecord.getQAPAppPageIntent().getStartType() == 0x00000010);

        QAPApp app = qapAppPageRecord.getQAPApp();
        if (app != null) {
            // Both callbackUrl and webRootPath are set only when the record has an app, so pages
            // without one get no script injection.
            callbackUrl = qapAppPageRecord.getQAPAppPage().getValue();
            try {
                JSONObject obj = JSON.parseObject(app.getQAPJson());
                if (obj != null) {
                    webRootPath = obj.getString("WebRootPath");
                }
            } catch (Exception e) {
                // A malformed app JSON is only logged; init continues with webRootPath unchanged.
                QAPLogUtils.e(qapAppPageRecord, "H5页面初始化失败!", e);
            }
        }
        if (enablePullToRefresh) {
            // The qap_ptf layout replaces all children and must contain a pull_to_refresh view and
            // a QAPWebView with id webview. That view is configured here directly instead of
            // through getWebView's builder.
            this.containerView.removeAllViews();
            View.inflate(getContext(), R.layout.qap_ptf, this.containerView);
            mCoPullToRefreshView = (CoPullToRefreshView) this.containerView.findViewById(R.id.pull_to_refresh);
            QAPWebView realH5Instance = (QAPWebView) this.containerView.findViewById(R.id.webview);
            mCoPullToRefreshView.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
                @Override
                public void onPullDown() {
                    //网络不通
                    if (!QAPNetworkApi.checkNetworkStatus(getContext())) {
                        // Without network the pull is cancelled immediately with a toast and no
                        // reload.
                        CoToast.showShort(getContext(), R.string.network_invalid_please_check);
                        mCoPullToRefreshView.setHeaderRefreshComplete(null);
                    } else {
                        //距离上次刷新页面加载成功时间不到刷新间隔依旧转圈
                        if (SystemClock.elapsedRealtime() - preRefreshTime < refreshInterval) {
                            // If the last refresh finished less than refreshInterval milliseconds
                            // ago, the spinner is held for 500 ms, then stopped, and a toast is
                            // shown without reloading. With preRefreshTime 2000 ms ago and
                            // refreshInterval 5000, the reload is refused.
                            mCoPullToRefreshView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mCoPullToRefreshView.setRefreshComplete(null);
                                }
                            }, 500);
                            CoToast.showShort(getContext(), R.string.h5_refresh_tip);
                        } else {
                            if (loadQAPWeexPageListener != null) {
                                // The value -11 is sent through onProgress before the reload
                                // starts.
                                loadQAPWeexPageListener.onProgress(-11);
                            }
                            // A refresh goes through loadPage, so the URL is rebuilt from the
                            // current pageParams rather than replayed with reload.
                            loadPage();
                        }
                    }
                }

                @Override
                public void onPullUp() {
                }
            });
            mCoPullToRefreshView.setEnabled(enablePullToRefresh);
            realH5Instance.setContainer(container);
            realH5Instance.setWebViewCallback(this);
            realH5Instance.initWebView(getActivity());
            realH5Instance.setBackgroundColor(Color.TRANSPARENT);
            mWebView = realH5Instance;
            container.setWVWebView(mWebView);
        } else {
            // Without pull-to-refresh the lazily built web view's real view becomes the only child
            // of containerView; container gets the same view in both branches.
            mWebView = getWebView();
            container.setWVWebView(mWebView);
            this.containerView.removeAllViews();
            this.containerView.addView(mWebView.getRealView());
        }
    }

    @Override
    public void loadPage() {
        // An empty naked page value finishes the page instead of loading anything.
        super.loadPage();
        QAPLogUtils.w(getQAPPageRecord(),"load h5 instance start params"+pageParams.toJSONString());
        String baseUrl = qapAppPageRecord.getQAPAppPage().getNakedValue();
        if(TextUtils.isEmpty(baseUrl)){
            QAPLogUtils.w(getQAPPageRecord(),"h5页面加载失败, but page url is empty");
            finishPage();
            return;
        }
        // WillAppear is announced before loading; because content is not ready yet on first load,
        // it is normally queued in runnables.
        notifyLifecycleCallback("WillAppear", null);
        INavigatorSetter setter = getNavigatorSetter();
        // An optional qapTheme sets the background and title. Its title object gets a "title" key
        // copied from "text", so {"text":"Orders"} becomes {"text":"Orders","title":"Orders"}
        // before it is passed to setNavBarTitle.
        if (pageParams.containsKey("qapTheme") && setter != null) {
            JSONObject theme = pageParams.getJSONObject("qapTheme");
            if (theme.containsKey("background")) {
                setter.setBackground(theme.getString("background"));
            }
            if (theme.containsKey("title")) {
                JSONObject titleObject = theme.getJSONObject("title");
                titleObject.put("title", titleObject.get("text"));
                setter.setNavBarTitle(titleObject.toJSONString());
            }
        }
        String loadUrl = buildGetUrlForString(baseUrl, qapAppPageRecord.getQAPAppPage().getValue(), pageParams, DEFAULT_CHARSET);
        QAPLogUtils.w(getQAPPageRecord(), "h5页面加载成功 in webview:" +loadUrl);
        // Tracking records the final URL under the QAP_SUCCESS code before the load is issued.
        BridgeResult bridgeResult = new BridgeResult();
        JSONObject resultData = new JSONObject();
        resultData.put("url", loadUrl);
        bridgeResult.setData(resultData);
        bridgeResult.setErrorCode("QAP_SUCCESS");
        bridgeResult.setErrorMsg(QAP.getApplication().getString(R.string.qapcontainer_page_open_with_h_container));
        QAPSDKManager.getInstance().getUserTrackAdapter().onTroubleShooting(qapAppPageRecord.getQAPAppPageIntent().getUuid(),
                QAP.getApplication().getString(R.string.home_controller_page_open),
                true, bridgeResult.getResult());
        // getWebView may build the view here; it returns null without an activity, and then
        // nothing is loaded.
        if (getWebView() == null) {
            return;
        }
        getWebView().loadUrl(loadUrl);

    }

    /**
     * Posts to the view so the load happens on the view's thread; mWebView must already exist.
     */
    public void loadUrl(final String url) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(url);
            }
        });
    }

    /**
     * Every lifecycle code except BecomeActive is fired to the page through container. Before
     * content is ready the event waits in runnables, so order among queued events is preserved.
     */
    @Override
    public void notifyLifecycleCallback(final String lifecycleTypeCode, final Bundle extra) {
        super.notifyLifecycleCallback(lifecycleTypeCode,extra);
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.equals(lifecycleTypeCode, "BecomeActive")) {
                    container.fireEvent(lifecycleTypeCode, null);
                }
            }
        };
        if (mContentReady){
            myRunnable.run();
        }else {
            runnables.add(myRunnable);
        }
    }

    @Override
    public void executeScript(String script) {
        // The script is passed to loadUrl unchanged, so it must already be in "javascript:" form;
        // a null view or empty script is ignored.
        if (mWebView == null || TextUtils.isEmpty(script)) {
            return;
        }
        mWebView.loadUrl(script);
    }

    /**
     * Lazily builds the web view when none exists. Core type 1 or -1 selects builder type 1, and 2
     * selects type 2; any other value leaves the builder's own default and no error code.
     * setStartTime and onWebInit bracket build, so tracking measures construction time, and
     * utParams stays empty when the record has no app.
     */
    public IQAPWebView getWebView() {
        if (mWebView == null) {
            Activity activity = getActivity();
            if (activity == null) {return null;}
            QAPWebViewBuilder builder = new QAPWebViewBuilder();
            builder.setActivity(activity).setContainer(container).setWebViewCallback(this);
            int webViewType = QAPSDKManager.getInstance().getWebViewAdapter().getCoreType(getQAPPageRecord().getQAPApp());
            BridgeResult bridgeResult = new BridgeResult();
            // 1 为UC内核，-1 为默认（同UC），2 为系统WebKit内核
            if (webViewType == 1 || webViewType == -1) {
                builder.setType(1);
                bridgeResult.setErrorCode("TYPE_UC");
            } else if (webViewType == 2) {
                builder.setType(2);
                bridgeResult.setErrorCode("TYPE_WEBKIT");
            }
            QAPSDKManager.getInstance().getUserTrackAdapter().onTroubleShooting(qapAppPageRecord.getQAPAppPageIntent().getUuid(),
                    "H5容器内核选择", true, bridgeResult.getResult());

            QAPSDKManager.getInstance().getUserTrackAdapter().setStartTime(SystemClock.uptimeMillis());
            mWebView = builder.build();

            IQAPUserTrackAdapter.UTParams utParams = new IQAPUserTrackAdapter.UTParams();
            QAPApp qapApp = container.getPageRecord().getQAPApp();
            if (qapApp != null) {
                utParams.appKey = qapApp.getAppKey();
                utParams.page = qapApp.getAppType();
                utParams.url = qapApp.getUrl();
                utParams.urlKey = AppMonitorH5.toNakeUrl(qapApp.getUrl());
            }
            QAPSDKManager.getInstance().getUserTrackAdapter().onWebInit(SystemClock.uptimeMillis(), utParams);
        }
        return mWebView;
    }

    @Override
    public void reload() {
        // The web resource adapter is refreshed first, then the current load is stopped so reload
        // starts from a clean state.
        super.reload();
        if (getWebView() == null) {
            return ;
        }
        QAPSDKManager.getInstance().getWebResourceAdapter().refresh();
        getWebView().stopLoading();
        getWebView().reload();
    }

    @Override
    public void onActivityResult(final int requestCode,final int resultCode,final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                container.onActivityResult(recoverMode, requestCode, resultCode, intent);
                recoverMode = false;
                mWebView.onActivityResult(requestCode, resultCode, intent);
            }
        };
        if (mContentReady){
            myRunnable.run();
        }else{
            if (mWebView.getRealView() != null) {
                mWebView.getRealView().post(myRunnable);
            } else {
                runnables.add(myRunnable);
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key and touch events are never consumed here; both methods always return false.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void onShowSslConfirmView(final SSLErrorHandler handler, SSLError error) {
        // Only debuggable builds show a dialog that lets the user cancel or proceed; in other
        // builds this method does nothing with the handler.
        if (WXEnvironment.isApkDebugable()) {
            String chromeVersion = VersionUtils.getWebViewChromeVersion(mWebView.getUserAgentString());
            String message = "onReceivedSslError(),"
                    + "chrome version:"
                    + chromeVersion
                    + " main url:"
                    + mWebView.getUrl()
                    + "  , sslError: "
                    + error;
            QAPLogUtils.e(getQAPPageRecord(), message);
            // 内侧包提供弹窗，可以强行访问
            final SSLErrorDialogFragment dialogFragment = new SSLErrorDialogFragment();
            dialogFragment
                    .setSSLError(error)
                    .setChromeVersion(chromeVersion);
            // Each button dismisses with state loss allowed, so it works even after the fragment
            // state is saved, and then settles the handler.
            dialogFragment.setOnCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogFragment.dismissAllowingStateLoss();
                    handler.cancel();
                }
            });
            dialogFragment.setOnContinueClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogFragment.dismissAllowingStateLoss();
                    handler.proceed();
                }
            });
            dialogFragment.show(fragment.getFragmentManager(),"SSLErrorDialog");
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg, String requestUrl) {
        if (loadQAPWeexPageListener != null){
            loadQAPWeexPageListener.onError(errorCode,errorMsg);
        }
    }

    @Override
    public void onReceivedTitle(String title) {
        // Unlike onPageFinish, the raw title string is passed rather than JSON.
        if(navigatorSetter != null) {
            navigatorSetter.setNavBarTitle(title);
        }
    }

    @Override
    public void onFragmentDestroy() {
        // The refresh layout stops spinning and is detached, and the web view is returned to
        // WebViewPool and cleared before super runs, so later calls see no view.
        if (mCoPullToRefreshView != null) {// 页面销毁直接取消刷新
            mCoPullToRefreshView.setHeaderRefreshComplete(null);
            ViewGroup parent = (ViewGroup) mCoPullToRefreshView.getParent();
            if (parent != null) {
                parent.removeView(mCoPullToRefreshView);
            }
        }
        if (null != mWebView) {
            WebViewPool.getInstance().destroy(mWebView);
            mWebView = null;
        }
        super.onFragmentDestroy();
    }

    @Override
    public void onFragmentPause() {
        // The web view is paused before super pauses, and resumed after super resumes, so the two
        // calls mirror each other.
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onFragmentPause();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (mWebView != null){
            mWebView.onResume();
        }
    }
}
