/*
 * Delivers the results of H5 bridge API calls back to the web page that made them. It can be built
 * in two ways: around a WindVane callback, to which success and fail results pass directly, or
 * around a QAP web view and request token. In the web-view case, each result is formatted into a
 * `javascript:` URL for the page's `__QAP__.callback` object and evaluated on the main thread. For
 * web-view contexts that carry a request context, success and fail also report trouble-shooting
 * data and an alarm through the SDK's user-track adapter.
 */
package com.taobao.qianniu.qap.bridge.h5;

import android.os.Handler;
import android.os.Looper;
import android.taobao.zenlarex.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.QAPSDKManager;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.RequestContext;
import com.taobao.qianniu.qap.container.h5.IQAPWebView;
import com.taobao.qianniu.qap.utils.QAPLogUtils;

public class WebViewCallbackContext extends CallbackContext {

    private static final String sTAG = "WebViewCallbackContext";

    /**
     * Each template calls into `__QAP__.callback` only if that object exists on the page. The
     * first `%s` is the token, placed inside single quotes. The second is inserted raw as a
     * JavaScript expression, so it must already be a valid literal or object text.
     */
    private static final String JS_SUC_TEMPLATE = "javascript:window.__QAP__ && __QAP__.callback && __QAP__.callback.success('%s',%s)";
    private static final String JS_FAIL_TEMPLATE = "javascript:window.__QAP__ && __QAP__.callback && __QAP__.callback.error('%s',%s)";
    private static final String JS_NOTIFY_TEMPLATE = "javascript:window.__QAP__ && __QAP__.callback && __QAP__.callback.notify('%s',%s)";
    private IQAPWebView mWebView;
    private WVCallBackContext mWvCallbackContext;
    private String mToken;
    /**
     * Bound to the main looper, so the posted `evaluateJavascript` runs on the UI thread whatever
     * thread reports the result.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private RequestContext mRequestContext;

    public WebViewCallbackContext(RequestContext requestContext, IQAPWebView webView, String token) {
        mWebView = webView;
        mRequestContext = requestContext;
        mToken = token;
    }

    /**
     * Produces the raw JavaScript argument for the templates. A string that has no colon, or does
     * not parse as JSON, is JSON-quoted, so `abc` becomes `"abc"` and `12` becomes `"12"`. An
     * empty string yields null, which `String.format` prints as `null`. A parseable JSON string
     * such as `{"a":1}`, or any non-string object, is passed through its `toString()`.
     */
    private static String trimObjToNull(Object obj) {
        if (obj instanceof String && (!((String) obj).contains(":") || !isJson((String) obj))) {
            if (TextUtils.isEmpty(obj.toString())) {
                return null;
            } else {
                return JSON.toJSONString(obj);
            }
        } else {
            return obj.toString();
        }
    }

    /**
     * Any exception from fastjson's parser is treated as "not JSON"; the parsed value itself is
     * discarded.
     */
    private static boolean isJson(String val) {
        try {
            JSON.parse(val);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * An empty token becomes null, which `String.format` renders as `'null'` inside the template's
     * quotes.
     */
    private static String trimToNull(String val) {
        return TextUtils.isEmpty(val) ? null : val;
    }

    /**
     * Returns null when there is no web view or its real view is gone, matching the guard the
     * callbacks use before evaluating script.
     */
    public String getUrl() {
        if (mWebView != null && mWebView.getRealView() != null) {
            return mWebView.getUrl();
        }
        return null;
    }

    /**
     * WindVane form: the web view and request context stay null, so results go only to the
     * WindVane callback and no user tracking is sent.
     */
    public WebViewCallbackContext(WVCallBackContext wvCallbackContext) {
        mWvCallbackContext = wvCallbackContext;
    }

    @Override
    public void success(final BridgeResult result) {
        try {
            QAPLogUtils.d(sTAG, new StringBuilder(128).append("h5 api 调用成功").toString(), new StringBuilder(128).append(" token:").append(mToken).append(" result:").append(result.getResult().toString()).toString());
            // A WindVane callback takes precedence. The script path runs only when a live real
            // view exists; otherwise the result is dropped after logging.
            if (mWvCallbackContext != null) {
                QAPLogUtils.w(sTAG, new StringBuilder(128).append("h5 api 调用成功").append(" use wvcallback").toString());
                mWvCallbackContext.success(result.getResult().toString());
            } else if (mWebView != null && mWebView.getRealView() != null) {
                // For example, token `t1` and result text `{"ok":true}` give
                // `__QAP__.callback.success('t1',{"ok":true})`.
                final String js = String.format(JS_SUC_TEMPLATE, trimToNull(mToken), trimObjToNull(result.getResult()));
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.evaluateJavascript(js);
                    }
                });
            }
        } catch (Exception e) {
            // Failures in logging, formatting or dispatch are logged and swallowed. The tracking
            // below still runs.
            QAPLogUtils.w(sTAG, e);
        }

