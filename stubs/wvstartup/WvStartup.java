// Stand-in for the hybrid web container's core start (ZenlaRex): its kernel is not rebuilt, so
// there is nothing more to start.
package wvstartup;

public final class WvStartup {
    private WvStartup() {
    }

    public static void init() {
    }
}
