// Stand-in for the network channel library's global app info (the maker's SDK, not served), under
// its obfuscated name: the app key that sessions are opened for, the app's context, and the
// process's name.
package anet.channel;

public class g_2 {
    public static volatile String appKey;
    public static volatile android.content.Context context;
    public static volatile String ttid;

    /** Sets the app key. */
    public static void x(String key) {
        appKey = key;
    }

    /** The name of the process that runs. */
    public static String f() {
        return android.app.Application.getProcessName();
    }

    /** The app's context, as set by whoever starts the library (null until then). */
    public static android.content.Context d() {
        return context;
    }

    /** The ttid that the gateway's instance is made with (null until set). */
    public static String j() {
        return ttid;
    }

    /** The app key that sessions are opened for. */
    public static String g() {
        return appKey;
    }
}
