/*
 * Hosts a mini-app page in a UC-based web view. render configures the view and installs a web view
 * client and a chrome client that report load results, errors, titles and page timing to the
 * AppRenderer.RenderListener, then loads either the page template with a base URL or the online
 * URL. The view wraps its context in a MutableContextWrapper so setOuterCtx can later swap the
 * base context. Messages sent before registerMessageReceiver are queued in mMessageBuffer and
 * replayed in order once a receiver registers. The web view client serves static resources from
 * local files returned by fetchLocal, and sends links that fail the whitelist or use non-HTTP
 * schemes out of the page.
 */
package com.taobao.windmill.rt.web.render;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.net.http.SslError;
import android.taobao.zenlarex.extra.uc.WVUCWebChromeClient;
import android.taobao.zenlarex.extra.uc.WVUCWebView;
import android.taobao.zenlarex.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.util.MimeTypeEnum;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.runtime.WMLPageObject;
import com.taobao.windmill.rt.util.WMLEnv;
import com.taobao.windmill.rt.web.module.compat.WMLUCClient;
import com.taobao.windmill.rt.web.whitelist.WhiteListManager;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import android.webkit.WebSettings;
import com.uc.webview.export.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Implements WMLWebView for the app renderer; every constructor wraps the given context and tags
 * the view with the windmill biz code.
 */
public class WMLUCWebView extends WVUCWebView implements WMLWebView {
    public static final String WML_BIZ_ID = "windmill";
    private String mAppId;
    private String mClientId;
    private AppRenderer.RenderListener mRenderListener;
    /**
     * Holds messages that arrive while mMessageReceiver is null. It is created on the first such
     * message and emptied on replay or destroy. Copy-on-write lists iterate over a stable snapshot
     * during replay.
     */
    private List<Object> mMessageBuffer;
    private AppRenderer.MessageReceiver mMessageReceiver;
    /**
     * Notified before every reload, whether it comes from _reload or from a direct reload call.
     */
    public LoadCallback loadCallback = null;

    /**
     * Created in render and kept so that setRenderListener can update its listener later.
     */
    private MiniAppWebChromeClient mMiniAppWebChromeClient;


    private WMLUCClient mWMLUCClient;

    public WMLUCWebView(Context context) {
        // The MutableContextWrapper lets setOuterCtx replace the base context without recreating
        // the view.
        super(new MutableContextWrapper(context));
        setBizCode(WML_BIZ_ID);
    }

    public WMLUCWebView(Context context, AttributeSet attributeSet) {
        super(new MutableContextWrapper(context), attributeSet);
        setBizCode(WML_BIZ_ID);
    }

    public WMLUCWebView(Context context, AttributeSet attributeSet, int i) {
        super(new MutableContextWrapper(context), attributeSet, i);
        setBizCode(WML_BIZ_ID);
    }

    public static boolean isU4Core() {
        return getUCSDKSupport();
    }

    /**
     * Appends a Windmill token to the current user agent. The version is WMLEnv.mOptions "version"
     * if that key is present. Otherwise it is the part of WMLEnv.sUserAgent from the first
     * "Windmill" onward, so "... Windmill/1.0" yields " Windmill/Windmill/1.0". With no match the
     * suffix is just " Windmill/".
     */
    private void setUA() {
        String version;
        if (WMLEnv.mOptions.containsKey("version")) {
            version = (String) WMLEnv.mOptions.get("version");
        } else {
            String _ua = WMLEnv.sUserAgent;
            int _perIndex = _ua.indexOf("Windmill");
            if (_perIndex != -1) {
                version = _ua.substring(_perIndex);
            } else {
                version = "";
            }
        }
        setUserAgentString(getUserAgentString() + " Windmill/" + version);
    }

    @Override
    public void reload() {
        if (loadCallback != null) {
            loadCallback.onLoad();
        }
        super.reload();
    }

    @Override
    public void _loadUrl(String s) {
        super.loadUrl(s);
    }

    @Override
    public void _onResume() {
        onResume();
    }

