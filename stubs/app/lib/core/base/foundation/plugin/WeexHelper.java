/*
 * Stand-in for the other app version's Weex helper (its framework, which no file holds): the
 * Weex runtime here needs no set-up; a page address is valid when it is a web or file address.
 */
package app.lib.core.base.foundation.plugin;

import android.net.Uri;

public class WeexHelper {
    public static void init() {
    }

    public static boolean isValidWeexUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme);
    }
}
