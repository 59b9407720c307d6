/*
 * Prints an HTML string passed in through the bridge. printData stores the callback context and
 * posts loadHtml to the main thread. loadHtml builds a WebView that is never attached to a layout,
 * configures it through configureWebView, then turns file and content access back off. When the
 * page finishes loading, printWebView hands the WebView's print adapter to the system
 * PrintManager. Each outcome is reported as a BridgeResult to the stored CallbackContext, the
 * optional PrintCallback, or both, depending on the path. The context is kept in a field, so a
 * second printData call before the first page loads replaces the context that the first load
 * reports to.
 */
package com.global.seller.center.foundation.plugin.module;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;
import androidx.annotation.UiThread;

import shared.platform.bridge.api.result.BridgeResult;
import shared.seller.center.lib.foundation.plugin.module.BaseModule;
import shared.seller.center.lib.middleware.log.LogUtil;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.taobao.qianniu.qap.bridge.CallbackContext;

public class ModuleCommonPrint extends BaseModule {

    private static final String TAG = "ModuleCommonPrint";
    /**
     * Bound to the main looper, so the WebView is always created on the UI thread, whatever thread
     * printData is called on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The context from the latest printData call. It is read later by the asynchronous load and
     * print callbacks, not passed to them.
     */
    private CallbackContext callbackContext;

    /**
     * Optional second listener. It hears every failure from the load and print-call paths, but
     * hears success only when callbackContext is null.
     */
    private PrintCallback printCallback;

    public interface PrintCallback {
        void onSuccess(BridgeResult result);

        void onFail(BridgeResult result);
    }

    public void setPrintCallback(PrintCallback printCallback) {
        this.printCallback = printCallback;
    }

    public ModuleCommonPrint(Activity activity) {
        super(activity);
    }

