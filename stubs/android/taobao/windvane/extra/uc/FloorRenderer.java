// Stand-in for the browser kernel's loader (the UC kernel, not rebuilt): no kernel library can be
// loaded on this host, so a load from a compressed library or an extracted folder tells the
// init callbacks that it failed; the process check is the platform's.
package android.taobao.windvane.extra.uc;

import android.app.Application;
import android.content.Context;

import web.core.CoreEventCallbackResult;

public final class FloorRenderer {
    private FloorRenderer() {
    }

    public static boolean isSubProcess(Context context) {
        return !context.getPackageName().equals(Application.getProcessName());
    }

    public static void prepare(Context context) {
    }

    public static void initU4ByCompressedLib(Context context, String[] ucKey, String path) {
        failed("no kernel library at " + path);
    }

    public static void initU4ByExtractedDir(Context context, String[] ucKey, String dir) {
        failed("no kernel library in " + dir);
    }

    private static void failed(String message) {
        UCCallbackRegistry.getInstance().notifyInitFailed(CoreEventCallbackResult.create(
                -1, message, CoreEventCallbackResult.ErrorInfo.defaultError()));
    }
}
