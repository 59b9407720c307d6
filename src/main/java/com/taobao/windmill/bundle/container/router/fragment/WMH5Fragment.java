/*
 * Hosts one H5 page of a mini-app in a UC-based web view inside a fragment, and measures and
 * reports how that page loads. onCreate reads the page model and picks a timing logger;
 * onCreateView builds a thin progress bar above the web view, starts the perf recorder and loads
 * the entry URL; onViewCreated then installs the chrome and view clients. Those inner clients and
 * the network adapter reach fragment state through the static accessors. They drive the progress
 * bar, record timing marks, send remote logs for errors and finished requests, and route new URLs
 * to the container router. Performance is reported once, when the fragment is hidden or destroyed,
 * and the web view is torn down in onDestroy.
 */
package com.taobao.windmill.bundle.container.router.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.AliNetworkAdapter;
import android.taobao.windvane.extra.uc.AliNetworkDecider;
import android.taobao.windvane.extra.uc.AliRequestAdapter;
import android.taobao.zenlarex.extra.uc.WVUCWebChromeClient;
import android.taobao.zenlarex.extra.uc.WVUCWebView;
import android.taobao.zenlarex.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import vendor.mini.wml.analyzer.AnalyzerLog;
import vendor.mini.wml.perf.PerfRecorder;
import com.taobao.windmill.bundle.container.launcher.MonitorExtra;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import vendor.mini.wml.bundle.container.utils.LogUtil;
import vendor.mini.wml.bundle.container.utils.MonitorUtils;
import vendor.mini.wml.bundle.container.utils.PageMonitor;
import com.taobao.windmill.helper.WMLTimingLogger;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.WMLMultiProcessUtils;
import com.taobao.windmill.analyzer.LogStatus;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.bundle.container.router.WMLBaseFragment;
import com.taobao.windmill.bundle.container.router.WMLPageModel;
import com.taobao.windmill.bundle.container.utils.WMLLogUtils;
import com.taobao.windmill.rt.runtime.WMLAppType;
import com.taobao.windmill.rt.runtime.WMLPageObject;
import com.taobao.windmill.rt.web.module.compat.WMLUCClient;
import com.taobao.windmill.rt.web.render.WMLWebView;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.UCCore;
import com.uc.webview.export.extension.UCExtension;
import com.uc.webview.export.internal.interfaces.EventHandler;
import com.uc.webview.export.internal.interfaces.IRequest;

import java.util.List;
import java.util.Map;

/**
 * Web page fragment; the web view is created lazily by getWebView and is owned by this fragment
 * until onDestroy destroys it and clears the field.
 */
public class WMH5Fragment extends WMLBaseFragment {
  /** TAG. */
  private static final String LOG_TAG = "WMH5Fragment";

  /**
   * Null until getWebView first succeeds and again after onDestroy, so every use outside
   * getWebView checks it for null.
   */
  private WVUCWebView webView = null;
  /**
   * Created once together with the first web view and attached through its UC extension for
   * empty-screen and T2 callbacks.
   */
  private WMLUCClient ucClient = null;

  /**
   * Remembered so that a web view created later by getWebView gets the same client; it stays null
   * until onViewCreated installs one.
   */
  private WVUCWebViewClient webViewClient = null;

  private WVUCWebChromeClient webChromeClient = null;
  // progress line
  private View progressLine;
  /**
   * Screen width in pixels, read in onCreate; the progress bar width is a share of this value.
   */
  private int screenWidth;
  private boolean isHomePage;

  /**
   * Created only in onCreateView when there is an entry URL and a web view, so code that runs
   * before that, or without a URL, sees null.
   */
  private PerfRecorder perfRecorder;
  /**
   * Entry URL from the page model, set in onCreate and loaded in onCreateView; when null, no page
   * is loaded and no perf recorder is made.
   */
  public String enterPageUrl = null;

  private String appId;

  private PageMonitor pageMonitor;
  /**
   * The activity's shared logger for the first page, or a separate logger for later pages; null
   * when there is no page model or the activity is not an IWMLContext.
   */
  private WMLTimingLogger timingLogger;
  /**
   * Set after the first report in monitorPerformance so that hiding and then destroying the
   * fragment does not report twice.
   */
  private boolean performanceReported;

