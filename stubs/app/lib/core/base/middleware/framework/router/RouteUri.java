/*
 * Stand-in for the other app version's route address (its router, which no file holds): scheme,
 * host and path of an app page.
 */
package app.lib.core.base.middleware.framework.router;

import android.net.Uri;

public class RouteUri {
    private final Uri.Builder builder = new Uri.Builder();

    public static RouteUri create() {
        return new RouteUri();
    }

    public void setScheme(String scheme) {
        builder.scheme(scheme);
    }

    public void setHost(String host) {
        builder.authority(host);
    }

    public void setPath(String path) {
        builder.path(path);
    }

    Uri toUri() {
        return builder.build();
    }
}
