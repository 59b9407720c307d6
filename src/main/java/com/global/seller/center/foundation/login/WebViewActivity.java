/*
 * Displays an address passed in the intent inside a WebView with a title bar, loading PDF links
 * through the Google Docs viewer. onCreate reads the url extra, finds the views, applies the
 * settings, then installs the clients; the settings and client steps dereference webView and
 * titleBar, so initViews must run first. The WebViewClient intercepts navigations to addresses
 * ending in .pdf and reloads them wrapped in the viewer address, while the WebChromeClient copies
 * each page title into the title bar. start is the entry point for other screens, and the static
 * helpers expose the title bar and PDF loading to outside callers.
 */
package com.global.seller.center.foundation.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import base.shared.app.core.res.login.R;
import base.shared.app.core.util.log.LogUtil;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;

public class WebViewActivity extends AbsBaseActivity {

    /**
     * Intent extra key for the page address; written by start and read in onCreate.
     */
    public static final String EXTRA_URL = "url";

    public static final String TAG = WebViewActivity.class.getSimpleName();

    private static final String PDF_SUFFIX = ".pdf";
    private static final String GOOGLE_DOC_VIEWER_URL = "https://docs.google.com/viewer?embedded=true&url=";

    private WebView webView;
    private LazadaTitleBar titleBar;

    /**
     * Address from the launching intent; it may be null or empty, in which case nothing is loaded
     * at start.
     */
    private String url;

    private void initViews() {
        webView = findViewById(R.id.webview);
        titleBar = findViewById(R.id.title_bar);
    }

    /**
     * Must run after initViews because every step goes through webView; it sets scrolling,
     * caching, zoom, storage, cookie and focus behaviour and ends by rewriting the user agent.
     */
    @SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
    public void configureWebSettings() {
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setLoadsImagesAutomatically(true);

        try {
            webSettings.setJavaScriptEnabled(true);
        } catch (NullPointerException exception) {
            LogUtil.w(TAG, exception.getMessage());
        }

        webSettings.setSavePassword(false);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // getDir returns an app-private directory, creating it if absent, with mode 0 being
        // MODE_PRIVATE; the database path is reused for DOM databases and geolocation data.
        String appCachePath = getDir("cache", 0).getPath();
        String databasePath = getDir("database", 0).getPath();

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        // Wide viewport with overview mode lays pages out at their declared width and zooms out to
        // fit the screen on first load.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024); // 设置缓存大小为8M
        webSettings.setAllowFileAccess(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(databasePath);
        webSettings.setAllowContentAccess(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webSettings.setTextZoom(100);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(databasePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The condition covers API levels 11 through 16 only; later levels skip the removal.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Runs after the other settings so it reads and rewrites the WebView's current user agent.
        spoofUserAgent();

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // setAcceptThirdPartyCookies exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            // Focus is requested on press and release so the WebView holds focus while handling
            // the touch; returning false leaves the event unconsumed for the WebView's own
            // handling.
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                if (!v.hasFocus()) {
                    v.requestFocus();
                }
            }
            return false;
        });
    }

    public void initWebClients() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Lowercasing makes the suffix test case-insensitive, so Report.PDF matches. The
                // viewer prefix test keeps an already wrapped address, whose encoded tail still
                // ends in .pdf because Uri.encode leaves dots alone, from being wrapped again.
                if (!url.startsWith(GOOGLE_DOC_VIEWER_URL) && url.toLowerCase().endsWith(PDF_SUFFIX)) { // check if url ends with pdf, encoded url such as test.pdf?a=b will return false
                    loadPdf(url);
                    // true tells the WebView not to load the original address, since loadPdf has
                    // already started the viewer load.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A page without a title leaves the previous title in the bar.
                if (title != null) {
                    titleBar.setTitle(title);
                }
            }
        });
    }

    /**
     * Loads the given pdf url through the Google Docs viewer in this webview.
     * @param url pdf context url
     */
    private void loadPdf(String url) {
        String googleDocViewerUrl = GOOGLE_DOC_VIEWER_URL + Uri.encode(url);
        LogUtil.debug(TAG, "loadPDF2 url:" + googleDocViewerUrl);
        webView.loadUrl(googleDocViewerUrl);
    }

    /**
     * set spoofed android ua
     */
    private void spoofUserAgent() {
        WebSettings webSettings = webView.getSettings();
        String ua = webSettings.getUserAgentString();

        if (ua == null) {
            ua = "Android";
        }

        // replace iOS device names with Android
        String[] iOSUAs = {"iPhone", "iPod", "iPad"};
        // e.g. "Mozilla/5.0 (iPad; CPU OS)" becomes "Mozilla/5.0 (Android; CPU OS)"; every
        // occurrence of each name is replaced.
        for (String iOSUA : iOSUAs) {
            if (ua.contains(iOSUA)) {
                ua = ua.replace(iOSUA, "Android");
            }
        }

        // append Android to the end
        if (!ua.contains("Android")) {
            // e.g. "Foo/1.0" becomes "Foo/1.0;Android", with no space before the marker.
            ua = ua + ";Android";
        }

        webSettings.setUserAgentString(ua);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setTransparentStatusBar();
        url = getIntent().getStringExtra(EXTRA_URL);
        initViews();
        configureWebSettings();
        initWebClients();
        // Without a url extra the WebView stays blank and no error is shown.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public static void start(Context context, String url) {
        // Null or empty addresses are dropped silently, so no activity opens for them.
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    /**
     * These static helpers let outside callers reach the private title bar and loadPdf of a given
     * instance; both need that instance to have finished onCreate, or titleBar and webView are
     * still null.
     */
    public static LazadaTitleBar getTitleBar(WebViewActivity webViewActivity) {
        return webViewActivity.titleBar;
    }

    public static void loadPdfFromActivity(WebViewActivity webViewActivity, String url) {
        webViewActivity.loadPdf(url);
    }
}
