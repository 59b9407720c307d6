/*
 * Stand-in for the routing library (the maker's build of it is not served): a route's path opens
 * the app's link of that path through the app's Nav, with the postcard's extras.
 */
package lib.routing.base.api.launcher;

import android.content.Context;
import android.os.Bundle;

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
        private final Bundle extras = new Bundle();

        Postcard(String path) {
            this.path = path;
        }

        public Postcard addFlags(int flag) {
            flags |= flag;
            return this;
        }

        public Postcard withString(String key, String value) {
            extras.putString(key, value);
            return this;
        }

        public Postcard withBoolean(String key, boolean value) {
            extras.putBoolean(key, value);
            return this;
        }

        public void navigation(Context context) {
            Nav.from(context).withFlags(flags).withExtras(extras).toUri(AppUriConfig.getScheme() + "://" + AppUriConfig.getHost() + path);
        }
    }
}