    /**
     * Returns at once. On KitKat and newer, loading and printing happen later on the main thread.
     * Below KitKat the request fails straight away, because PrintManager and WebView print
     * adapters are not available there.
     */
    public void printData(JSONObject params, final CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
        final String html = params.getString("data");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadHtml(html);
                }
            });
        } else {
            // Both the context and the PrintCallback get this failure.
            BridgeResult result = new BridgeResult();
            result.setErrorMsg("api not support");
            result.setResultCode("QAP_FAILURE");
            if (callbackContext != null) {
                callbackContext.fail(result);
            }
            if (printCallback != null) {
                printCallback.onFail(result);
            }
        }
    }

    @UiThread
    private void loadHtml(String html) {
        // A fresh WebView is made for every call, so nothing from an earlier print is reused.
        WebView webView = new WebView(this.activity);
        configureWebView(webView, this.activity);
        // These four calls must come after configureWebView, which turns file and content access
        // on. Calling configureWebView afterwards would switch them back on.
        WebSettings printSettings = webView.getSettings();
        printSettings.setAllowFileAccess(false);
        printSettings.setAllowContentAccess(false);
        printSettings.setAllowFileAccessFromFileURLs(false);
        printSettings.setAllowUniversalAccessFromFileURLs(false);
        // The client drives the rest of the flow: a finished page starts printing, and a
        // main-frame error reports failure.
        webView.setWebViewClient(new WebViewClient() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onPageFinished(WebView view, final String url) {
                LogUtil.log(TAG, "page finished loading " + url);
                printWebView(view);
            }

            // Errors on sub-resources such as images are only logged on Lollipop and newer, where
            // isForMainFrame is available. Only a main-frame error is reported as a failure.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !request.isForMainFrame()) {
                    LogUtil.log(TAG, "sub resource error " + request.getUrl());
                    return;
                }
                BridgeResult result = new BridgeResult();
                // On M and newer the message is "code: description". For example, code -2 with
                // description "x" gives "-2: x".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    LogUtil.log(TAG, "onReceivedError " + error.getDescription());
                    result.setErrorMsg(error.getErrorCode() + ": " + error.getDescription());
                } else {
                    LogUtil.log(TAG, "api not support");
                    result.setErrorMsg("api not support");
                }
                result.setResultCode("QAP_FAILURE");
                if (callbackContext != null) {
                    callbackContext.fail(result);
                }
                if (printCallback != null) {
                    printCallback.onFail(result);
                }
            }

            // Returning false lets the WebView follow links and redirects itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        // The HTML is loaded as inline data with no base URL. Loading is asynchronous, so printing
        // starts from onPageFinished, not here.
        webView.loadDataWithBaseURL(null, html, "text/HTML", "UTF-8", null);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void printWebView(WebView webView) {
        PrintManager printManager;
        // For an AbsBaseActivity, the print service is taken from the Context its getContext
        // returns, not from the activity itself.
        if (this.activity instanceof AbsBaseActivity) {
            printManager = (PrintManager) ((AbsBaseActivity) this.activity).getContext().getSystemService(Context.PRINT_SERVICE);
        } else {
            printManager = (PrintManager) this.activity.getSystemService(Context.PRINT_SERVICE);
        }

        PrintDocumentAdapter printDocumentAdapter = webView.createPrintDocumentAdapter();
        // The system print dialog is not started for a finishing activity.
        if (this.activity != null && !this.activity.isFinishing()) {
            try {
                // Starts a print job named " Document" with default print attributes.
                PrintJob printJob = printManager.print(" Document", printDocumentAdapter, new PrintAttributes.Builder().build());
                // Success means the job was handed to the system, not that the document was
                // printed. The context takes priority, and printCallback is told only if there is
                // no context.
                if (printJob != null) {
                    BridgeResult result = new BridgeResult();
                    result.setResultCode("QAP_SUCCESS");
                    if (callbackContext != null) {
                        callbackContext.success(result);
                    } else if (printCallback != null) {
                        printCallback.onSuccess(result);
                    }
                } else {
                    BridgeResult result = new BridgeResult();
                    result.setErrorMsg("print job is null");
                    result.setResultCode("QAP_FAILURE");
                    if (callbackContext != null) {
                        callbackContext.fail(result);
                    }
                    if (printCallback != null) {
                        printCallback.onFail(result);
                    }
                }
            } catch (Exception e) {
                LogUtil.log(TAG, "print job error" + e);
                BridgeResult result = new BridgeResult();
                result.setErrorMsg("print job error" + e);
                result.setResultCode("QAP_FAILURE");
                if (callbackContext != null) {
                    callbackContext.fail(result);
                }
                if (printCallback != null) {
                    printCallback.onFail(result);
                }
            }
        } else {
            // Unlike the other failure paths, this one notifies only one receiver, preferring the
            // context.
            if (callbackContext != null) {
                LogUtil.log(TAG, "activity is null or finishing");
                BridgeResult result = new BridgeResult();
                result.setErrorMsg("activity is null or finishing");
                result.setResultCode("QAP_FAILURE");
                callbackContext.fail(result);
            } else if (printCallback != null) {
                LogUtil.log(TAG, "activity is null or finishing");
                BridgeResult result = new BridgeResult();
                result.setErrorMsg("activity is null or finishing");
                result.setResultCode("QAP_FAILURE");
                printCallback.onFail(result);
            }
        }
    }


    /**
     * General WebView setup. It turns on JavaScript, zoom, DOM storage, database storage,
     * geolocation and cookies. loadHtml narrows the file and content access afterwards.
     */
    public void configureWebView(WebView mWebView, Context context) {
        // 隐藏滚动条
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = mWebView.getSettings();
        // 默认缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        try {
            // A NullPointerException thrown while enabling JavaScript is swallowed, so setup goes
            // on without it.
            webSettings.setJavaScriptEnabled(true);
        } catch (NullPointerException ex) {
        }
        webSettings.setSavePassword(false);
        // 提高渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // 将图片调整到适合WebView的大小
        webSettings.setUseWideViewPort(true);
        // 启用Html DOM storage API功能
        webSettings.setDomStorageEnabled(true);
        // 允许访问文件
        webSettings.setAllowFileAccess(true);
        // 默认缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 配置数据库缓存路径
        webSettings.setDatabaseEnabled(true);
        // The private app directory named "database" serves as both the WebView database path and
        // the geolocation database path.
        String dir = context.getDir("database", Context.MODE_PRIVATE).getPath();
        String databasePath = dir;
        webSettings.setDatabasePath(dir);
        // 允许访问内容提供器
        webSettings.setAllowContentAccess(true);
        // 支持http和https混合显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This is overridden a few lines below, so on Lollipop and newer the mode that takes
            // effect is compatibility mode.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setTextZoom(100);
        //设置是否开启定位功能
        webSettings.setGeolocationEnabled(true);
        //设置定位数据库路径
        webSettings.setGeolocationDatabasePath(databasePath);
        // 混合内容改为兼容模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 移除系统注入的JS接口
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
                mWebView.removeJavascriptInterface("accessibility");
                mWebView.removeJavascriptInterface("accessibilityTraversal");
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }

        // CookieManager is a process-wide singleton, so accepting cookies here applies to every
        // WebView in the app. Third-party acceptance is set for this WebView only.
        CookieManager cookieManager = CookieManager.getInstance();
        //开启当前WebView保存cookie功能
        cookieManager.setAcceptCookie(true);
        //针对Android5.0以上版本，默认不接受第三方cookie。这里进行了区别设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }

        mWebView.setFocusable(true);
        mWebView.setFocusableInTouchMode(true);
        // Gives the WebView focus on touch down or up. Returning false lets the WebView still
        // handle the event itself.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
    }
}