        // userTrack
        if (mWebView != null && mRequestContext != null) {
            // trouble-shooting
            QAPSDKManager.getInstance().getUserTrackAdapter().onTroubleShooting(mWebView.getPageContext().getUuid(), mRequestContext, result);

            // 告警
            JSONObject args = new JSONObject();
            // The alarm payload nests the request's class, method, params and the page's app key
            // under `arg`, with `sync` fixed to `"0"`.
            args.put("isSuccess", true);

            JSONObject perf = new JSONObject();
            perf.put("class", mRequestContext.className);
            perf.put("method", mRequestContext.methodName);
            perf.put("param", mRequestContext.params);
            perf.put("appkey", mWebView.getPageContext().getAppKey());
            perf.put("sync", "0");
            args.put("arg", perf);

            QAPSDKManager.getInstance().getUserTrackAdapter().trackAlarm("qn-qap", "caller", args);
        }

    }

    @Override
    public void fail(final BridgeResult result) {
        try {
            QAPLogUtils.d(sTAG, new StringBuilder(128).append("h5 api 调用失败").append(" token:").append(mToken).append(" result:").append(result.getResult().toString()).toString());
            // Mirrors `success`, but routes through the WindVane `error` callback or the `error`
            // template.
            if (mWvCallbackContext != null) {
                QAPLogUtils.w(sTAG, new StringBuilder(128).append("h5 api 调用失败").append(" use wvcallback").toString());
                mWvCallbackContext.error(result.getResult().toString());
            } else if (mWebView != null && mWebView.getRealView() != null) {
                final String js = String.format(JS_FAIL_TEMPLATE, trimToNull(mToken), trimObjToNull(result.getResult()));
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.evaluateJavascript(js);
                    }
                });
            }
        } catch (Exception e) {
            QAPLogUtils.w(sTAG, e);
        }

        // userTrack
        if (mWebView != null && mRequestContext != null) {
            // The tracking block sits outside the try, so an exception from the page context or
            // adapter reaches the caller.
            QAPSDKManager.getInstance().getUserTrackAdapter().onTroubleShooting(mWebView.getPageContext().getUuid(), mRequestContext, result);

            // 告警
            JSONObject args = new JSONObject();
            args.put("isSuccess", false);
            // Failure alarms add the bridge error code and message beside `isSuccess=false`.
            args.put("errorCode", result.getErrorCode());
            args.put("errorMsg", result.getErrorMsg());

            JSONObject perf = new JSONObject();
            perf.put("class", mRequestContext.className);
            perf.put("method", mRequestContext.methodName);
            perf.put("param", mRequestContext.params);
            perf.put("appkey", mWebView.getPageContext().getAppKey());
            perf.put("sync", "0");
            args.put("arg", perf);

            QAPSDKManager.getInstance().getUserTrackAdapter().trackAlarm("qn-qap", "caller", args);

        }
    }

    @Override
    public void notify(BridgeResult result) {
        try {
            QAPLogUtils.d(sTAG, new StringBuilder(128).append("h5 api 通知").toString(), new StringBuilder(128).append(" token:").append(mToken).append(" result:").append(result.getResult().toString()).toString());
            // Notifications reach the page only when the web view is a `WVUCWebView`; the WindVane
            // callback is never used here. The payload comes from `getOrigalResult` rather than
            // `getResult`.
            if (mWebView instanceof WVUCWebView) {
                final String js = String.format(JS_NOTIFY_TEMPLATE, trimToNull(mToken), trimObjToNull(result.getOrigalResult()));
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.evaluateJavascript(js);
                    }

                });
            }
        } catch (Exception e) {
            QAPLogUtils.w(sTAG, e);
        }
    }
}
