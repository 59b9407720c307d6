/*
 * Stand-in for the hybrid web container's app-event plugin (WindVane, not rebuilt): a page's
 * "AppEvent" object; it answers no action of its own.
 */
package android.taobao.windvane.jsbridge;

public class WVAppEvent extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }
}
