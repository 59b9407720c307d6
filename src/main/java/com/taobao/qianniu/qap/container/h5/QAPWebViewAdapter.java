/*
 * Default web view policy for QAP pages. Core type, page cache capacity, injected script, request
 * and SSL hooks return -1, null or false. mailto:, tel: and sms: links are handed to the system,
 * and qap: URLs become bridge calls. Both getHybridCall and onJsPrompt read class, method and
 * optional token from the path segments and params from the query parameter named query, and
 * return a WebViewHolder pairing the RequestContext with a WebViewCallbackContext. getHybridCall
 * works on a loaded URL and onJsPrompt on a prompt message.
 */
package com.taobao.qianniu.qap.container.h5;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.webview.WVUIModel;
import android.text.TextUtils;
import android.view.View;

import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.adapter.IQAPWebViewAdapter;
import com.taobao.qianniu.qap.bridge.RequestContext;
import com.taobao.qianniu.qap.bridge.h5.WebViewCallbackContext;
import com.taobao.qianniu.qap.container.QAPWVUIModel;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.utils.QAPLogUtils;
import com.uc.webview.export.internal.interfaces.IRequest;

import java.util.List;

public class QAPWebViewAdapter implements IQAPWebViewAdapter {

    @Override
    public int getCoreType(QAPApp app) {
        return -1;
    }

    @Override
    public int getPageCacheCapacity(QAPApp app) {
        return -1;
    }

    @Override
    public String getInjectJS(QAPApp app) {
        return null;
    }

    @Override
    public boolean onRequestResource(IRequest request) {
        return false;
    }

    @Override
    public boolean SSLErrorProcess(String msg) {
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(IQAPWebView webview, String url) {
        // Each scheme is opened with ACTION_VIEW from the application object, and starting an
        // activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. True tells the web
        // view the URL was handled; a failed launch returns false so it loads normally.
        if (url.startsWith("mailto:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                QAP.getApplication().startActivity(intent);
            } catch (Exception e) {
                TaoLog.e("WVUCWebViewClient", "shouldOverrideUrlLoading: doFilter error, " + e.getMessage());
                return false;
            }
            return true;
        } else if (url.startsWith("tel:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                QAP.getApplication().startActivity(intent);
            } catch (Exception e) {
                TaoLog.e("WVUCWebViewClient", "shouldOverrideUrlLoading: doFilter error, " + e.getMessage());
                return false;
            }
            return true;
        } else if (url.startsWith("sms:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                QAP.getApplication().startActivity(intent);
            } catch (Exception e) {
                TaoLog.e("WVUCWebViewClient", "shouldOverrideUrlLoading: doFilter error, " + e.getMessage());
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public WVUIModel getWVUIModel(Context context, android.view.View targetView) {
        // Error pages for these web views therefore use QAPWVUIModel's fallback WebErrorView.
        return new QAPWVUIModel(context, targetView);
    }

    /**
     * 过滤拦截请求
     */
    @Override
    public boolean filterUrlLoading(IQAPWebView webview, String url) {
        return false;
    }


    /**
     * 获取JsBridge调用信息
     */
    @Override
    public IQAPWebViewAdapter.WebViewHolder getHybridCall(IQAPWebView webview, String url) {
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // The scheme check here ignores case, while onJsPrompt accepts only lowercase qap.
            if (!"qap".equalsIgnoreCase(scheme)) {
                return null;
            }
            List<String> pathSegments = uri.getPathSegments();
            if (pathSegments != null && pathSegments.size() >= 2 && pathSegments.size() <= 3) {
                String className = pathSegments.get(0);
                String methodName = pathSegments.get(1);
                String requestID = uri.getQueryParameter("query");
                RequestContext ctx = new RequestContext();
                ctx.params = requestID;
                ctx.methodName = methodName;
                ctx.className = className;
                ctx.useWV = true;
                if (pathSegments.size() > 2) {
                    ctx.token = pathSegments.get(2);
                }
                StringBuilder sb = new StringBuilder(128);
                StringBuilder sb2 = new StringBuilder(128);
                // sb carries the view id, class and method and sb2 the params; both are passed to
                // the debug log as separate arguments.
                sb.append("received h5 api call viewId:").append(webview.getRealView().getId()).append(" class:").append(className).append(" methodName:").append(methodName);
                sb2.append(" params:").append(ctx.params);
                IQAPWebViewAdapter.WebViewHolder ret = new IQAPWebViewAdapter.WebViewHolder();
                ret.requestContext = ctx;
                // With only two segments the token is still null here.
                ret.callbackContext = new WebViewCallbackContext(ctx, webview, ctx.token);
                QAPLogUtils.d("QAP", sb.toString(), sb2.toString());
                return ret;
            } else {
                return null;
            }
        } catch (Exception e) {
            // Any exception while parsing or building the holder is logged and treated as not a
            // bridge call.
            QAPLogUtils.w("QAP", "h5 api调用失败 encounted exception", e);
            return null;
        }
    }

    @Override
    public WebViewHolder onJsPrompt(IQAPWebView webview, String url, String message, String defaultValue) {
        // Only prompts with an empty default value are examined; every other prompt yields null.
        if (TextUtils.isEmpty(defaultValue)) {
            try {
                Uri uri = Uri.parse(message);
                String scheme = uri.getScheme();
                if ("qap".equals(scheme)) {
                    // There is no segment count check here: fewer than two segments throw, the
                    // exception is caught below and the method returns null, and segments after
                    // the third are ignored.
                    List<String> pathSegments = uri.getPathSegments();
                    String className = pathSegments.get(0);
                    String methodName = pathSegments.get(1);
                    String requestID = uri.getQueryParameter("query");
                    RequestContext ctx = new RequestContext();
                    ctx.params = requestID;
                    ctx.methodName = methodName;
                    ctx.className = className;
                    ctx.useWV = true;
                    if (pathSegments.size() > 2) {
                        ctx.token = pathSegments.get(2);
                    }
                    StringBuilder sb = new StringBuilder(128);
                    StringBuilder sb2 = new StringBuilder(128);
                    sb.append("received h5 api call viewId:").append(webview.getRealView().getId()).append(" class:").append(className).append(" methodName:").append(methodName);
                    sb2.append(" params:").append(ctx.params);
                    IQAPWebViewAdapter.WebViewHolder ret = new IQAPWebViewAdapter.WebViewHolder();
                    ret.requestContext = ctx;
                    ret.callbackContext = new WebViewCallbackContext(ctx, webview, ctx.token);
                    QAPLogUtils.d("QAP", sb.toString(), sb2.toString());
                    return ret;
                }
            } catch (Exception e) {
                QAPLogUtils.w("QAP", "h5 api调用失败 encounted exception", e);
            }
        }
        return null;
    }
}
