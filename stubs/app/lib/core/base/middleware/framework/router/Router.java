/*
 * Stand-in for the other app version's router (its framework, which no file holds): a route
 * opens the app's screen whose intent filter takes its address.
 */
package app.lib.core.base.middleware.framework.router;

import android.content.Context;

public class Router {
    public static RouteRequest build(Context context, RouteUri uri) {
        return new RouteRequest(context, uri.toUri());
    }
}
