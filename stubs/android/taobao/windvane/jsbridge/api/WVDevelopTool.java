// Stand-in for the hybrid web container's developer-tool plugin (WindVane): the container's own
// debugging actions are not rebuilt, so it takes none and leaves each to its subclass.
package android.taobao.windvane.jsbridge.api;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

public class WVDevelopTool extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }
}
