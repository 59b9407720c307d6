/*
 * Stand-in for the hybrid web container's plugin entries of one web view (WindVane, not rebuilt):
 * a plugin added under a name, else one made from the class that WVPluginManager registers under
 * it, set up with the web view's context on first use.
 */
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import java.util.HashMap;
import java.util.Map;

public class WVPluginEntryManager {
    private final Context context;
    private final IWVWebView webView;
    private final Map<String, Object> entries = new HashMap<>();

    public WVPluginEntryManager(Context context, IWVWebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public void addEntry(String name, Object entry) {
        entries.put(name, entry);
    }

    public Object getEntry(String name) {
        Object entry = entries.get(name);
        if (entry == null) {
            Class<? extends WVApiPlugin> plugin = WVPluginManager.getPluginInfo(name);
            if (plugin != null) {
                try {
                    WVApiPlugin made = plugin.newInstance();
                    made.initialize(context, webView);
                    entries.put(name, made);
                    entry = made;
                } catch (ReflectiveOperationException e) {
                    return null;
                }
            }
        }
        return entry;
    }

    /** The web view's page is shown, hidden or gone: handed to the plugins that were made. */
    public void onResume() {
        for (Object entry : entries.values()) {
            if (entry instanceof WVApiPlugin) {
                ((WVApiPlugin) entry).onResume();
            }
        }
    }

    public void onPause() {
        for (Object entry : entries.values()) {
            if (entry instanceof WVApiPlugin) {
                ((WVApiPlugin) entry).onPause();
            }
        }
    }

    public void onDestroy() {
        for (Object entry : entries.values()) {
            if (entry instanceof WVApiPlugin) {
                ((WVApiPlugin) entry).onDestroy();
            }
        }
        entries.clear();
    }
}
