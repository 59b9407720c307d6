// Stand-in for the mock tool runtime's flow limit: a gateway request whose API has a limit weight
// (percent) is answered, that often, with the gateway's flow-limit error.
package mocking.runtime.core.plugin.interceptor;

import android.content.Context;

import g.a.u.b;
import mocking.runtime.core.plugin.util.DisguiserConfig;

import java.util.Random;

public class FlowLimitInterceptor implements b {
    private final Random random = new Random();

    public FlowLimitInterceptor(Context context) {
        h.z.a.a.e.c.b(context);
    }

    @Override
    public String intercept(String api, String version, String data) {
        Integer weight = api == null ? null : DisguiserConfig.getFlowLimits().get(api);
        if (weight == null || random.nextInt(100) >= weight) {
            return null;
        }
        return "{\"api\":\"" + api + "\",\"v\":\"" + version
                + "\",\"ret\":[\"FAIL_SYS_FLOWLIMIT::flow limited\"],\"data\":{}}";
    }
}
