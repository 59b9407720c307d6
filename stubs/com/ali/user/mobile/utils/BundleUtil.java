/*
 * Stand-in for the sign-in SDK's BundleUtil (a sign-in service, not rebuilt): reads a URL query
 * into a Bundle.
 */
package com.ali.user.mobile.utils;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class BundleUtil {
    /** Each name=value pair of the query, decoded, as a string extra; an empty query gives an empty Bundle. */
    public static Bundle serialBundle(String query) {
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(query)) {
            return bundle;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!name.isEmpty()) {
                bundle.putString(Uri.decode(name), Uri.decode(value));
            }
        }
        return bundle;
    }
}
