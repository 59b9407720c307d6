// Stand-in for the mock tool runtime's on-device capture: shows each gateway request in the
// capture dialog and lets it through.
package mocking.runtime.core.plugin.capture;

import android.content.Context;

import g.a.u.b;
import mocking.runtime.core.plugin.capture.ui.CaptureDialog;

public class LocalCaptureInterceptor implements b {
    private final CaptureDialog dialog;

    public LocalCaptureInterceptor(Context context, CaptureDialog dialog) {
        h.z.a.a.e.c.b(context);
        this.dialog = dialog;
    }

    @Override
    public String intercept(String api, String version, String data) {
        dialog.append(api, data);
        return null;
    }
}
