// Stand-in for the mock tool SDK's capture interceptor (obfuscated h.z.a.a.c.c): while capture is
// open it records the API of each gateway request for the mock server, and answers none.
package h.z.a.a.c;

import android.content.Context;

import g.a.u.b;
import h.z.a.a.d.e_2;

public class c implements b {
    public c(Context context) {
        h.z.a.a.e.c.b(context);
    }

    @Override
    public String intercept(String api, String version, String data) {
        if (e_2.o() && api != null) {
            e_2.q().add(api);
        }
        return null;
    }
}
