// Stand-in for the hybrid web container's built-in JS APIs' registration (WindVane): the
// container's own API plugins are not rebuilt, so the pages reach the app's plugins only.
package android.taobao.windvane.jsbridge.api;

public final class WVAPI {
    private WVAPI() {
    }

    public static void setup() {
    }
}
