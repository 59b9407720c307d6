// Stand-in for the network channel library's global app info (the maker's SDK, not served), under
// its obfuscated name: the app key that sessions are opened for, and the process's name.
package anet.channel;

public class g_2 {
    public static volatile String appKey;

    /** Sets the app key. */
    public static void x(String key) {
        appKey = key;
    }

    /** The name of the process that runs. */
    public static String f() {
        return android.app.Application.getProcessName();
    }
}