  // accessors used by the inner clients
  public static WMLPageModel pageModelOf(WMH5Fragment fragment) {
    // Static accessors give the inner classes the fragment's protected and private state; several
    // of them return the same field under different names.
    return fragment.mPageModel;
  }

  public static PerfRecorder perfRecorderOf(WMH5Fragment fragment) {
    return fragment.perfRecorder;
  }

  public static IWMLContext sslLogContext(WMH5Fragment fragment) {
    return fragment.mContext;
  }

  public static IWMLContext consoleLogContext(WMH5Fragment fragment) {
    return fragment.mContext;
  }

  public static IWMLContext consoleAppContext(WMH5Fragment fragment) {
    return fragment.mContext;
  }

  public static IWMLContext ajaxSuccessCheckContext(WMH5Fragment fragment) {
    return fragment.mContext;
  }

  public static IWMLContext ajaxSuccessContext(WMH5Fragment fragment) {
    return fragment.mContext;
  }

  public static IWMLContext ajaxErrorCheckContext(WMH5Fragment fragment) {
    return fragment.mContext;
  }

  public static IWMLContext ajaxErrorContext(WMH5Fragment fragment) {
    return fragment.mContext;
  }

  public static View progressLineOf(WMH5Fragment fragment) {
    return fragment.progressLine;
  }

  /**
   * Callers must check progressLineOf for null first, since showProgressLine uses the field
   * without a check.
   */
  public static void setProgressLineVisible(WMH5Fragment fragment, boolean show) {
    fragment.showProgressLine(show);
  }

  public static int screenWidthOf(WMH5Fragment fragment) {
    return fragment.screenWidth;
  }

  public static WMLTimingLogger timingLoggerOf(WMH5Fragment fragment) {
    return fragment.timingLogger;
  }

  public static WMLPageModel renderPageModel(WMH5Fragment fragment) {
    return fragment.mPageModel;
  }

  public static WMLPageModel pageNameModel(WMH5Fragment fragment) {
    return fragment.mPageModel;
  }

  public static IWMLContext errorLogContext(WMH5Fragment fragment) {
    return fragment.mContext;
  }

  @Override
  public boolean onBack() {
    // Returning false leaves back handling to the caller; web history is handled separately by
    // onBackPressed.
    return false;
  }

  @Override
  public INavBarBridge getNavBar() {
    return null;
  }

