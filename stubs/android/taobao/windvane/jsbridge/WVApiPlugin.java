// Stand-in for the hybrid web container's JS bridge plugin base (WindVane): a plugin answers the
// actions that a page calls on it by name.
package android.taobao.windvane.jsbridge;

public abstract class WVApiPlugin {
    public abstract boolean execute(String action, String params, WVCallBackContext callback);
}