    @Override
    public void _onPause() {
        onPause();
    }

    /**
     * Returns the context the view was created with, unwrapping the MutableContextWrapper.
     */
    @Override
    public Context _getContext() {
        if (getContext() instanceof MutableContextWrapper) {
            return ((MutableContextWrapper) getContext()).getBaseContext();
        } else {
            return getContext();
        }
    }

    @Override
    public View _getRootView() {
        return this;
    }

    @Override
    public void setOuterCtx(Context context) {
        // The base context is swapped only when the UC SDK reports support; otherwise the call
        // does nothing.
        if (isU4Core()) {
            if (getContext() instanceof MutableContextWrapper) {
                ((MutableContextWrapper) getContext()).setBaseContext(context);
            }
        }
    }

    @Override
    public String getAppId() {
        return this.mAppId;
    }

    @Override
    public String getClientId() {
        return this.mClientId;
    }

    @Override
    public void _reload() {
        reload();
    }

    /**
     * Hides the view, removes its child views and destroys the core. Buffered messages are
     * discarded so they are never replayed to a later receiver.
     */
    @Override
    public void destroyWebView() {
        setVisibility(View.GONE);
        removeAllViews();
        coreDestroy();
        if (mMessageBuffer != null) {
            mMessageBuffer.clear();
        }
    }

    /**
     * Stores the receiver and flushes buffered messages to it in arrival order, then clears the
     * buffer. After this, sendMessageToRenderer delivers directly.
     */
    @Override
    public void registerMessageReceiver(AppRenderer.MessageReceiver messageReceiver) {
        mMessageReceiver = messageReceiver;
        if (mMessageBuffer != null && mMessageBuffer.size() != 0) {
            for (Object msg: mMessageBuffer) {
                mMessageReceiver.onMessage(msg);
            }
            mMessageBuffer.clear();
        }
    }

    @Override
    public void setAppId(String appId) {
        mAppId = appId;
    }

    /**
     * Before render runs, only the field is set, and render then replaces it with its own listener
     * argument.
     */
    @Override
    public void setRenderListener(AppRenderer.RenderListener listener) {
        mRenderListener = listener;
        if (mMiniAppWebChromeClient != null) {
            mMiniAppWebChromeClient.setRenderListener(listener);
        }
    }

    @Override
    public void setLoadCallback(LoadCallback cb) {
        loadCallback = cb;
    }

    /**
     * Adds itself to the host through onAddView, wires up the UC client, the web view client and
     * the chrome client, sets the user agent and starts the load. Each call builds new clients.
     */
    @Override
    public void render(String clientId, WMLPageObject pageObject,
                       AppRenderer.RenderListener listener) {
        mRenderListener = listener;
        if (listener != null) {
            listener.onAddView(this);
        }

        mClientId = clientId;
        mWMLUCClient = new WMLUCClient(this);
        // Empty-screen reports become onException with type "emptyScreen". The lambda reads
        // mClientId and mRenderListener at report time, not at registration.
        mWMLUCClient.setEmptyScreenListener(
                (view, id, message) -> {
                    if (mRenderListener != null) {
                        mRenderListener.onException(mClientId, message, "emptyScreen");
                    }
                }
        );

        WebSettings settings = getSettings();
        // Wide viewport with overview mode fits the page to the screen width; zoom is enabled and
        // overscroll is disabled.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        setVerticalScrollbarOverlay(true);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // the UC client reports empty screens to the render listener
        if (getUCExtension() != null) {
            getUCExtension().setClient(mWMLUCClient);
        }
        // The callback reads mRenderListener on each call, so a later setRenderListener also takes
        // effect here.
        setWebViewClient(new MiniAppWebViewClient(context, new WebPageRenderCallback() {

            @Override
            public String fetchLocal(String url, AppInstance.WMLocalResType resType) {
                return mRenderListener.fetchLocal(url, resType);
            }

            @Override
            public void onException(String errorCode, String errorMsg) {
                mRenderListener.onRenderError(mClientId, errorCode, errorMsg);
            }

            @Override
            public void onPageFinished() {
                // Reports success with the view's measured size at finish time, which is 0 by 0 if
                // the view has not been measured yet.
                mRenderListener.onRenderSuccess(mClientId, WMLUCWebView.this, WMLUCWebView.this.getMeasuredWidth(), WMLUCWebView.this.getMeasuredHeight());
            }

            @Override
            public void onPagePerf(JSONObject perf) {
                // do nothing
            }
        }));

        setUA();
        mMiniAppWebChromeClient = new MiniAppWebChromeClient(context, mRenderListener);
        setWebChromeClient(mMiniAppWebChromeClient);
        String content = pageObject.getTemplate();
        String webUrl = pageObject.bundleUrl;
        if (webUrl != null) {
            if (pageObject.renderLoadType == WMLPageObject.LoadType.LOAD_FROM_FILE) {
                Uri.Builder builder = Uri.parse(webUrl).buildUpon();
                builder.appendQueryParameter("pageName", pageObject.pageName);
                builder.appendQueryParameter("clientId", clientId);
                loadDataWithBaseURL(builder.build().toString(), content, "text/html", "utf-8", null);
            } else if (pageObject.renderLoadType == WMLPageObject.LoadType.LOAD_ONLINE) {
                loadUrl(webUrl);
            }
        } else {
            // A null bundleUrl is reported as a render error and nothing is loaded.
            mRenderListener.onRenderError(mClientId, "EMPTY_BUNDLE_URL", "PageObject.bundleUrl is null");
        }
    }

