// Stand-in for the mock tool runtime's capture for the PC: once the device is registered with the
// mock server it records the API of each gateway request and lets it through.
package mocking.runtime.core.plugin.interceptor;

import android.content.Context;

import g.a.u.b;
import h.z.a.a.d.e_2;
import mocking.runtime.core.plugin.util.DisguiserConfig;

public class RemoteCaptureInterceptor implements b {
    public RemoteCaptureInterceptor(Context context) {
        h.z.a.a.e.c.b(context);
    }

    @Override
    public String intercept(String api, String version, String data) {
        if (DisguiserConfig.isRegistered() && api != null) {
            e_2.q().add(api);
        }
        return null;
    }
}
