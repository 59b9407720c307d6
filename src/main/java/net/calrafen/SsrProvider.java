/*
 * Process-wide singleton created when the class loads. Each of its three lookups returns null, so
 * callers such as SsrClient.send must handle a missing service, config or cached response.
 */
package net.calrafen;

import androidx.annotation.Nullable;

import com.taobao.mtop.IssrService;

import netrequest.CachedResponse;

public class SsrProvider {

    public static final SsrProvider INSTANCE;

    static {
        INSTANCE = new SsrProvider();
    }

    public static SsrProvider getInstance() {
        return INSTANCE;
    }

    @Nullable
    public CachedResponse getCachedResponse(SsrParams params) {
        return null;
    }

    @Nullable
    public SsrConfig getSsrConfig() {
        return null;
    }

    @Nullable
    public IssrService getService() {
        return null;
    }
}
