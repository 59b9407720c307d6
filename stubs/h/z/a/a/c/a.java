// Stand-in for the mock tool SDK's user capture interceptor (obfuscated h.z.a.a.c.a): made with
// the id of the user who captures, it records the API of each gateway request.
package h.z.a.a.c;

import android.app.Application;

import g.a.u.b;
import h.z.a.a.d.e_2;

public class a implements b {
    public final String userId;

    public a(Application application, String userId) {
        h.z.a.a.e.c.b(application);
        this.userId = userId;
    }

    @Override
    public String intercept(String api, String version, String data) {
        if (api != null) {
            e_2.q().add(api);
        }
        return null;
    }
}