    /**
     * Delivers the message immediately when a receiver is registered; otherwise buffers it for
     * replay in registerMessageReceiver.
     */
    @Override
    public void sendMessageToRenderer(Object message) {
        if (mMessageReceiver != null) {
            mMessageReceiver.onMessage(message);
        } else {
            if (mMessageBuffer == null) {
                mMessageBuffer = new CopyOnWriteArrayList<>();
            }
            mMessageBuffer.add(message);
            Log.e("WMLUCWebView", "message receiver is null, drop message: " + message);
        }
    }

    /**
     * Turns page events into WebPageRenderCallback calls and serves locally cached resources for
     * requests with known file extensions.
     */
    public static class MiniAppWebViewClient extends WVUCWebViewClient {

        private WebPageRenderCallback mRenderListener;

        public MiniAppWebViewClient(Context context, WebPageRenderCallback listener) {
            super(context);
            mRenderListener = listener;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Reads domLoading and domComplete from performance.timing, returning an empty object
            // when that API is absent. The result arrives asynchronously, so onPerf is delivered
            // after the onPageFinished report below.
            view.evaluateJavascript("(function(e){if (!e.performance || !e.performance.timing) return {};" +
                            "var time = e.performance.timing;" +
                            "return {dl:time.domLoading,dc:time.domComplete}" +
                            "})(this);",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            JSONObject perf = null;
                            try {
                                if (!TextUtils.isEmpty(value)) {
                                    String strRep = value;
                                    // The result arrives JSON-encoded. A quoted string has its
                                    // outer quotes and all backslashes removed before parsing, so
                                    // "{\"dl\":1}" becomes {"dl":1}. Parse failures leave perf
                                    // null, and null is still delivered.
                                    if (value.startsWith("\"") && value.endsWith("\"")) {
                                        strRep = value.substring(1, value.length() - 1);
                                    }
                                    perf = new JSONObject(strRep.replace("\\", ""));
                                }
                            } catch (Exception e) {
                                // ignore
                            }
                            mRenderListener.onPagePerf(perf);
                        }
                    });
            if (mRenderListener != null) {
                mRenderListener.onPageFinished();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (mRenderListener != null) {
                mRenderListener.onException(String.valueOf(errorCode), description);
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Reported with code "-1" and the SslError's string form, after the superclass has
            // handled the error.
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            if (mRenderListener != null) {
                mRenderListener.onException("-1", sslError.toString());
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            int index = url.lastIndexOf(".");
            if (index > 0) {
                String extra = url.substring(index + 1);
                String contentType;
                try {
                    contentType = MimeTypeEnum.valueOf(extra.toUpperCase()).getMimeType();
                } catch (Exception e) {
                    Log.e("WMLUCWebView", "Unsupport mimetype");
                    contentType = "";
                }
                if (TextUtils.isEmpty(contentType)) {
                    return super.shouldInterceptRequest(view, request);
                }

                // The resource is typed as image when the MIME type contains "image", otherwise as
                // text. The file at the path fetchLocal returns is served; an empty path or a
                // missing file falls through to default loading.
                AppInstance.WMLocalResType resType = contentType.contains("image") ? AppInstance.WMLocalResType.image : AppInstance.WMLocalResType.text;
                String path = this.mRenderListener.fetchLocal(url, resType);
                if (!TextUtils.isEmpty(path)) {
                    File cached = new File(path);
                    if (cached.exists()) {
                        try {
                            FileInputStream inputStream = new FileInputStream(cached);
                            WebResourceResponse response = new WebResourceResponse(contentType, "UTF-8", inputStream);
                            Map<String, String> headers = new HashMap<>();
                            // The wildcard CORS header lets cross-origin requests from the page
                            // read the locally served response.
                            headers.put("Access-Control-Allow-Origin", "*");
                            response.setResponseHeaders(headers);
                            return response;
                        } catch (FileNotFoundException e) {
                            Log.e("WMLUCWebView", "no cached file");
                        }
                    }
                } else {
                    Log.e("WMLUCWebView", "error path");
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        /**
         * URLs that fail the whitelist never load in the view. For http(s), a non-cancelable
         * dialog offers to open the system browser, and its negative button finishes the host
         * Activity; other schemes only show a toast. Whitelisted http(s) URLs get default
         * handling, and other whitelisted schemes are launched as intents.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            final Uri uri = Uri.parse(url);
            final Context context = ((WVUCWebView) view)._getContext();
            if (null == uri) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            if (!WhiteListManager.getInstance().validUrl(url)) {
                if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
                    new AlertDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage("下个页面不受我们控制哦，使用时请注意安全" + uri.getScheme() + "://" + uri.getHost())
                            .setPositiveButton("浏览器打开", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                                    context.startActivity(intent);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (context instanceof Activity) {
                                        ((Activity) context).finish();
                                    }
                                }
                            }).setCancelable(false).create().show();
                } else {
                    Toast.makeText(context, "下个页面不受我们控制哦，使用时请注意安全. " + uri.getScheme() + "://" + uri.getHost(), Toast.LENGTH_LONG).show();
                }
                return true;
            }

            String scheme = uri.getScheme();
            String host = uri.getHost();
            if ("https".equals(scheme) || "http".equals(scheme)) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            try {
                // Parses intent: and custom-scheme URLs into an intent. Adding BROWSABLE and
                // clearing the component and selector means only activities that accept browsable
                // implicit intents can be chosen. A parse or launch failure, or a view without a
                // context, falls back to default handling.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                if (view.getContext() != null) {
                    view.getContext().startActivity(intent);
                    return true;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Forwards title changes, together with the view's current URL, to a render listener that can
     * be replaced after construction.
     */
    public static class MiniAppWebChromeClient extends WVUCWebChromeClient {

        private AppRenderer.RenderListener mRenderListener;

        public MiniAppWebChromeClient(Context context, AppRenderer.RenderListener listener) {
            super(context);
            mRenderListener = listener;
        }

        public void setRenderListener(AppRenderer.RenderListener listener) {
            mRenderListener = listener;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (mRenderListener != null && view != null) {
                mRenderListener.onTitleChanged(view.getUrl(), title);
            }
        }
    }

    /**
     * Callback the web view client reports to. WMLUCWebView's render maps each method onto the
     * current RenderListener and ignores onPagePerf.
     */
    public interface WebPageRenderCallback {
        String fetchLocal(String key, AppInstance.WMLocalResType resType);

        void onException(String code, String errorMsg);

        void onPageFinished();

        void onPagePerf(JSONObject perf);
    }
}
