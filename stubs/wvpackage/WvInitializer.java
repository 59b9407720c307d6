// Stand-in for the hybrid web container's offline packages (ZenlaRex): no package server is to be
// had, so no package is loaded and pages load from the network.
package wvpackage;

import android.app.Application;

public final class WvInitializer {
    private static final WvInitializer INSTANCE = new WvInitializer();

    public static WvInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Application application, boolean mainProcess) {
    }
}
