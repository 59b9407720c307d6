package lifecycle;

/**
 * Switches of the network library's client: whether it is on, compresses bodies and caches
 * answers. All start on.
 */
public class TbNetworkConfig {
    private static volatile boolean enabled = true;
    private static volatile boolean compressEnabled = true;
    private static volatile boolean cacheEnabled = true;

    public static void setEnabled(boolean enabled) {
        TbNetworkConfig.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setCompressEnabled(boolean compressEnabled) {
        TbNetworkConfig.compressEnabled = compressEnabled;
    }

    public static boolean isCompressEnabled() {
        return compressEnabled;
    }

    public static void setCacheEnabled(boolean cacheEnabled) {
        TbNetworkConfig.cacheEnabled = cacheEnabled;
    }

    public static boolean isCacheEnabled() {
        return cacheEnabled;
    }
}
