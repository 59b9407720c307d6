// Stand-in for the browser kernel's support check (the UC kernel, not rebuilt): no kernel loads
// on this host, so it is never supported and pages run on the platform's web view.
package ucsupport;

import android.content.Context;

public final class UCSupportManager {
    private static final UCSupportManager INSTANCE = new UCSupportManager();

    public static UCSupportManager getInstance() {
        return INSTANCE;
    }

    public boolean isSupported() {
        return false;
    }

    public boolean isUCSupport() {
        return false;
    }

    /** Whether the kernel ships as a compressed library in the APK: none ships here. */
    public boolean isCompressedLibMode(Context context) {
        return false;
    }
}
