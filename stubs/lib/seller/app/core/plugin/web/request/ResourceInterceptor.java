/*
 * Stand-in for the other app version's web resource interceptor (its framework, which no file
 * holds): it answers a page's resources from offline packages; no offline-package server here, so
 * it takes none and each loads from the network.
 */
package lib.seller.app.core.plugin.web.request;

import com.uc.webview.export.internal.interfaces.IRequest;

public class ResourceInterceptor {
    private static final ResourceInterceptor INSTANCE = new ResourceInterceptor();

    public static ResourceInterceptor getInstance() {
        return INSTANCE;
    }

    public boolean intercept(IRequest request) {
        return false;
    }
}
