// Stand-in for the app store's split-install library: the process's install manager.
package splitinstall;

import android.content.Context;

public final class SplitInstallManagerFactory {
    private static SplitInstallManager manager;

    private SplitInstallManagerFactory() {
    }

    public static synchronized SplitInstallManager create(Context context) {
        if (manager == null) {
            manager = new SplitInstallManager();
        }
        return manager;
    }
}
