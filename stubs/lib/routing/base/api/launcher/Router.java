/*
 * Stand-in for the routing library (the maker's build of it is not served): a route's path opens
 * the app's link of that path through the app's Nav.
 */
package lib.routing.base.api.launcher;

import android.content.Context;

import com.bralelix.service.nav.Nav;

import shared.seller.app.common.middleware.core.AppUriConfig;

public class Router {
    private static final Router INSTANCE = new Router();

    public static Router getInstance() {
        return INSTANCE;
    }

    public Postcard to(String path) {
        return new Postcard(path);
    }

    public static class Postcard {
        private final String path;
        private int flags;

        Postcard(String path) {
            this.path = path;
        }

        public Postcard addFlags(int flag) {
            flags |= flag;
            return this;
        }

        public void navigation(Context context) {
            Nav.from(context).withFlags(flags).toUri(AppUriConfig.getScheme() + "://" + AppUriConfig.getHost() + path);
        }
    }
}
