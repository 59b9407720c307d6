// Stand-in for the browser kernel's start context (the UC kernel, not rebuilt): the application
// and the kernel's start parameters that the container's set-up gives it, the library path, and
// the kernel version that the app asks for. No kernel library ships here, so none is found.
package ucinit;

import android.content.Context;

import wvparams.UcInitParams;

public final class AppContext {
    private static final AppContext INSTANCE = new AppContext();

    public static volatile Context context;
    public static volatile String ucVersion;

    /** The kernel library's extracted folder. */
    public volatile String ucPath;
    public volatile UcInitParams ucParams;

    public static AppContext getInstance() {
        return INSTANCE;
    }

    /** The kernel's keys, from the start parameters. */
    public String[] getUcKey() {
        UcInitParams params = ucParams;
        return params == null ? null : params.ucSdkAppKeySec;
    }

    public String getUcLibDir() {
        return ucPath;
    }

    public String getUc7ZPath() {
        UcInitParams params = ucParams;
        return params == null ? null : params.uc7ZPath;
    }
}
