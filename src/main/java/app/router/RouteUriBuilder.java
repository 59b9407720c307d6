package app.router;

import android.net.Uri;

/**
 * Fluent wrapper over Uri.Builder for route URIs: each setter delegates and returns this. build
 * can be called repeatedly, as the NavigationRequest constructor does after changing the
 * authority.
 */
public class RouteUriBuilder {

    public Uri.Builder builder = new Uri.Builder();

    public static RouteUriBuilder create() {
        return new RouteUriBuilder();
    }

    public Uri build() {
        return builder.build();
    }

    public RouteUriBuilder scheme(String scheme) {
        builder.scheme(scheme);
        return this;
    }

    public RouteUriBuilder authority(String authority) {
        builder.authority(authority);
        return this;
    }

    public RouteUriBuilder path(String path) {
        builder.path(path);
        return this;
    }

    public RouteUriBuilder addQueryParameter(String key, String value) {
        // Uri.Builder encodes the key and value, and repeated keys are appended rather than
        // replaced.
        builder.appendQueryParameter(key, value);
        return this;
    }
}
