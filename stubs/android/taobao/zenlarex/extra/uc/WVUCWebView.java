// Stand-in for the hybrid web container's web view (ZenlaRex over the UC kernel, which is not
// rebuilt: the platform's WebView under the kernel's name, with the container's web view members). It runs the container's JS bridge: a
// page calls window.WindVane.call(plugin, action, params, success, failure); the call reaches the
// plugin registered under that name (one instance a web view, given the page's context and web
// view), and the plugin's callback answers the page's success or failure function.
package android.taobao.zenlarex.extra.uc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WVResult;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.Map;

public class WVUCWebView extends WebView implements android.taobao.windvane.webview.IWVWebView {
    /** The name of the native side of the bridge in the page. */
    public static final String BRIDGE_NAME = "__WindVane__";
    /** The page side of the bridge: window.WindVane.call, answered through onComplete (kept for more answers when k). */
    static final String BRIDGE_SCRIPT = "(function(){if(window.WindVane&&window.WindVane.onComplete)return;"
            + "var cbs={},n=0;window.WindVane={call:function(o,m,p,s,f){var id=String(++n);cbs[id]=[s,f];"
            + BRIDGE_NAME + ".call(o,m,typeof p==='string'?p:JSON.stringify(p||{}),id);},"
            + "onComplete:function(id,ok,r,k){var c=cbs[id];if(!k)delete cbs[id];if(!c)return;var v;"
            + "try{v=JSON.parse(r);}catch(e){v=r;}var cb=ok?c[0]:c[1];if(cb)cb(v);}};})();";

    /** The container's name. */
    public static final String ZENLAREX = "ZenlaRex";

    /** Whether pages use the platform's web view, and whether the kernel still starts then. */
    public static volatile boolean useSystemWebView = true;
    public static volatile boolean initUCCoreWhenUseSystemWebview;

    private final Map<String, WVApiPlugin> plugins = new HashMap<>();

    /** The context that the view was made with. */
    protected Context context;
    private final Map<String, Object> jsObjects = new HashMap<>();
    private String bizCode;
    private String dataOnActive;

    public WVUCWebView(Context context) {
        this(context, null);
    }

    public WVUCWebView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public WVUCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WVUCWebViewClient(context));
        addJavascriptInterface(new JsBridge(), BRIDGE_NAME);
    }

    public static void setUseSystemWebView(boolean use) {
        useSystemWebView = use;
    }

    public static void setInitUCCoreWhenUseSystemWebview(boolean init) {
        initUCCoreWhenUseSystemWebview = init;
    }

    /** Runs a page's call on the main thread; the answer goes back to the page by its callback id. */
    /** The page's callback context without a call: what the app fires page events through. */
    public WVCallBackContext getWvCallBackContext() {
        return new WVCallBackContext(this, null);
    }

    public void callPlugin(String pluginName, String action, String params, String callbackId) {
        WVCallBackContext callback = new WVCallBackContext(this, callbackId);
        WVApiPlugin plugin = plugins.get(pluginName);
        if (plugin == null) {
            Class<? extends WVApiPlugin> cls = WVPluginManager.getPluginInfo(pluginName);
            if (cls == null) {
                callback.error(new WVResult("NO_HANDLER"));
                return;
            }
            try {
                plugin = cls.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                callback.error(new WVResult("NO_HANDLER"));
                return;
            }
            plugin.initialize(getContext(), this, null, pluginName);
            plugins.put(pluginName, plugin);
        }
        try {
            if (!plugin.execute(action, params, callback) && callback.getResult() == null) {
                callback.error(new WVResult("NO_HANDLER"));
            }
        } catch (RuntimeException e) {
            callback.error(new WVResult("HY_ERROR_EXECUTE"));
        }
    }

    /** The native side of the bridge, which the page calls from the web view's JS thread. */
    public final class JsBridge {
        @JavascriptInterface
        public void call(String pluginName, String action, String params, String callbackId) {
            post(() -> callPlugin(pluginName, action, params, callbackId));
        }
    }

    /** The business that the page is opened for, kept for the container's records. */
    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getCurrentUrl() {
        return getUrl();
    }

    @Override
    public android.view.View getView() {
        return this;
    }

    @Override
    public Context _getContext() {
        return getContext();
    }

    @Override
    public boolean _post(Runnable action) {
        return post(action);
    }

    @Override
    public void evaluateJavascript(String script) {
        evaluateJavascript(script, null);
    }

    @Override
    public void refresh() {
        reload();
    }

    @Override
    public boolean back() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    @Override
    public void clearCache() {
        clearCache(true);
    }

    @Override
    public void addJsObject(String name, Object pluginObject) {
        jsObjects.put(name, pluginObject);
    }

    @Override
    public Object getJsObject(String name) {
        return jsObjects.get(name);
    }

    @Override
    public void showLoadingView() {
    }

    @Override
    public void hideLoadingView() {
    }

    @Override
    public void fireEvent(String eventType, String eventData) {
        evaluateJavascript("document.dispatchEvent(new CustomEvent(" + org.json.JSONObject.quote(eventType)
                + ",{detail:" + (eventData == null ? "{}" : eventData) + "}))", null);
    }

    @Override
    public String getUserAgentString() {
        return getSettings().getUserAgentString();
    }

    @Override
    public void setUserAgentString(String userAgent) {
        getSettings().setUserAgentString(userAgent);
    }

    @Override
    public String getDataOnActive() {
        return dataOnActive;
    }

    @Override
    public void setDataOnActive(String data) {
        dataOnActive = data;
    }

    /** The page's interactive-time records; none are measured here. */
    public InteractiveTimes wvaitManager;

    public static class InteractiveTimes {
        public long time_H5Pages;
    }

    /** The web core in use: 2, the platform's own (the UC kernel is not rebuilt). */
    public int getCurrentViewCoreType() {
        return 2;
    }

    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    }

    private final java.util.List<String> earlyScripts = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** A script that runs in each page as it starts loading, before the page's own scripts. */
    public void injectJsEarly(String script) {
        earlyScripts.add(script.startsWith("javascript:") ? script.substring("javascript:".length()) : script);
    }

    void runEarlyScripts() {
        for (String script : earlyScripts) {
            evaluateJavascript(script, null);
        }
    }

    @Override
    public void setWebChromeClient(android.webkit.WebChromeClient client) {
        if (client instanceof WVUCWebChromeClient) {
            ((WVUCWebChromeClient) client).mWebView = this;
        }
        super.setWebChromeClient(client);
    }
}
