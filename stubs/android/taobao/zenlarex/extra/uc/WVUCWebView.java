// Stand-in for the hybrid web container's web view (ZenlaRex over the UC kernel, which is not
// rebuilt: the platform's WebView under the kernel's name). It runs the container's JS bridge: a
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

public class WVUCWebView extends WebView {
    /** The name of the native side of the bridge in the page. */
    public static final String BRIDGE_NAME = "__WindVane__";
    /** The page side of the bridge: window.WindVane.call, answered through onComplete. */
    static final String BRIDGE_SCRIPT = "(function(){if(window.WindVane&&window.WindVane.onComplete)return;"
            + "var cbs={},n=0;window.WindVane={call:function(o,m,p,s,f){var id=String(++n);cbs[id]=[s,f];"
            + BRIDGE_NAME + ".call(o,m,typeof p==='string'?p:JSON.stringify(p||{}),id);},"
            + "onComplete:function(id,ok,r){var c=cbs[id];delete cbs[id];if(!c)return;var v;"
            + "try{v=JSON.parse(r);}catch(e){v=r;}var cb=ok?c[0]:c[1];if(cb)cb(v);}};})();";

    /** The container's name. */
    public static final String ZENLAREX = "ZenlaRex";

    /** Whether pages use the platform's web view, and whether the kernel still starts then. */
    public static volatile boolean useSystemWebView = true;
    public static volatile boolean initUCCoreWhenUseSystemWebview;

    private final Map<String, WVApiPlugin> plugins = new HashMap<>();

    public WVUCWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public WVUCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
            plugin.initialize(getContext(), this);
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
}
