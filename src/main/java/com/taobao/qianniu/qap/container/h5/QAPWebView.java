/*
 * Hosts plugin H5 pages in a WVWebView subclass. It configures settings, cookies, downloads and
 * focus, then routes page traffic through two inner client classes. The view client serves each
 * request from a text cache, a hybrid bridge call or the resource adapter before falling back to
 * the network, and it reports page start, finish and HTTP or SSL errors to tracking. The chrome
 * client turns console messages, alerts and prompts that carry bridge calls into container calls.
 * Shared fields (httpErrorMap, isNewPageLoaded, needResourceCache and the static scroll map) tie
 * these callbacks together, and setContainer must run before any page callback because most of
 * them dereference mContainer.
 */
package com.taobao.qianniu.qap.container.h5;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.alibaba.aliweex.AliWeex;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.QAPSDKManager;
import com.taobao.qianniu.qap.adapter.IQAPUserTrackAdapter;
import com.taobao.qianniu.qap.adapter.IQAPWebResourceAdapter;
import com.taobao.qianniu.qap.adapter.IQAPWebViewAdapter;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.container.PageContextImpl;
import com.taobao.qianniu.qap.monitor.AppMonitorH5;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.stack.QAPAppPageStackManager;
import com.taobao.qianniu.qap.utils.IOUtils;
import com.taobao.qianniu.qap.utils.QAPLogUtils;
import com.taobao.qianniu.qap.utils.VersionUtils;
import com.taobao.qui.component.CoToast;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QAPWebView extends WVWebView implements IQAPWebView, WebViewFileChooserHandler.Callback {

    private static final String S_TAG = "QAPWebView";
    /**
     * Scroll positions keyed by page URL, filled in onPauseand read back in onProgressChanged; it
     * is static, so every instance shares it, and nothing in this class removes entries.
     */
    public static HashMap<String,Integer> mPosMap = new HashMap<>();
    private IQAPWebViewCallback mCallback;
    private PageContextImpl mContainer;
    /**
     * Creation order number taken from webCount; only the view numbered 1 forwards onPause and
     * onResume to the base class, and destroying it resets the counter.
     */
    private int webIndex = 1;
    /**
     * Counts the views created since the last reset; destroy decrements it, and the constructor
     * pre-increments it to number the next view.
     */
    private static int webCount = 0;
    /**
     * Stays true until mWebViewAdapter.filterUrlLoading first claims a URL in loadUrl; after that
     * the adapter filter is skipped for the rest of this view's life.
     */
    private boolean shouldOverride = true;
    /**
     * URLs (as normalised by AppMonitorH5.appendUrlInfo) that had an HTTP or SSL error since the
     * last page start; a true entry suppresses the success alarm in onPageFinished and the
     * duplicate report in onReceivedError.
     */
    private Map<String, Boolean> httpErrorMap = new HashMap<>();
    /**
     * Set by initWebView so that the next doUpdateVisitedHistory wipes the back stack once, and
     * cleared by that callback.
     */
    private boolean clearHistoryFirst = false;
    private boolean isContextInit = false;
    public IQAPWebResourceAdapter mResourceManager;
    public IQAPWebViewAdapter mWebViewAdapter;
    /**
     * While true, shouldInterceptRequest asks the resource cache first; the first miss turns it
     * off until loadUrl or onPageFinished turns it back on.
     */
    private boolean needResourceCache = true;
    /**
     * Set when a navigation starts (onPageStarted or a plain shouldOverrideUrlLoading) and cleared
     * in onPageFinished, so the injected monitor script runs once per loaded page.
     */
    private boolean isNewPageLoaded;
    public WVWebViewClient webViewClient;
    private WebViewFileChooserHandler mWebViewFileChooserHandler;
    public static final String JS_PREFIX = "javascript:";

    /**
     * Request code that onActivityResult uses to send file chooser results to
     * mWebViewFileChooserHandler instead of the base class.
     */
    public static final int REQUEST_CODE_FILE_CHOOSER = 10998;
    /**
     * The typeof guard keeps the snippet from throwing on pages that lack the __QAP__ object; %1$s
     * is filled with the app key by execMonitorJS.
     */
    public static final String MONITOR_JS_EXEC_TEMPLATE = "\n" +
        "if(typeof __QAP__ != 'undefined'){"
        + "__QAP__.log.init({"
        + "appkey: '%1$s'"      //appKey
        + "});"
        + "}";

    public QAPWebView(Context context) {
        this(context, null);
    }

    public QAPWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each new view takes the next number: creating three views gives indexes 1, 2 and 3, and the
     * adapters come from the SDK singleton so that later callbacks can use them without null
     * checks.
     */
    public QAPWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        webIndex = ++webCount;
        mResourceManager = QAPSDKManager.getInstance().getWebResourceAdapter();
        mWebViewAdapter = QAPSDKManager.getInstance().getWebViewAdapter();
    }

    /**
     * Hidden static field looked up once for the whole class; it stays null if the reflection
     * fails, and destroy then skips clearing it.
     */
    private static Field sConfigCallback;

    static {
        Class sBrowserFrameClass;
        try {
            // Reflection on a hidden framework class; any failure is swallowed so that creating
            // the class never fails on platforms without this field.
            sBrowserFrameClass = Class.forName("android.webkit.BrowserFrame");
            sConfigCallback = sBrowserFrameClass.getDeclaredField("sConfigCallback");
            sConfigCallback.setAccessible(true);
        } catch (Exception e) {
        }
    }

    /**
     * Rewrites the user agent so that pages see an Android client: for example "Mozilla/5.0
     * (iPhone; ...)" becomes "Mozilla/5.0 (Android; ...)", a string with no Android token gets
     * ";Android" appended, and the SDK's own UA suffix is then added after a space.
     */
    private void checkAndroidUA() {
        String ua = getSettings().getUserAgentString();
        // A null settings value is replaced with "Android", so the checks below always have a
        // string to work on.
        if (ua == null) {
            ua = "Android";
        }
        String[] t = new String[]{"iPhone", "iPod", "iPad"};
        for (int i = 0; i < 3; ++i) {
            if (ua.contains(t[i])) {
                ua = ua.replace(t[i], "Android");
            }
        }
        if (!ua.contains("Android")) {
            ua = ua + ";Android";
        }
        ua = ua + " " + QAPSDKManager.getInstance().getUA();
        getSettings().setUserAgentString(ua);
    }

    /**
     * Loads the injected script followed by the formatted monitor init snippet as one javascript:
     * URL, but only when there is script text and the current app has a non-empty app key;
     * mContainer must already be set.
     */
    private void execMonitorJS(String jsContent) {
        if (!TextUtils.isEmpty(jsContent) &&
                mContainer.getPageRecord().getQAPApp() != null &&
                !TextUtils.isEmpty(mContainer.getPageRecord().getQAPApp().getAppKey())) {
            loadUrl(jsContent + String.format(MONITOR_JS_EXEC_TEMPLATE, mContainer.getPageRecord().getQAPApp().getAppKey()));
        }
    }

    /**
     * Tries once per view to set the View's stored context to the root view's context, and on
     * Android 4.1 to 4.3 the provider's context as well; isContextInit is set even when the
     * reflection fails, so a failing attempt is not repeated.
     */
    private void initContext() {
        if (isContextInit) {
            return;
        }
        try {
            Field contextField = View.class.getDeclaredField("mContext");
            contextField.set(this, this.getRootView().getContext());
            // Only API 16 to 18 get this extra step; other versions leave the provider's context
            // as it is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                Field sdschromeField = WebView.class.getDeclaredField("mProvider");
                sdschromeField.setAccessible(true);
                Object sdschromeObj = sdschromeField.get(this);
                Field sdschromectx = sdschromeObj.getClass().getDeclaredField("mContext");
                sdschromectx.setAccessible(true);
                sdschromectx.set(sdschromeObj, this.getRootView().getContext());
            }
        } catch (Exception e) {
            QAPLogUtils.e(S_TAG, e.getMessage(), e);
        }
        isContextInit = true;
    }

    /**
     * Null-tolerant prefix test: two nulls match, one null never matches, and a prefix longer than
     * the string is rejected before regionMatches runs.
     */
    private boolean startsWith(String str, String prefix, boolean ignoreCase) {
        if (str == null || prefix == null) {
            return (str == null && prefix == null);
        }
        if (prefix.length() > str.length()) {
            return false;
        }
        return str.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    /**
     * Returns the text after the first separator, e.g. "javascript:alert(1)" with "javascript:"
     * gives "alert(1)"; an empty or null input comes back unchanged, and a null or missing
     * separator gives "".
     */
    private String substringAfter(String str, String separator) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        if (separator == null) {
            return "";
        }
        int index = str.indexOf(separator);
        if (index == -1) {
            return "";
        }
        return str.substring(index + separator.length());
    }

    @Override
    public boolean back() {
        // Lets the page hear the back key before the base class goes back.
        fireEvent("WV.Event.Key.Back", "{}");
        return super.back();
    }

    /**
     * Hides a leading about:blank entry from back navigation: with history [about:blank, A, B] the
     * view can go back from B, but on A a step of -2 falls outside the list, so the result is
     * false and about:blank is never reached.
     */
    @Override
    public boolean canGoBack() {
        boolean result = super.canGoBack();
        if (result) {
            WebBackForwardList webBackForwardList = copyBackForwardList();
            if (webBackForwardList != null && webBackForwardList.getSize() > 0) {
                // skip a leading about:blank entry
                WebHistoryItem webHistoryItem = webBackForwardList.getItemAtIndex(0);
                if (webHistoryItem != null && "about:blank".equals(webHistoryItem.getUrl())) {
                    result = super.canGoBackOrForward(-2);
                }
            }
        }
        return result;
    }

    /**
     * On KitKat and newer a javascript: URL (in any letter case) is run through evaluateJavascript
     * instead of being loaded; it returns false for older platforms, a null URL or any other
     * scheme, which tells loadUrl to load normally.
     */
    public boolean compatJavaScriptCall(WebView webView, String url) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || url == null || !startsWith(url, JS_PREFIX, true)) {
            return false;
        }
        webView.evaluateJavascript(substringAfter(url, JS_PREFIX), null);
        return true;
    }

    @Override
    public void destroy() {
        // Teardown order: detach from the parent, stop loading, turn off script, clear history and
        // views, and release the static framework callback before super.destroy; any exception is
        // logged instead of thrown.
        try {
            // The counter is lowered before teardown; if this was view number 1, it is reset to 0
            // below so that the next view created is numbered 1 again.
            webCount--;
            // Swaps in the root view's context once more before teardown, if that has not happened
            // yet.
            initContext();
            ViewParent parent = getParent();
            if (parent != null) {
                ((ViewGroup)parent).removeView(this);
            }
            stopLoading();
            getSettings().setJavaScriptEnabled(false);
            clearHistory();
            clearView();
            removeAllViews();
            if (sConfigCallback != null) {
                sConfigCallback.set(null, null);
            }
            freeMemory();
            if (webIndex == 1) {
                webCount = 0;
            }
            super.destroy();
        } catch (Exception e) {
            QAPLogUtils.e(S_TAG, "webView.destory() encountered exception:", e);
        }
    }

    @Override
    public Context getRealContext() {
        return context instanceof MutableContextWrapper
                ? ((MutableContextWrapper)context).getBaseContext() : context;
    }

    @Override
    public void initWebView(Context context) {
        int version = Build.VERSION.SDK_INT;
        // Set before the guard, so even a repeated call makes the next history update clear the
        // back stack.
        clearHistoryFirst = true;
        // The settings, listeners and clients are installed only on the first call; a non-null
        // webViewClient marks an initialised view.
        if (webViewClient != null) {
            return;
        }
        getWvUIModel().enableShowLoading();
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSetting = getSettings();
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setLoadsImagesAutomatically(true);
        try {
            webSetting.setJavaScriptEnabled(true);
        } catch (NullPointerException e) {
            QAPLogUtils.w(S_TAG, e.getMessage());
        }
        webSetting.setSavePassword(false);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setAppCacheEnabled(true);// 这个属性是开启缓存的意思
        webSetting.setDomStorageEnabled(true);// 设置可以使用localStorage
        webSetting.setAppCachePath(
                this.context.getDir("cache", Context.MODE_PRIVATE).getPath());
        // Caps the app cache at 8 MB (1024 * 1024 * 8 = 8,388,608 bytes); onReachedMaxAppCacheSize
        // can raise it later.
        webSetting.setAppCacheMaxSize(1024*1024*8);
        webSetting.setAllowFileAccess(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setDatabaseEnabled(true);
        String databasePath = this.context.getDir("database", Context.MODE_PRIVATE).getPath();
        webSetting.setDatabasePath(databasePath);
        webSetting.setAllowContentAccess(true); // 是否可访问Content Provider的资源
        if (version >= 21) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSetting.setTextZoom(100);
        webSetting.setGeolocationEnabled(true);
        webSetting.setGeolocationDatabasePath(databasePath);
        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Between API 11 and 16 these built-in script interfaces are removed; the Throwable catch
        // keeps a failure here from stopping setup.
        if (version > 10 && version < 17) {
            try {
                this.removeJavascriptInterface("searchBoxJavaBridge_");
                this.removeJavascriptInterface("accessibility");
                this.removeJavascriptInterface("accessibilityTraversal");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        checkAndroidUA();
        // Cookies are enabled process-wide through the CookieManager singleton, and third-party
        // cookies for this view where the API allows it (21 and newer).
        android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(this, true);
        }
        // Downloads are handed to whatever activity handles ACTION_VIEW for the URL; a
        // non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, and a missing
        // handler is only logged.
        this.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                    String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                Context realContext = getRealContext();
                if (!(realContext instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    realContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    QAPLogUtils.e(S_TAG, e.getMessage(), e);
                }
            }
        });
        // The file chooser handler must exist before the chrome client can open a chooser or
        // onActivityResult can deliver a result to it.
        mWebViewFileChooserHandler = new WebViewFileChooserHandler(this);
        webViewClient = new QAPWebViewClient(getContext());
        setWebViewClient(webViewClient);
        setWebChromeClient(new QAPWebChromeClient(context));
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        // Takes focus on touch down or up so that form fields in the page can receive key input;
        // returning false still lets the WebView handle the touch itself.
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) && !v.hasFocus()) {
                    v.requestFocus();
                }
                return false;
            }
        });
    }

    /**
     * Ignores a null URL, lets the adapter claim only the first URL it accepts, re-enables the
     * resource cache for the coming requests, and sends javascript: URLs to compatJavaScriptCall;
     * exceptions from loading are logged, not thrown.
     */
    @Override
    public void loadUrl(String url) {
        if (url == null) {
            QAPLogUtils.e(S_TAG, "BaseWebView.loadUrl: url is null!!");
            return;
        }
        initContext();
        // When the adapter claims the URL it is not loaded at all, and shouldOverride turns false
        // so that later URLs skip this check.
        if (shouldOverride && mWebViewAdapter.filterUrlLoading(this, url)) {
            shouldOverride = false;
            return;
        }
        needResourceCache = true; // need reset
        try {
            if (!compatJavaScriptCall(this, url)) {
                super.loadUrl(url);
            }
        } catch (Exception e) {
            QAPLogUtils.e(S_TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_CODE_FILE_CHOOSER is handled here; a null handler (initWebView not yet run)
        // drops the result, and every other code goes to the base class.
        switch (requestCode) {
            case REQUEST_CODE_FILE_CHOOSER:
                if (mWebViewFileChooserHandler != null) {
                    mWebViewFileChooserHandler.whenActivityResult(resultCode, data);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu) {
        super.onCreateContextMenu(contextMenu);
        // The hit result is read while the menu is being built, so the click handler later uses
        // the image URL that was under the press.
        HitTestResult result = getHitTestResult();
        final MenuItem.OnMenuItemClickListener listener = new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case ITEM_SAVE_IMAGE:
                        // Fetches the image with a GET request that has no parameters and a 10
                        // second timeout (10000 ms) through the AliWeex HTTP channel.
                        WXRequest request = new WXRequest();
                        request.url = result.getExtra();
                        request.method = "GET";
                        request.paramMap = new HashMap<>();
                        request.timeoutMs = 10000;
                        AliWeex.getInstance().g().sendRequest(request, new IWXHttpAdapter.OnHttpListener() {
                            @Override
                            public void onHttpStart() {

                            }

                            @Override
                            public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {

                            }

                            @Override
                            public void onHttpResponseProgress(int loadedLength) {

                            }

                            @Override
                            public void onHttpFinish(WXResponse response) {
                                boolean saveSuccess = false;
                                if (response != null && response.originalData != null) {
                                    // Saves into the public Pictures directory under the current
                                    // time in milliseconds plus ".jpg", so two saves in the same
                                    // millisecond would use the same name.
                                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                                            System.currentTimeMillis() + ".jpg");
                                    try {
                                        saveSuccess = IOUtils.saveFile(new ByteArrayInputStream(response.originalData), file);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // A toast reports the outcome, and a response without data
                                    // also counts as a failed save.
                                    CoToast.showShort(context,
                                            saveSuccess ? R.string.common_save_success : R.string.common_save_failed);
                                    if (saveSuccess) {
                                        // A media scan broadcast for the saved file lets the
                                        // gallery list it.
                                        context.sendBroadcast(
                                                new Intent(
                                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                    Uri.parse(
                                                        "file://" + file.getPath()
                                                    )
                                                )
                                        );
                                    }
                                } else {
                                    CoToast.showShort(context, R.string.common_save_failed);
                                }
                            }

                            @Override
                            public void onHttpUploadProgress(int uploadProgress) {

                            }
                        });

                        break;
                    default:
                        break;
                }
                // Every item click is reported as handled, including ids other than
                // ITEM_SAVE_IMAGE.
                return true;
            }
        };
        // The save item is offered only for plain images and images inside links.
        if ((result.getType() == HitTestResult.IMAGE_TYPE
                || result.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
            contextMenu.add(0, ITEM_SAVE_IMAGE, 0, "保存图片").setOnMenuItemClickListener(
                listener);
        }
    }

    private static final int ITEM_SAVE_IMAGE = 1;

    @Override
    public void onDestroy() {
        // The file chooser handler is told first, so it can settle any pending chooser callback
        // before the view is destroyed.
        if (mWebViewFileChooserHandler != null) {
            mWebViewFileChooserHandler.whenActivityDestroy();
        }
        destroy();
    }

    @Override
    public void onPause() {
        // Only the view numbered 1 pauses the underlying WebView, but every view records its
        // scroll position.
        if (webIndex == 1) {
            super.onPause();
        }
        // Stores the current vertical scroll under the current URL; onProgressChanged reads it
        // back when that URL loads again.
        mPosMap.put(getCurrentUrl(),getView().getScrollY());
    }

    @Override
    public void onResume() {
        // Matches onPause: only the view numbered 1 resumes the underlying WebView.
        if (webIndex == 1) {
            super.onResume();
        }
    }

    @Override
    public void setContainer(PageContextImpl containerImpl) {
        this.mContainer = containerImpl;
    }

    public void setResourceManager(IQAPWebResourceAdapter manager) {
        this.mResourceManager = manager;
    }

    @Override
    public void setWebViewCallback(IQAPWebViewCallback webViewCallback) {
        this.mCallback = webViewCallback;
    }

    /**
     * Starts the chooser only when the real context is an Activity, with REQUEST_CODE_FILE_CHOOSER
     * so that onActivityResult routes the answer back; with any other context nothing starts and
     * the callback argument is unused.
     */
    @Override
    public void startFileChooserActivityForResult(Intent intent,
            OnActivityLifeCycleCallback onResultCallback) {
        //now only support activity
        if (getRealContext() instanceof Activity) {
            ((Activity)getRealContext())
                    .startActivityForResult(intent, REQUEST_CODE_FILE_CHOOSER);
        }
    }

    @Override
    public PageContextImpl getPageContext() {
        return this.mContainer;
    }

    /**
     * Page-level client that links navigation, request interception and error reporting to the
     * container, the adapters and tracking through the outer view's shared fields.
     */
    public class QAPWebViewClient extends WVWebViewClient {
        public static final String S_TAG = "DefaultUCWebViewClient";

        public QAPWebViewClient(Context context) {
            super(context);
        }

        /**
         * After initWebView, the first history update wipes the back stack once, so earlier
         * entries can no longer be reached with back.
         */
        @Override
        public void doUpdateVisitedHistory(WebView webView, String url, boolean z) {
            if (clearHistoryFirst) {
                webView.clearHistory();
            }
            clearHistoryFirst = false;
            super.doUpdateVisitedHistory(webView, url, z);
        }

        /**
         * Turns the cache back on, reports finish and title to the callback, sends a success alarm
         * unless this URL had an HTTP or SSL error, injects the monitor script once per new page,
         * and records the finish time for tracking.
         */
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            QAPLogUtils.d(mContainer.getPageRecord(),"onPageFinished:" + url);
            needResourceCache = true;
            if (mCallback != null) {
                mCallback.onPageFinish(url, webView.canGoBack(), webView.canGoForward());
                JSONObject result = new JSONObject();
                result.put("title", webView.getTitle());
                mCallback.onReceivedTitle(result.toJSONString());
            }
            JSONObject extInfo = new JSONObject();
            QAPApp app = mContainer.getPageRecord().getQAPApp();
            if (app != null) {
                extInfo.put("appKey", app.getAppKey());
                extInfo.put("core", "sys");
            }
            AppMonitorH5.appendUrlInfo(url, extInfo);
            // The key is the "url" value that appendUrlInfo left in extInfo, the same form the
            // error handlers store in httpErrorMap.
            Boolean isErrUrl = httpErrorMap.get(extInfo.getString("url"));
            if (isErrUrl == null || !isErrUrl) {
                if (mResourceManager != null) {
                    extInfo.put("offLinePackageVersion", mResourceManager.getResourceVersion(app));
                }
                JSONObject monitorParams = new JSONObject();
                monitorParams.put("isSuccess", true);
                monitorParams.put("arg", extInfo);
                QAPSDKManager.getInstance().getUserTrackAdapter().trackAlarm("Page_Plugin","page", monitorParams);
            }
            // Injection waits for a new-page flag, so a second finish event for the same load does
            // not run the script again.
            if (isNewPageLoaded) {
                String js = mWebViewAdapter.getInjectJS(app);
                execMonitorJS(js);
            }
            isNewPageLoaded = false;

            IQAPUserTrackAdapter.UTParams params = new IQAPUserTrackAdapter.UTParams();
            if(app != null) {
                params.appKey = app.getAppKey();
                params.page = app.getAppType();
            }
            params.url = url;
            params.urlKey = AppMonitorH5.toNakeUrl(url);
            if(mResourceManager != null) {
                params.offlinePackageVersion = mResourceManager.getResourceVersion(app);
            }
            QAPSDKManager.getInstance().getUserTrackAdapter().onPageFinish(SystemClock.uptimeMillis(), params);
        }

        /**
         * Marks a new page and clears httpErrorMap, so error flags from the previous page do not
         * suppress this page's success report; it also records the start time for tracking.
         */
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            QAPLogUtils.d(mContainer.getPageRecord(),"onPageStarted:" + url);
            isNewPageLoaded = true;
            httpErrorMap.clear();
            if (mCallback != null) {
                mCallback.onPageStart(url);
            }

            IQAPUserTrackAdapter.UTParams params = new IQAPUserTrackAdapter.UTParams();
            QAPApp app = mContainer.getPageRecord().getQAPApp();
            if(app != null) {
                params.appKey = app.getAppKey();
                params.page = app.getAppType();
            }
            params.url = url;
            params.urlKey = AppMonitorH5.toNakeUrl(url);
            if(mResourceManager != null) {
                params.offlinePackageVersion = mResourceManager.getResourceVersion(app);
            }
            QAPSDKManager.getInstance().getUserTrackAdapter().onPageStart(SystemClock.uptimeMillis(), params);
        }

        /**
         * Reports a load failure to the callback, then sends a failure alarm and tracking error
         * unless httpErrorMap already holds this URL, which keeps an HTTP or SSL error from being
         * counted twice.
         */
        @Override
        public void onReceivedError(WebView webView, int errorCode, String description,
                String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            QAPLogUtils.w(mContainer.getPageRecord(),"H5\u9875\u9762\u8bf7\u6c42\u5931\u8d25 errorCode:" + errorCode + ",decription:" + description + ",failUrl:"
                    + failingUrl);

            if (mCallback != null) {
                mCallback.onError(String.valueOf(errorCode), description, failingUrl);
            }

            JSONObject extInfo = new JSONObject();
            QAPApp app = mContainer.getPageRecord().getQAPApp();
            if (app != null) {
                extInfo.put("appKey", app.getAppKey());
                extInfo.put("core", "sys");
            }
            AppMonitorH5.appendUrlInfo(failingUrl, extInfo);
            Boolean isErrUrl = httpErrorMap.get(extInfo.getString("url"));
            if (isErrUrl == null || !isErrUrl) {
                if (mResourceManager != null) {
                    extInfo.put("offLinePackageVersion", mResourceManager.getResourceVersion(app));
                }
                JSONObject monitorParams = new JSONObject();
                monitorParams.put("isSuccess", false);
                monitorParams.put("arg", extInfo);
                monitorParams.put("errorMsg", description);
                monitorParams.put("errorCode", String.valueOf(errorCode));
                QAPSDKManager.getInstance().getUserTrackAdapter().trackAlarm("Page_Plugin","page", monitorParams);

                IQAPUserTrackAdapter.UTParams params = new IQAPUserTrackAdapter.UTParams();
                if (app != null) {
                    params.appKey = app.getAppKey();
                    params.page = app.getAppType();
                }
                params.url = failingUrl;
                params.urlKey = AppMonitorH5.toNakeUrl(failingUrl);
                if (mResourceManager != null) {
                    params.offlinePackageVersion = mResourceManager.getResourceVersion(app);
                }
                QAPSDKManager.getInstance().getUserTrackAdapter().onError(String.valueOf(errorCode), description, params);
            }
        }

        /**
         * HTTP authentication challenges are always refused; no credentials dialog is shown.
         */
        @Override
        public void onReceivedHttpAuthRequest(WebView view, @NonNull HttpAuthHandler handler,
                                              String host, String realm) {
            QAPLogUtils.v(S_TAG,"onReceivedHttpAuthRequest()");
            handler.cancel();
        }

        /**
         * Records HTTP errors only on API 21 and newer, only for responses with an HTML or
         * JavaScript MIME type, and not for URLs ending in the listed image and data extensions;
         * for example a failing "app.js" served as application/javascript is tracked, while
         * "logo.png" is ignored.
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ||
                    request == null ||
                    request.getUrl() == null) {
                return;
            }
            if (errorResponse != null) {
                String contentType = errorResponse.getMimeType();
                if (TextUtils.isEmpty(contentType)
                        || (!contentType.contains("htm") && !contentType.contains("javascript"))) {
                    return;
                }
                String failingUrl = request.getUrl().toString();
                if (TextUtils.isEmpty(failingUrl)
                        || failingUrl.endsWith(".png")
                        || failingUrl.endsWith(".jpg")
                        || failingUrl.endsWith(".jpeg")
                        || failingUrl.endsWith(".ico")
                        || failingUrl.endsWith(".tom")
                        || failingUrl.endsWith(".svg")
                        || failingUrl.endsWith(".rjson")) {
                    return;
                }
                JSONObject extInfo = new JSONObject();
                QAPApp app = mContainer.getPageRecord().getQAPApp();
                if (app != null) {
                    extInfo.put("appKey", app.getAppKey());
                    extInfo.put("core", "sys");
                }
                AppMonitorH5.appendUrlInfo(failingUrl, extInfo);
                // Flags the URL so that onPageFinished sends no success alarm and onReceivedError
                // does not report it again.
                httpErrorMap.put(extInfo.getString("url"), true);
                if (mResourceManager != null) {
                    extInfo.put("offLinePackageVersion", mResourceManager.getResourceVersion(app));
                }
                JSONObject monitorParams = new JSONObject();
                monitorParams.put("isSuccess", false);
                monitorParams.put("arg", extInfo);
                monitorParams.put("errorMsg", errorResponse.getReasonPhrase());
                monitorParams.put("errorCode", String.valueOf(errorResponse.getStatusCode()));
                QAPSDKManager.getInstance().getUserTrackAdapter().trackAlarm("Page_Plugin","page", monitorParams);
            }
        }


        /**
         * Asks the callback to decide only when the error is for the page's main URL and a
         * callback is set; subresource errors, or a missing callback, cancel the request at once.
         */
        @Override
        public void onReceivedSslError(WebView view,
                final SslErrorHandler handler, final SslError error) {
            QAPLogUtils.w(mContainer.getPageRecord(),"H5\u9875\u9762ssl\u8bf7\u6c42\u5931\u8d25 errorCode:" + error.getPrimaryError() + ",failUrl:"
                    + error.getUrl());

            String mainUrl = view.getUrl();
            QAPLogUtils.e(S_TAG, "onReceivedSslError(),chrome version:"
                    + VersionUtils.getWebViewChromeVersion(view.getSettings().getUserAgentString())
                    + " main url:" + mainUrl + "  , sslError: " + error);
            try {
                if (!TextUtils.equals(mainUrl, error == null ? null : error.getUrl()) || mCallback == null) {
                    handler.cancel();
                } else {
                    // The wrappers pass the user's choice and the error details through to the
                    // platform handler and error, so the callback never sees the WebView types.
                    mCallback.onShowSslConfirmView(new SSLErrorHandler() {
                        @Override
                        public void proceed() {
                            handler.proceed();
                        }

                        @Override
                        public void cancel() {
                            handler.cancel();
                        }
                    }, new SSLError() {
                        @Override
                        public SslCertificate getCertificate() {
                            return error.getCertificate();
                        }

                        @Override
                        public int getPrimaryError() {
                            return error.getPrimaryError();
                        }

                        @Override
                        public String getUrl() {
                            return error.getUrl();
                        }
                    });
                }
            } catch (Exception e) {
                QAPLogUtils.e(S_TAG, e.getMessage(), e);
            }
            // The error is reported and tracked whatever the decision was, and the page URL is
            // flagged in httpErrorMap so that no success alarm follows.
            if (mCallback != null) {
                mCallback.onError(String.valueOf(error.getPrimaryError()), "ssl error", error.getUrl());
            }

            JSONObject extInfo = new JSONObject();
            String sslErrorUrl = error.getUrl();
            QAPApp app = mContainer.getPageRecord().getQAPApp();
            if (app != null) {
                extInfo.put("appKey", app.getAppKey());
                extInfo.put("core", "sys");
            }
            extInfo.put("sslError", String.valueOf(error));
            extInfo.put("sslErrorUrl", sslErrorUrl);
            extInfo.put("sslErrorChrome", VersionUtils.getWebViewChromeVersion(getSettings().getUserAgentString()));
            AppMonitorH5.appendUrlInfo(view.getUrl(), extInfo);
            httpErrorMap.put(extInfo.getString("url"), true);
            if (mResourceManager != null) {
                extInfo.put("offLinePackageVersion", mResourceManager.getResourceVersion(app));
            }

            JSONObject monitorParams = new JSONObject();
            monitorParams.put("isSuccess", false);
            monitorParams.put("arg", extInfo);
            monitorParams.put("errorMsg", "ssl");
            monitorParams.put("errorCode", String.valueOf(error.getPrimaryError()));
            QAPSDKManager.getInstance().getUserTrackAdapter().trackAlarm("Page_Plugin","page", monitorParams);

            IQAPUserTrackAdapter.UTParams params = new IQAPUserTrackAdapter.UTParams();
            if(app != null) {
                params.appKey = app.getAppKey();
                params.page = app.getAppType();
            }
            params.url = sslErrorUrl;
            params.urlKey = AppMonitorH5.toNakeUrl(sslErrorUrl);
            if(mResourceManager != null) {
                params.offlinePackageVersion = mResourceManager.getResourceVersion(app);
            }
            QAPSDKManager.getInstance().getUserTrackAdapter().onError(String.valueOf(error.getPrimaryError()), "ssl", params);
        }

        /**
         * Tries sources in a fixed order: the cached text (served as UTF-8 HTML) while
         * needResourceCache is on, then a hybrid bridge call, then the resource adapter, and only
         * then the base class.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (needResourceCache) {
                // getCache
                String cache = QAPSDKManager.getInstance().getWebResourceAdapter().getCache(url);
                if (!TextUtils.isEmpty(cache)) {
                    return new WebResourceResponse( "text/html", "utf-8",new ByteArrayInputStream( cache.getBytes() ) );
                } else {
                    // After one miss the cache is skipped for the rest of this page's requests,
                    // until loadUrl or onPageFinished turns it back on.
                    needResourceCache = false;
                }
            }
            IQAPWebViewAdapter.WebViewHolder webViewHolder = mWebViewAdapter.getHybridCall(QAPWebView.this,
                    url);
            // A URL that encodes a bridge call runs on the container and gets an empty HTML
            // response, so no network request is made; the callback context is passed only when
            // the request has a token.
            if (webViewHolder != null) {
                QAPLogUtils.d(mContainer.getPageRecord(),"hybridCall shouldInterceptRequest:" + url);
                if (TextUtils.isEmpty(webViewHolder.requestContext.token)) {
                    mContainer.call(webViewHolder.requestContext);
                } else {
                    mContainer.call(webViewHolder.requestContext, webViewHolder.callbackContext);
                }
                return new WebResourceResponse("text/html", "utf-8", null);
            }
            try {
                WebResourceResponse resource = mResourceManager.getResource(mContainer.getPageRecord().getQAPApp(), url);
                if (resource != null) {
                    return resource;
                }
            } catch (Exception e) {
                // A failing adapter lookup is only logged, and the request falls through to the
                // base class.
                Log.e(S_TAG, "shouldInterceptRequest: ", e);
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            QAPLogUtils.d(mContainer.getPageRecord(),"overrideUrlLoading:" + url);
            IQAPWebViewAdapter.WebViewHolder webViewHolder = mWebViewAdapter.getHybridCall(QAPWebView.this,
                    url);
            if (webViewHolder != null) {
                QAPLogUtils.d(mContainer.getPageRecord(),"hybridCall shouldOverrideUrlLoading:"
                        + url);
                if (TextUtils.isEmpty(webViewHolder.requestContext.token)) {
                    mContainer.call(webViewHolder.requestContext);
                } else {
                   mContainer.call(webViewHolder.requestContext, webViewHolder.callbackContext);
                }
                return true;
            }
            // Set before the checks below, so any real navigation injects the monitor script again
            // when its page finishes.
            isNewPageLoaded = true;
            if (TextUtils.isEmpty(url)) {
                return super.shouldOverrideUrlLoading(webView, url);
            }
            if (url.startsWith("qap://")) {
                QAPAppPageStackManager.getInstance().push(mContainer.getPageRecord(), url, "", 0);
                return true;
            }
            if (mWebViewAdapter.shouldOverrideUrlLoading(QAPWebView.this, url)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }

    /**
     * Chrome client that uses console messages, alerts and prompts as channels for bridge calls,
     * and forwards title, progress, custom view and file chooser events to the callback or the
     * file chooser handler.
     */
    public class QAPWebChromeClient extends WVWebChromeClient {
        public QAPWebChromeClient(Context context) {
            super(context);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // A console message that encodes a bridge call runs on the container and is consumed;
            // other messages are logged by level, and errors are also sent to tracking with the
            // line number as the error code.
            IQAPWebViewAdapter.WebViewHolder webViewHolder = mWebViewAdapter.getHybridCall(QAPWebView.this, consoleMessage.message());
            if (webViewHolder != null) {
                QAPLogUtils.d(mContainer.getPageRecord(),"hybridCall onConsoleMessage:" + consoleMessage.message());
                if (TextUtils.isEmpty(webViewHolder.requestContext.token)) {
                    mContainer.call(webViewHolder.requestContext);
                } else {
                    mContainer.call(webViewHolder.requestContext, webViewHolder.callbackContext);
                }
                return true;
            }
            if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.WARNING) {
                QAPLogUtils.w(mContainer.getPageRecord(),"onConsoleMessage line:" + consoleMessage.lineNumber() + " message:"
                        + consoleMessage.message());
            }
            else if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                QAPLogUtils.e(mContainer.getPageRecord(),"onConsoleMessage line:" + consoleMessage.lineNumber() + " message:"
                        + consoleMessage.message());
                BridgeResult result = new BridgeResult();
                JSONObject data = new JSONObject();
                data.put("url", QAPWebView.this.getUrl());
                result.setData(data);
                result.setErrorCode(String.valueOf(consoleMessage.lineNumber()));
                result.setErrorMsg(consoleMessage.message());

                QAPSDKManager.getInstance().getUserTrackAdapter().onTroubleShooting(mContainer.getUuid(),QAP.getApplication().getString(R.string.qapcontainer_page_page_rendering), false, result.getResult());
            }
            else {
                QAPLogUtils.d(mContainer.getPageRecord(),"onConsoleMessage line:" + consoleMessage.lineNumber() + " message:"
                        + consoleMessage.message());
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public final void onExceededDatabaseQuota(String url,
                String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota,
                @NonNull WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size, for example 5 MB estimated gives a 10 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        /**
         * Without a live Activity the request is denied at once; otherwise a dialog asks the user,
         * and OK, Cancel or dismissing each answer the callback, with retain set to false so the
         * answer is not remembered.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            Context realContext = getRealContext();
            if (!(realContext instanceof Activity) || ((Activity) realContext).isFinishing()) {
                callback.invoke(origin, false, false);
                return;
            }
            new AlertDialog.Builder(realContext)
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
        }

        @Override
        public final void onHideCustomView() {
            if (mCallback != null) {
                mCallback.onHideCustomView();
            }
        }

        /**
         * Bridge calls carried in an alert run on the container; plain alerts are shown as a
         * toast. The result is always confirmed, so the page's alert call returns at once.
         */
        @Override
        public final boolean onJsAlert(WebView webView, String url, String message,
                JsResult jsResult) {
            IQAPWebViewAdapter.WebViewHolder webViewHolder = mWebViewAdapter.getHybridCall(QAPWebView.this,
                    message);
            if (webViewHolder != null) {
                QAPLogUtils.d(mContainer.getPageRecord(),"hybridCall onJsAlert:" + message);
                if (TextUtils.isEmpty(webViewHolder.requestContext.token)) {
                    mContainer.call(webViewHolder.requestContext);
                } else {
                    mContainer.call(webViewHolder.requestContext, webViewHolder.callbackContext);
                }
                jsResult.confirm();
                return true;
            }
            QAPLogUtils.d(mContainer.getPageRecord(),message);
            CoToast.showShort(QAPWebView.this.context, message);
            jsResult.confirm();
            return true;
        }

        /**
         * The prompt text may carry a bridge call whose return value becomes the prompt's answer;
         * result starts as false, so an ordinary prompt, or a call that returns false, falls back
         * to the default prompt handling.
         */
        @Override
        public boolean onJsPrompt(WebView webView, String url, String message,
                String defaultValue, JsPromptResult jsResult) {
            IQAPWebViewAdapter.WebViewHolder webViewHolder = mWebViewAdapter.getHybridCall(QAPWebView.this,
                    message);
            Object result = false;
            if (webViewHolder != null) {
                QAPLogUtils.d(mContainer.getPageRecord(),"hybridCall onJsPrompt:" + message);
                if (TextUtils.isEmpty(webViewHolder.requestContext.token)) {
                    result = mContainer.call(webViewHolder.requestContext);
                } else {
                    result = mContainer.call(webViewHolder.requestContext, webViewHolder.callbackContext);
                }
            }
            if (result instanceof Boolean && !((Boolean)result)) {
                return super.onJsPrompt(webView, url, message, defaultValue, jsResult);
            }
            // The result becomes a string for the page: null confirms with no value, strings pass
            // as they are, JSON types and Lists or Maps are serialised, and numbers or true become
            // their text, e.g. an Integer 42 gives "42".
            if (result == null) {
                jsResult.confirm();
            } else if (result instanceof String){
                jsResult.confirm((String)result);
            } else if (result instanceof JSONObject) {
                jsResult.confirm(((JSONObject)result).toJSONString());
            } else if (result instanceof JSONArray) {
                jsResult.confirm(((JSONArray)result).toJSONString());
            } else if (result instanceof Long) {
                jsResult.confirm(String.valueOf((Long)result));
            } else if (result instanceof Integer) {
                jsResult.confirm(String.valueOf((Integer)result));
            } else if (result instanceof Double) {
                jsResult.confirm(String.valueOf((Double)result));
            } else if (result instanceof Boolean) {
                jsResult.confirm(String.valueOf((Boolean)result));
            } else if (result instanceof List) {
                jsResult.confirm(new JSONArray((List)result).toJSONString());
            } else if (result instanceof Map) {
                jsResult.confirm(new JSONObject((Map)result).toJSONString());
            }
            return true;
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            super.onProgressChanged(webView, progress);
            if (mCallback != null) {
                mCallback.onProgressChanged(progress);
            }
            // Runs on every progress update, so each update for a URL with a saved position
            // schedules another scroll 500 ms later.
            final Integer savedPos = mPosMap.get(getCurrentUrl());
            if (savedPos != null) {
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // restore the scroll position saved in onPause
                        getView().scrollTo(0,savedPos);
                    }
                },500);
            }
        }

        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
            QAPLogUtils.d(mContainer.getPageRecord(),"H5WebChromeClient.onReachedMaxAppCacheSize(...)");
            // Grants twice the space the cache asks for, for example 4 MB required gives an 8 MB
            // quota.
            quotaUpdater.updateQuota(requiredStorage * 2);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            if (mCallback != null) {
                JSONObject result = new JSONObject();
                result.put("title", title);
                mCallback.onReceivedTitle(result.toJSONString());
            }
        }

        @Override
        public final void onShowCustomView(View view,
                final android.webkit.WebChromeClient.CustomViewCallback customViewCallback) {
            // Nothing is shown when no callback is set; otherwise the callback gets a wrapper
            // whose onCustomViewHidden tells the platform callback.
            if (mCallback != null) {
                mCallback.onShowCustomView(view, new IQAPWebViewCallback.CustomViewCallback() {
                    @Override
                    public void onCustomViewHidden() {
                        customViewCallback.onCustomViewHidden();
                    }
                });
            }
        }

        @Override
        @TargetApi(21)
        public boolean onShowFileChooser(WebView webView,
                final ValueCallback<Uri[]> finalFilePathCallback, FileChooserParams fileChooserParams) {
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            String result = "";
            for (int i = 0; i < acceptTypes.length; i++) {
                if(acceptTypes[i] == null || acceptTypes[i].length() == 0){
                    continue;
                }
                result = result + acceptTypes[i] + ";";
            }
            String resultTypes = result.length() == 0 ? "*/*" : result;
            openFileChooser(new ValueCallback<Uri>() {
                @Override
                public void onReceiveValue(Uri uri) {
                    Uri[] resultUri = uri != null ? new Uri[] {uri} : null;
                    try {
                        // Exceptions thrown by the platform callback are swallowed, so a late or
                        // repeated answer does not crash the chooser flow.
                        finalFilePathCallback.onReceiveValue(resultUri);
                    }  catch (Exception e) {

                    }
                }
            }, resultTypes, "filesystem");
            return true;
        }

        /**
         * The one- and two-argument forms fill in empty accept type and capture values and end in
         * the three-argument form below.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            this.openFileChooser(valueCallback, "");
        }

        @TargetApi(11)
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            this.openFileChooser(valueCallback, acceptType, "");
        }

        @Override
        @TargetApi(16)
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType,
                String capture) {
            // Hands the request to the handler created in initWebView; before that nothing happens
            // and the callback is never answered.
            if (mWebViewFileChooserHandler != null) {
                mWebViewFileChooserHandler.openFileChooser(valueCallback, acceptType, capture);
            }
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType,
                String capture, boolean showCameraIfCapableOfCameraOnly) {
            openFileChooser(valueCallback, null, null);
        }
    }

    /**
     * Returns this view itself for callers that need the Android View behind the IQAPWebView
     * interface.
     */
    @Override
    public View getRealView() {
        return this;
    }
}
