/*
 * Stand-in for the other app version's router (its framework, which no file holds): a request's
 * address opened by the middleware's router, Dragon.
 */
package lib.seller.center.core.base.module.router;

import android.content.Context;

import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;

public class RouteNavigator {
    public static RouteLauncher create(Context context, RouteRequest request) {
        return new RouteLauncher(Dragon.navigation(context, NavUri.get().url(request.url)));
    }
}
