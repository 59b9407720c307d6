// Stand-in for the hybrid web container's global settings (ZenlaRex): the kernel version that the
// app asks for.
package wvparams;

public final class AppContext {
    public static volatile String ucVersion;

    private AppContext() {
    }
}
