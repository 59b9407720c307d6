package com.global.seller.center.middleware.core.nav;

import android.net.Uri;

/**
 * The key of a URI in the router's table: its path.
 */
final class Urls {

    private Urls() {
    }

    static String indexUrl(Uri uri) {
        return uri.getPath() == null ? "" : uri.getPath();
    }
}
