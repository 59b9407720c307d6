/*
 * Shows HTML fetched through a request rather than loaded from a page URL. onCreate takes the
 * apiUrl extra and passes the stripped URL and WVUrlUtil.b's value to NetUtil.requestMtop, showing
 * progress until a response arrives. On success, the result string is loaded as HTML into the
 * content WebView, and the page title fills the title bar. That WebView has JavaScript enabled and
 * a client that resizes images after each load. Both response paths switch to the UI thread before
 * touching views, and exceptions in these steps are logged rather than thrown.
 */
package com.global.seller.center.foundation.plugin.ui.activity;

import android.os.Bundle;
import android.taobao.windvane.util.WVUrlUtil;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.MaxSizeWebView;
import com.global.seller.center.middleware.ui.view.TitleBar;

import app.lib.core.base.middleware.framework.log.AppLogger;
import app.lib.core.base.middleware.logging.Logger;

import org.json.JSONObject;

public class QAPLoadContentWebViewActivity extends AbsBaseActivity {
    /**
     * Null if the layout has no title_bar; setTitleText checks for that.
     */
    public TitleBar titleBar;

    public String logTag = "QAPLoadContentActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qap_loadcontent_webview_simple);
        initStatusBar();
        try {
            titleBar = (TitleBar) findViewById(R.id.title_bar);
            if (null != titleBar) {
                titleBar.setBackActionListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
            // Progress stays visible until one of the response callbacks hides it.
            showProgress();
            String apiUrl = getIntent().getStringExtra("apiUrl");
            NetUtil.requestMtop(stripUrl(apiUrl), WVUrlUtil.b(apiUrl), new AbsMtopListener() {
                @Override
                public void onResponseSuccess(String actionName, String version, final JSONObject res) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AppLogger.info(logTag, "showMtopHtml.onResponseSuccess");
                                hideProgress();
                                String html = res.optString("result");
                                // An empty or absent result leaves the WebView unloaded, though
                                // progress has already been hidden.
                                if (!TextUtils.isEmpty(html)) {
                                    MaxSizeWebView contentWebView = (MaxSizeWebView) findViewById(R.id.webview_content);
                                    setupWebView(contentWebView);
                                    contentWebView.setWebChromeClient(new WebChromeClient() {
                                        @Override
                                        public void onReceivedTitle(WebView view, String title) {
                                            super.onReceivedTitle(view, title);
                                            setTitleText(title);
                                        }
                                    });

                                    // With a null base URL, the HTML is loaded as data with no
                                    // page origin, so relative links and images in it have nothing
                                    // to resolve against.
                                    contentWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                                }
                            } catch (Exception e) {
                                Logger.printException(logTag, e);
                            }
                        }
                    });
                }

                @Override
                public void onResponseError(final String actionName, final String ret, JSONObject res) {
                    AppLogger.error(logTag, "showMtopHtml.onResponseError! " + actionName + ", " + ret);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                hideProgress();
                            } catch (Exception e) {
                                Logger.printException(logTag, e);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            Logger.printException(logTag, e);
        }
    }

    public static String stripUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                url = url.substring(0, url.indexOf("?"));
            }
            if (url.contains("//")) {
                url = url.substring(url.indexOf("//") + 2);
            }
        }
        return url;
    }

    /**
     * JavaScript must stay enabled because the image fix below runs as a javascript: URL.
     */
    public final void setupWebView(WebView webView) {
        try {
            //允许JS代码
            webView.getSettings().setJavaScriptEnabled(true);
            //设置适应屏幕
            webView.setWebViewClient(new WebViewClient() {
                // 页面加载完成后,再次设置图片
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // 再次续写我们的js
                    injectImageStyle(view);
                }

                /**
                 * 设置图片宽度，以便手机展示图片的时候，图片不会太大
                 * @param webView
                 */
                public final void injectImageStyle(WebView webView) {
                    // Sets every img to max-width 100% and auto height; it only touches images
                    // present when the page finishes loading.
                    webView.loadUrl("javascript:(function(){" + "var objs = document.getElementsByTagName('img'); "
                            + "for(var i=0;i<objs.length;i++)  " +
                            "{var img = objs[i];       " +
                            "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                            "}" + "})()");
                }

                // Links open inside this same WebView; returning true stops the system from
                // handling them elsewhere.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
        } catch (Throwable e) {
            Logger.printException(logTag, e);
        }
    }

    public final void setTitleText(String title) {
        try {
            // Empty titles are ignored, so the current title stays.
            if (null != titleBar && !TextUtils.isEmpty(title)) {
                titleBar.setTitle(title);
            }
        } catch (Exception e) {
            Logger.printException(logTag, e);
        }
    }
}
