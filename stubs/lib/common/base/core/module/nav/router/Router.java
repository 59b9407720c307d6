/*
 * Stand-in for the other app version's link router (outside code, which no file holds): a link is
 * opened by the app's own navigation (com.bralelix.service.nav.Nav) from the app's context.
 */
package lib.common.base.core.module.nav.router;

import com.bralelix.service.nav.Nav;

import shared.seller.app.common.middleware.core.runtime.AppRuntimeUtils;

public class Router {
    private static final Router INSTANCE = new Router();

    public static Router getInstance() {
        return INSTANCE;
    }

    public boolean open(String url) {
        return Nav.from(AppRuntimeUtils.getContext()).toUri(url);
    }
}
