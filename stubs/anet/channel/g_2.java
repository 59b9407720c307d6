// Stand-in for the network channel library's global app info (the maker's SDK, not served), under
// its obfuscated name: the app key that sessions are opened for.
package anet.channel;

public class g_2 {
    public static volatile String appKey;

    /** Sets the app key. */
    public static void x(String key) {
        appKey = key;
    }
}
