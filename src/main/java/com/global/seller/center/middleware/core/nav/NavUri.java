package com.global.seller.center.middleware.core.nav;

import android.net.Uri;

/**
 * Builds the URI that {@link Dragon} opens: a whole URL, or its scheme, host and path, each of which
 * may then be replaced, with query parameters added.
 */
public class NavUri {

    private Uri.Builder builder = new Uri.Builder();

    public static NavUri get() {
        return new NavUri();
    }

    public NavUri url(String url) {
        builder = Uri.parse(url).buildUpon();
        return this;
    }

    public NavUri scheme(String scheme) {
        builder.scheme(scheme);
        return this;
    }

    public NavUri path(String path) {
        builder.path(path);
        return this;
    }

    public NavUri param(String name, String value) {
        builder.appendQueryParameter(name, value);
        return this;
    }

    public NavUri host(String host) {
        builder.authority(host);
        return this;
    }

    public Uri build() {
        return builder.build();
    }
}
