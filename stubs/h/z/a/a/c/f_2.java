// Stand-in for the mock tool SDK's relay interceptor (obfuscated h.z.a.a.c.f_2): answers a gateway
// request whose API has a relay mock (set from a scanned mock link) with the body that the relay's
// remote url returns.
package h.z.a.a.c;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import g.a.u.b;
import h.z.a.a.d.a;
import h.z.a.a.d.e_2;

public class f_2 implements b {
    public f_2(Context context) {
        h.z.a.a.e.c.b(context);
    }

    @Override
    public String intercept(String api, String version, String data) {
        JSONObject relay = api == null ? null : e_2.f().get(api);
        if (relay == null) {
            return null;
        }
        return a.c(relay.getString("remoteUrl"));
    }
}
