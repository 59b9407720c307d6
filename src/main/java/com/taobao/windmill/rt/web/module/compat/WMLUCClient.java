/*
 * Subclass of the UC web view client that turns two web view events into listener calls. For the
 * empty-screen event it reports the view's URL, or the current URL of a WVUCWebView when that is
 * empty, together with WHITE_SCREEN_ERROR_CODE, and it swallows any exception raised along the
 * way. For the T2 event it reports the view's URL with the "time" entry of the event data. No
 * other event ids are handled here, and the superclass handler is not called.
 */
package com.taobao.windmill.rt.web.module.compat;

import android.taobao.windvane.extra.uc.WVUCClient;
import android.taobao.zenlarex.extra.uc.WVUCWebView;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.uc.webview.export.WebView;

import java.util.Map;

/**
 * 代理UC的WVUCClient，拦截UC事件用于空屏检测和T2回调
 */
public class WMLUCClient extends WVUCClient {

    private static final String WHITE_SCREEN_ERROR_CODE = "-9601";

    private WMLUCClientEmptyScreenListener mListener;

    private WMLUCClientT2Listener wmlucClientT2Listener;

    public IWVWebView webView = null;


    public WMLUCClient(IWVWebView webView) {
        super(webView);
        this.webView = webView;
    }

    /**
     * Leaves the public webView field null and passes no view to the superclass.
     */
    public WMLUCClient() {

    }

    @Override
    public void onWebViewEvent(WebView webView, int evId, Object data) {
        // 9: 空屏事件
        if (evId == 9) {
            try {
                String url = webView.getUrl();

                // When the URL is empty, the code falls back to the WVUCWebView's current URL; if
                // that is also empty or the view is another type, nothing is reported.
                if (TextUtils.isEmpty(url)) {
                    if (webView instanceof WVUCWebView) {
                        String currentUrl = ((WVUCWebView) webView).getCurrentUrl();
                        if (!TextUtils.isEmpty(currentUrl)) {
                            if (null != mListener) {
                                mListener.onEmptyScreen(currentUrl, data, WHITE_SCREEN_ERROR_CODE);
                            }
                        }
                    }
                } else {
                    this.mListener.onEmptyScreen(url, data, WHITE_SCREEN_ERROR_CODE);
                }
            } catch (Throwable e) {

            }
        // 7: T2事件
        } else if (evId == 7) {
            // Data that is not a map, or a map without a time key, produces no callback; the
            // values are read as strings.
            if (!(data instanceof Map)) {
                return;
            }
            Map<String, String> apmStageCache = (Map<String, String>) data;
            if (apmStageCache.containsKey("time")) {
                String t2Time = apmStageCache.get("time");
                if (wmlucClientT2Listener != null) {
                    wmlucClientT2Listener.onT2Get(webView.getUrl(), t2Time);
                }
            }

        }
    }

    public void setEmptyScreenListener(WMLUCClientEmptyScreenListener listener) {
        mListener = listener;
    }

    public void setUCT2Listener(WMLUCClientT2Listener listener) {
        wmlucClientT2Listener = listener;
    }

    public interface WMLUCClientEmptyScreenListener {
        void onEmptyScreen(String url, Object data, String errorCode);
    }

    public interface WMLUCClientT2Listener {
        void onT2Get(String url, String T2);
    }


}
