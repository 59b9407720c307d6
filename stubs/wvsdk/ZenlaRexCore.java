// Stand-in for the hybrid web container's core (ZenlaRex; the UC kernel under it is not rebuilt,
// pages run on the platform's web view): it keeps the app, its kernel parameters (for the kernel's
// start), the debug switch and the environment that the app's set-up gives it.
package wvsdk;

import android.app.Application;
import android.taobao.windvane.config.EnvEnum;

import wvparams.UcInitParams;

public final class ZenlaRexCore {
    private static volatile boolean debugMode;
    private static volatile EnvEnum environment = EnvEnum.ONLINE;

    private ZenlaRexCore() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setEnvironment(EnvEnum env) {
        environment = env;
    }

    /** Keeps the app and the kernel's start parameters, which the kernel's start reads. */
    public static void init(Application app, UcInitParams initParams) {
        ucinit.AppContext.context = app;
        ucinit.AppContext.getInstance().ucParams = initParams;
    }
}
