// Stand-in for the browser kernel's paths (the UC kernel, not rebuilt): the compressed library
// inside the APK, which none ships here.
package android.taobao.windvane.extra.uc;

import android.content.Context;

public final class GlobalContext {
    private GlobalContext() {
    }

    public static String getCompressedLibPath(Context context) {
        return null;
    }
}
