// Stand-in for the hybrid web container's global config (WindVane): whether pages use the
// platform's web view (always, the kernel not being rebuilt).
package android.taobao.windvane.config;

public final class WVGlobalConfig {
    public static final CommonConfig commonConfig = new CommonConfig();

    public static final class CommonConfig {
        public boolean useSystemWebView = true;
    }
}