  /**
   * Creates the web view on first call and returns the same instance afterwards; returns null
   * while the fragment has no activity, so callers must handle null.
   */
  public WVUCWebView getWebView() {
    if (webView == null) {
      final FragmentActivity activity = getActivity();
      if (activity == null) {
        return null;
      }
      webView = new WVUCWebView(activity);
      // Appends the Windmill token to the default user agent, for example "Mozilla/5.0 ..."
      // becomes "Mozilla/5.0 ... Windmill/8".
      String userAgent = webView.getSettings().getUserAgentString();
      if (userAgent != null) {
        userAgent = userAgent + " Windmill/8";
      }
      webView.setUserAgentString(userAgent);

      // Reinstalls any clients already stored; on the very first creation both are still null and
      // these calls return at once, and onViewCreated installs the real clients afterwards.
      setWebViewClient(webViewClient);
      attachChromeClient(webChromeClient);

      ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      webView.setLayoutParams(params1);

      // The UC client is made only once, so a web view recreated after onDestroy does not get it
      // again, because the field stays set.
      if (ucClient == null) {
        ucClient = new WMLUCClient(webView);
        ucClient.setEmptyScreenListener(
            new WMLUCClient.WMLUCClientEmptyScreenListener() {
              @Override
              public void onEmptyScreen(String s, Object o, String s1) {
                // A blank-screen callback from the UC core is reported as a "weexPageEmpty"
                // failure against the current page model.
                MonitorUtils.Alarm.commitFail(
                    getWMContainerContext(), "weexPageEmpty", null, pageModelOf(WMH5Fragment.this));
              }
            });
        ucClient.setUCT2Listener(
            new WMLUCClient.WMLUCClientT2Listener() {
              @Override
              public void onT2Get(String s, String s1) {
                try {
                  if (perfRecorderOf(WMH5Fragment.this) != null) {
                    // Stores the UC T2 time as "uct2" in the perf record map; a value that does
                    // not parse as a long throws and is ignored, as is any other failure.
                    perfRecorderOf(WMH5Fragment.this).getRecordMap().put("uct2", Long.valueOf(s1));
                  }
                } catch (Exception e) {
                }
              }
            });
        UCExtension ucExtension = webView.getUCExtension();
        if (ucExtension != null) {
          ucExtension.setClient(ucClient);
        }
      }

      // open custom super net
      if (CommonUtils.isThirdNetworkEnabled()) {
        // Installs the custom network stack only when the feature flag is on and the view's core
        // type is not 2; UCCore.setThirdNetwork sets it for the UC core, not just this view.
        if (webView.getCurrentViewCoreType() != 2) {
          UCCore.setThirdNetwork(
              new AjaxNetworkAdapter(getContext().getApplicationContext(), "windmill"),
              new AliNetworkDecider());
        }
      }
    }
    return webView;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Forwards activity results to the web view, for example file-chooser results, and does not
    // call super.
    if (webView != null) {
      webView.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onAttach(final Context context) {
    LogUtil.info("WMH5Fragment onAttach  ");

    super.onAttach(context);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
  }

  /**
   * Consumes back presses while the web view has history, by going back one entry; otherwise
   * returns false so the host can close the page.
   */
  public boolean onBackPressed() {

    if (getWebView() != null && (getWebView().canGoBack())) {
      getWebView().goBack();
      return true;
    }
    return false;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    screenWidth = CommonUtils.getScreenWidth();

    // The page monitor follows the fragment lifecycle: its create, start, resume, pause, stop and
    // destroy calls come from the matching fragment callbacks.
    pageMonitor = new PageMonitor(getContext());
    pageMonitor
        .onCreate();
    if (mPageModel != null) {
      enterPageUrl = mPageModel.getEnterPageUrl();
      isHomePage = mPageModel.isHomePage;
    }
    // The first page shares the activity's timing logger, so its splits join the launch timeline;
    // any later page gets its own logger that begins with a copy of the activity logger's
    // properties.
    if (mPageModel != null && getActivity() instanceof IWMLContext) {
      WMLTimingLogger tl = ((IWMLContext) getActivity()).getTimingLogger();
      if (mPageModel.isFirstPage) {
        timingLogger = tl;
      } else {
        timingLogger = new WMLTimingLogger(3, "AppPage");
        timingLogger.addProperties(tl.getProperties());
      }
    }
  }

  @Override
  public void onDestroy() {
    // Performance is reported before the web view is destroyed, and the interactable time below
    // reads the web view's wvaitManager, so both must come before the teardown further down.
    monitorPerformance();
    if (perfRecorder != null) {
      // 标记H5页面关闭
      perfRecorder.record("pageClosed");
      try {
        if (webView != null && webView.wvaitManager != null) {
          // Interactable time is the H5 ready time minus the recorder's creation time, for example
          // 2300 - 1000 = 1300 ms; it is skipped when the ready time is 0, and any failure is
          // ignored.
          if (webView.wvaitManager.time_H5Pages > 0L) {
            perfRecorder
                .getRecordMap()
                .put(
                    "interactable",
                    webView.wvaitManager.time_H5Pages - perfRecorder.getCreateTime());
          }
        }
      } catch (Throwable e) {
      }
    }
    // 上报性能信息
    WMLPageObject pageObject =
        new WMLPageObject() {
          @Override
          public String getPageType() {
            return "";
          }
        };
    pageObject.pageUrl = enterPageUrl;
    pageObject.perfRecorder = perfRecorder;
    MonitorUtils.Performance.commitPageLoad(
        getWMContainerContext(), pageObject, "SUCCESS", "", "", WMLAppType.WEEX.toString());

    if (webView != null) {
      // Hides the view, clears its children and detaches it from its parent before destroy;
      // clearing the field afterwards makes a later getWebView build a new view.
      webView.setVisibility(View.GONE);
      webView.removeAllViews();
      // 解除parent
      if (webView.getParent() != null) {
        ((ViewGroup) webView.getParent()).removeView(webView);
      }
      webView.destroy();
      webView = null;
    }
    if (pageMonitor != null) {
      pageMonitor.onDestroy();
    }

    // A failure in the base onDestroy is logged by message and swallowed, so it does not escape
    // this lifecycle call.
    try {
      super.onDestroy();
    } catch (Exception ex) {
      TaoLog.e(LOG_TAG, ex.getMessage());
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // On becoming visible again, and only if the parent is visible too, marks the page as appeared
    // and refreshes page properties; on hiding, reports performance, which happens only once.
    if (!hidden) {
      // 后台切前台
      if (isVisibleWithParent()) {
        MonitorUtils.pageAppear(this, mContext);
        FragmentActivity activity = getActivity();
        MonitorUtils.updatePageProperties(
            activity,
            mContext,
            enterPageUrl,
            isHomePage);
      }
    } else {
      monitorPerformance();
    }
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
  }

  @Override
  public void onPause() {
    // Pauses the web view and monitor before the base onPause; onResume resumes them before the
    // base onResume.
    if (webView != null) {
      webView.onPause();
    }
    if (pageMonitor != null) {
      pageMonitor.onPause();
    }
    super.onPause();
  }

  @Override
  public void onResume() {
    if (webView != null) {
      webView.onResume();
    }
    if (pageMonitor != null) {
      pageMonitor.onResume();
    }
    super.onResume();
    // Page appearance is reported only when this fragment and its parent are visible, so a hidden
    // tab that resumes is not counted.
    if (isVisibleWithParent()) {
      MonitorUtils.pageAppear(this, mContext);
      FragmentActivity activity = getActivity();
      MonitorUtils.updatePageProperties(
          activity,
          mContext,
          enterPageUrl,
          isHomePage);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    if (pageMonitor != null) {
      pageMonitor.onStart();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (pageMonitor != null) {
      pageMonitor.onStop();
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // onCreateView has already created the web view, so these setters install the clients on it at
    // once and also store them for any view made later.
    attachChromeClient(new RapWebChromeClient());
    setWebViewClient(new RapWebViewClient(getContext()));
  }

  /**
   * Null is ignored so a stored client is never cleared; otherwise stores the client and applies
   * it to the current web view if one exists.
   */
  private void attachChromeClient(WVUCWebChromeClient chromeClient) {
    if (chromeClient == null) {
      return;
    }

    webChromeClient = chromeClient;
    if (webView != null) {
      webView.setWebChromeClient(chromeClient);
    }
  }

  /**
   * Same rule as attachChromeClient: null is ignored, and a client is stored and applied only when
   * a web view exists.
   */
  private void setWebViewClient(WVUCWebViewClient client) {
    if (client == null) {
      return;
    }

    webViewClient = client;
    if (webView != null) {
      webView.setWebViewClient(client);
    }
  }

  /**
   * Network adapter that wraps each request's event handler in a LoggingEventHandler, so every
   * finished or failed request made through it is remote-logged with its URL.
   */
  public class AjaxNetworkAdapter extends AliNetworkAdapter {

    public AjaxNetworkAdapter(Context context) {
      super(context);
    }

    public AjaxNetworkAdapter(Context context, String userAgent) {
      super(context, userAgent);
    }

    @Override
    public IRequest formatRequest(
        EventHandler eventHandler,
        String url,
        String userAgent,
        boolean cancelClientRequests,
        Map<String, String> headers,
        Map<String, String> postHeaders,
        Map<String, String> params,
        Map<String, byte[]> postUrlEncodeParams,
        long startOffset,
        int method,
        int loadType) {
      // Wraps the handler only if it is not already wrapped, so a handler that passes through
      // formatRequest and then sendRequest gets one wrapper, not two.
      if (!(eventHandler instanceof LoggingEventHandler)) {
        eventHandler = new LoggingEventHandler(eventHandler, url);
      }
      return super.formatRequest(
          eventHandler,
          url,
          userAgent,
          cancelClientRequests,
          headers,
          postHeaders,
          params,
          postUrlEncodeParams,
          startOffset,
          method,
          loadType);
    }

    @Override
    public boolean requestURL(
        EventHandler eventHandler,
        String url,
        String userAgent,
        boolean cancelClientRequests,
        Map<String, String> headers,
        Map<String, String> postHeaders,
        Map<String, String> params,
        Map<String, byte[]> postUrlEncodeParams,
        long startOffset,
        int method,
        int loadType) {
      if (!(eventHandler instanceof LoggingEventHandler)) {
        eventHandler = new LoggingEventHandler(eventHandler, url);
      }
      return super.requestURL(
          eventHandler,
          url,
          userAgent,
          cancelClientRequests,
          headers,
          postHeaders,
          params,
          postUrlEncodeParams,
          startOffset,
          method,
          loadType);
    }

    @Override
    public boolean sendRequest(IRequest request) {
      // Assumes every request is an AliRequestAdapter; any other IRequest type throws
      // ClassCastException here. Its handler is rewrapped unless it is already a
      // LoggingEventHandler.
      AliRequestAdapter requestAdapter = (AliRequestAdapter) request;
      requestAdapter.setEventHandler(
          requestAdapter.getEventHandler() instanceof LoggingEventHandler
              ? requestAdapter.getEventHandler()
              : new LoggingEventHandler(requestAdapter.getEventHandler(), request.getUrl()));
      return super.sendRequest(request);
    }

    /**
     * Forwards every callback to the wrapped handler unchanged, and after error and endData also
     * sends a remote log tagged with the request URL.
     */
    public class LoggingEventHandler implements EventHandler {
      private EventHandler delegate;
      private String requestUrl;

      public LoggingEventHandler(EventHandler delegate, String requestUrl) {
        this.delegate = delegate;
        this.requestUrl = requestUrl;
      }

      @Override
      public void headers(Map<String, List<String>> map) {
        delegate.headers(map);
      }

      @Override
      public void status(int i, int i1, int i2, String s) {
        delegate.status(i, i1, i2, s);
      }

      @Override
      public void data(byte[] bytes, int i) {
        delegate.data(bytes, i);
      }

      @Override
      public void certificate(SslCertificate sslCertificate) {
        delegate.certificate(sslCertificate);
      }

      @Override
      public void error(int i, String s) {
        // The delegate runs first, then the failure is logged with first argument 5 and code
        // "FAIL_AJAX" plus the error number, for example error -2 gives "FAIL_AJAX-2"; nothing is
        // logged without a context.
        delegate.error(i, s);
        if (ajaxErrorCheckContext(WMH5Fragment.this) != null) {
          WMLLogUtils.RemoteLog.log(
              5,
              ajaxErrorContext(WMH5Fragment.this).getAppId(),
              "FAIL_AJAX" + i,
              s,
              "url",
              requestUrl);
        }
      }

      @Override
      public void headers(Object o) {
        delegate.headers(o);
      }

      @Override
      public void endData() {
        // After the delegate finishes, a completed request is logged with first argument 3 and the
        // fixed code "SUCCESS_AJAX" and an empty message.
        delegate.endData();
        if (ajaxSuccessCheckContext(WMH5Fragment.this) != null) {
          WMLLogUtils.RemoteLog.log(
              3,
              ajaxSuccessContext(WMH5Fragment.this).getAppId(),
              "SUCCESS_AJAX",
              "",
              "url",
              requestUrl);
        }
      }

      @Override
      public boolean handleSslErrorRequest(SslError sslError) {
        return delegate.handleSslErrorRequest(sslError);
      }

      @Override
      public boolean isSynchronous() {
        return delegate.isSynchronous();
      }

      @Override
      public int getNetworkEngin() {
        return delegate.getNetworkEngin();
      }

      @Override
      public void setNetworkEngin(int i) {
        delegate.setNetworkEngin(i);
      }

      @Override
      public void setRequest(IRequest iRequest) {
        delegate.setRequest(iRequest);
      }

      @Override
      public void setResourceType(int i) {
        delegate.setResourceType(i);
      }

      @Override
      public int getResourceType() {
        return delegate.getResourceType();
      }
    }
  }

  public class RapWebChromeClient extends WVUCWebChromeClient {
    /**
     * Private constructor, so only the enclosing fragment creates it, in onViewCreated.
     */
    private RapWebChromeClient() {}

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
      if (message.messageLevel() == ConsoleMessage.MessageLevel.ERROR
          && mWebView != null
          && consoleLogContext(WMH5Fragment.this) != null) {
        WMLLogUtils.RemoteLog.log(
            5,
            consoleAppContext(WMH5Fragment.this).getAppId(),
            "FAIL_CONSOLE",
            String.valueOf(message.lineNumber()) + message.message(),
            "url",
            mWebView.getUrl());
      }
      return super.onConsoleMessage(message);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      if (progressLineOf(WMH5Fragment.this) != null) {
        ViewGroup.LayoutParams layoutParams = progressLineOf(WMH5Fragment.this).getLayoutParams();
        // The bar width is the loaded share of the screen width, for example 45% of 1080 px gives
        // 486 px; at 100 the bar is hidden and at 0 it is shown again.
        layoutParams.width = (int) ((float) screenWidthOf(WMH5Fragment.this) * newProgress / 100f);
        progressLineOf(WMH5Fragment.this).setLayoutParams(layoutParams);
        if (newProgress == 100) {
          setProgressLineVisible(WMH5Fragment.this, false);
        } else if (newProgress == 0) {
          setProgressLineVisible(WMH5Fragment.this, true);
        }
      }
    }
  }

  public class RapWebViewClient extends WVUCWebViewClient {
    public RapWebViewClient(Context context) {
      super(context);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      // Hides the progress bar, then records the load marks; this assumes perfRecorder exists,
      // which onCreateView creates right before the first loadUrl.
      LogUtil.info("WMH5Fragment loadUrl onPageFinished " + url);
      super.onPageFinished(view, url);
      if (progressLineOf(WMH5Fragment.this) != null) {
        setProgressLineVisible(WMH5Fragment.this, false);
      }
      perfRecorderOf(WMH5Fragment.this).record("pageLoaded");
      perfRecorderOf(WMH5Fragment.this).record("allFinished");

      // For a logged page, the page name is added, a renderComplete split is taken and the log is
      // dumped, each time a page finishes.
      if (timingLoggerOf(WMH5Fragment.this) != null && renderPageModel(WMH5Fragment.this) != null) {
        timingLoggerOf(WMH5Fragment.this)
            .addProperties("pageName", pageNameModel(WMH5Fragment.this).getPageName());
        timingLoggerOf(WMH5Fragment.this).addSplit("renderComplete");
        timingLoggerOf(WMH5Fragment.this).dumpLog();
      }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);

      // Shows the bar and sets its layout width to 1% of the screen, for example 1080 px gives 10
      // px after truncation.
      if (progressLineOf(WMH5Fragment.this) != null) {
        setProgressLineVisible(WMH5Fragment.this, true);
        ViewGroup.LayoutParams layoutParams = progressLineOf(WMH5Fragment.this).getLayoutParams();
        layoutParams.width = (int) (0.01 * screenWidthOf(WMH5Fragment.this));
      }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
      // Hides the container's progress indicator and logs the failure as "FAIL_" plus the error
      // code with the failing URL; the log call needs mContext to be non-null.
      if (getWMContainerContext() != null) {
        getWMContainerContext().hideProgress();
      }
      WMLLogUtils.RemoteLog.log(
          5,
          errorLogContext(WMH5Fragment.this).getAppId(),
          "FAIL_" + errorCode,
          description,
          "url",
          failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      super.onReceivedSslError(view, handler, error);
      // Runs the base SSL handling first, then hides the container progress and logs "FAIL_SSL_"
      // plus the primary error code and the certificate URL.
      if (getWMContainerContext() != null) {
        getWMContainerContext().hideProgress();
      }
      WMLLogUtils.RemoteLog.log(
          5,
          sslLogContext(WMH5Fragment.this).getAppId(),
          "FAIL_SSL_" + error.getPrimaryError(),
          "",
          "url",
          error.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // A request for the URL already shown is left to default handling; any other URL goes to the
      // container router, returning true so the web view does not navigate itself. Without a
      // router it falls back to the default.
      if (!TextUtils.isEmpty(view.getUrl()) && view.getUrl().equals(url)) {
        return super.shouldOverrideUrlLoading(view, url);
      }
      if (getWMContainerContext() != null
          && getWMContainerContext().getRouter() != null) {
        getWMContainerContext().getRouter().openPage(url);
        return true;
      }
      return super.shouldOverrideUrlLoading(view, url);
    }
  }

  /**
   * Only changes visibility between GONE and VISIBLE, and only when it differs; any other state,
   * such as INVISIBLE, is left as it is.
   */
  private void showProgressLine(boolean show) {
    if (show) {
      if (progressLine.getVisibility() == View.GONE) {
        progressLine.setVisibility(View.VISIBLE);
      }
    } else {
      if (progressLine.getVisibility() == View.VISIBLE) {
        progressLine.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void reload() {
    super.reload();

    getWebView().reload();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // Vertical layout: a 1 dp progress bar, hidden at first, on top and the web view filling the
    // rest.
    LinearLayout outerContainer = new LinearLayout(getContext());
    outerContainer.setOrientation(LinearLayout.VERTICAL);

    progressLine = new View(getContext());
    progressLine.setBackgroundColor(Color.parseColor("#FE5A00"));
    progressLine.setVisibility(View.GONE);
    int height = CommonUtils.dip2px(1);
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
    outerContainer.addView(progressLine, params);

    // Measures only how long getWebView takes, for the info log.
    long curTime = System.currentTimeMillis();

    View content = getWebView();

    LogUtil.info("WMH5Fragment init webview cost =" + (System.currentTimeMillis() - curTime));

    // The perf marks are recorded in one group, so all of them fall at nearly the same moment,
    // just before the URL is loaded.
    if (enterPageUrl != null && webView != null) {
      initPerfRecorder();
      if (perfRecorder != null) {
        perfRecorder.record("pageFileLoaded");
        perfRecorder.record("createPageStart");
        perfRecorder.record("createViewStart");
        perfRecorder.record("pageStart");
      }
      // Later pages record an app launch time of 0; the first page, or a page without a model,
      // records page start minus container init time, for example 1500 - 1000 = 500 ms, and only
      // when a container context exists.
      if (mPageModel != null && !mPageModel.isFirstPage) {
        perfRecorder.getRecordMap().put("appLaunchTime", 0L);
        if (timingLogger != null) {
          timingLogger.addSplit("pageFrameComplete");
        }
      } else if (getWMContainerContext() != null) {
        perfRecorder
            .getRecordMap()
            .put(
                "appLaunchTime",
                perfRecorder.getPageStartTime() - getWMContainerContext().getAppPerfInitTime());
        if (timingLogger != null) {
          timingLogger.addSplit("firstPageFrameComplete");
        }
      }

      LogUtil.info("WMH5Fragment loadUrl  ");
      // Reports render success to the container right after starting the load, not when the page
      // finishes.
      webView.loadUrl(enterPageUrl);

      if (getWMContainerContext() != null) {
        getWMContainerContext().onRenderSuccess();
      }
    } else {
      TaoLog.d(LOG_TAG, "image urls is null");
    }

    // A view can have only one parent, so it is detached from any earlier container before it is
    // added, which would otherwise throw IllegalStateException.
    if (content != null && content.getParent() != null) {
      ((ViewGroup) content.getParent()).removeView(content);
    }
    outerContainer.addView(content);
    if (perfRecorder != null) {
      perfRecorder.record("createPageEnd");
      perfRecorder.record("pageShown");
    }

    return outerContainer;
  }

  /**
   * Always assigns a new recorder, then fills app ID, template ID, version, status and origin URL
   * from the container context, skipping each part whose source is null.
   */
  private void initPerfRecorder() {
    perfRecorder = new PerfRecorder();
    if (getWMContainerContext() != null) {
      appId = getWMContainerContext().getAppId();
      perfRecorder.setAppId(appId);
      if (getWMContainerContext().getAppInfo() != null
          && getWMContainerContext().getAppInfo().appInfo != null) {
        perfRecorder.setTemplateAppId(getWMContainerContext().getAppInfo().appInfo.templateAppId);
        perfRecorder.setAppVersion(getWMContainerContext().getAppInfo().appInfo.version);
      }
      if (getWMContainerContext().getAppCode() != null) {
        if (getWMContainerContext().getAppCode().getStatus() != null) {
          perfRecorder.setAppStatus(getWMContainerContext().getAppCode().getStatus().toString());
        }
        perfRecorder.setOrgUrl(getWMContainerContext().getAppCode().orgUrl);
      }
    }
  }

  /**
   * Sends the URL to the container router and returns true if a router exists, otherwise false;
   * the web view argument is not used.
   */
  public boolean routePageUrl(WMLWebView webView, String url) {
    if (getWMContainerContext() != null
        && getWMContainerContext().getRouter() != null) {
      getWMContainerContext().getRouter().openPage(url);
      return true;
    } else {
      return false;
    }
  }

  private void monitorPerformance() {
    // Returns without setting the flag when there is no timing logger, so a later call can still
    // report once a logger exists.
    if (performanceReported || timingLogger == null) {
      return;
    }
    // The first page and later pages go to separate performance reports.
    if (mPageModel != null && mPageModel.isFirstPage) {
      MonitorUtils.Performance.commitFirstPagePerf(
          getWMContainerContext(), timingLogger, getMonitorExtra());
    } else {
      MonitorUtils.Performance.commitPagePerf(
          getWMContainerContext(), timingLogger, getMonitorExtra());
    }

    // 记录对应page性能，需要单独上报
    if (timingLogger.getLogList() != null) {
      com.alibaba.fastjson.JSONObject dimensions = new com.alibaba.fastjson.JSONObject();
      com.alibaba.fastjson.JSONObject measures = new com.alibaba.fastjson.JSONObject();

      // Dimension sources are merged in order, so later keys win: logger properties, then monitor
      // extra dimensions, then the process and phone-class values.
      if (timingLogger.getProperties() != null) {
        dimensions.putAll(timingLogger.getProperties());
      }
      MonitorExtra monitorExtra = getMonitorExtra();
      if (monitorExtra != null && !monitorExtra.dimensionValues.isEmpty()) {
        dimensions.putAll(monitorExtra.dimensionValues);
      }
      dimensions.put("InSubProcess", String.valueOf(WMLMultiProcessUtils.isInSubProcess()));
      dimensions.put("PhoneClass", WMLMultiProcessUtils.getPhoneClass());

      // Each timing split becomes a measure named by its label; launchTotal and then monitor extra
      // measures come next and replace any split with the same key.
      for (Pair pair : timingLogger.getLogList()) {
        measures.put((String) pair.first, pair.second);
      }
      measures.put("launchTotal", timingLogger.getTotalTime());

      if (monitorExtra != null && !monitorExtra.measureValues.isEmpty()) {
        measures.putAll(monitorExtra.measureValues);
      }

      // The app type is copied from the merged dimensions to the top level of the log; it is null
      // if no source set it.
      String appType = dimensions.getString("appType");
      com.alibaba.fastjson.JSONObject logContent = new com.alibaba.fastjson.JSONObject();
      logContent.put("appType", appType);
      logContent.put("dimension", dimensions);
      logContent.put("measure", measures);
      logContent.put("pageName", mPageModel.getPageName());

      AnalyzerLog.Reporter.log(
          getContextId(),
          "update",
          "PERFORMANCE",
          LogStatus.NORMAL,
          logContent);
      // The same JSON is also sent to the page monitor when the monitor is enabled.
      if (pageMonitor != null && pageMonitor.isEnabled()) {
        String value = logContent.toJSONString();
        pageMonitor.reportPerformance(value);
      }
    }

    // Set only at the end, so an exception earlier in this method leaves reporting able to run
    // again.
    performanceReported = true;
  }
}
