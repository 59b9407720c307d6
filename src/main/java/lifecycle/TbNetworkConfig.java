package lifecycle;

/**
 * The network library's switches that the app sets at start: on or off, and whether answers may be
 * compressed or cached.
 */
public class TbNetworkConfig {
    public static volatile boolean enabled;
    public static volatile boolean compressEnabled = true;
    public static volatile boolean cacheEnabled = true;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void setCompressEnabled(boolean value) {
        compressEnabled = value;
    }

    public static void setCacheEnabled(boolean value) {
        cacheEnabled = value;
    }
}
